/*
 * Hands out data providers for the app's modules through static getters that each take an Android
 * Context. Each getter first calls the inherited onStart with that context, then constructs and
 * returns a new implementation bound to the same context. Nothing is cached, so two calls give two
 * separate instances. Several interfaces have more than one backing, HTTP or database/DAO, and the
 * caller chooses one by which getter it calls rather than by a parameter. The class declares no
 * fields, so the returned object's lifetime belongs to the caller.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseProviderFactory;
import com.cydetia.view.app.provider.BadgePersonBDProvider;
import com.cydetia.view.app.provider.BadgePersonProvider;
import com.cydetia.view.app.provider.H5TemplateProvider;
import com.cydetia.view.app.provider.PerformanceProvider;
import com.cydetia.view.app.provider.PortalAllGroupProvider;
import com.cydetia.view.app.provider.PortalGroupProvider;
import com.cydetia.view.app.provider.PortalListProvider;
import com.cydetia.view.app.provider.PortalProductProvider;
import com.cydetia.view.app.provider.QRProvider;
import com.cydetia.view.app.provider.SignInProvider;
import com.cydetia.view.app.provider.TopicProvider;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.provider.impl.BadgePersonBDProviderImpl;
import com.cydetia.view.app.provider.impl.BadgePresonProviderImpl;
import com.cydetia.view.app.provider.impl.H5TemplateProviderImpl;
import com.cydetia.view.app.provider.impl.PerformanceProviderImpl;
import com.cydetia.view.app.provider.impl.PortalAllGroupDBProviderImpl;
import com.cydetia.view.app.provider.impl.PortalGroupDBProviderImpl;
import com.cydetia.view.app.provider.impl.PortalListDBProviderImpl;
import com.cydetia.view.app.provider.impl.PortalProductDBProviderImpl;
import com.cydetia.view.app.provider.impl.QRProviderImpl;
import com.cydetia.view.app.provider.impl.SignInProviderImpl;
import com.cydetia.view.app.provider.impl.TopicProviderHttpImpl;
import com.cydetia.view.app.provider.impl.TopicReceiveProviderDBImpl;
import com.cydetia.view.contact.provider.CommunityProvider;
import com.cydetia.view.contact.provider.GroupProvider;
import com.cydetia.view.contact.provider.PersonProvider;
import com.cydetia.view.contact.provider.impl.CommunityProviderHttpImpl;
import com.cydetia.view.contact.provider.impl.GroupProviderHttpImpl;
import com.cydetia.view.contact.provider.impl.PersonProviderDaoImpl;
import com.cydetia.view.contact.provider.impl.PersonProviderHttpImpl;
import com.cydetia.view.feed.provider.BlogProvider;
import com.cydetia.view.feed.provider.CommentProvider;
import com.cydetia.view.feed.provider.FavoriteProvider;
import com.cydetia.view.feed.provider.FeedActionProvider;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.feed.provider.FeedProvider;
import com.cydetia.view.feed.provider.FeedRangeProvider;
import com.cydetia.view.feed.provider.FeedRelationProvider;
import com.cydetia.view.feed.provider.FeedSearchProvider;
import com.cydetia.view.feed.provider.NotificationProvider;
import com.cydetia.view.feed.provider.PlazaProvider;
import com.cydetia.view.feed.provider.RankGroupProvider;
import com.cydetia.view.feed.provider.RankPersonProvider;
import com.cydetia.view.feed.provider.RecentContactProvider;
import com.cydetia.view.feed.provider.WidgetsReceiveProvider;
import com.cydetia.view.feed.provider.impl.BlogProviderHttpImpl;
import com.cydetia.view.feed.provider.impl.CommentProviderHttpImpl;
import com.cydetia.view.feed.provider.impl.FavoriteProviderDBImpl;
import com.cydetia.view.feed.provider.impl.FavoriteProviderHttpImpl;
import com.cydetia.view.feed.provider.impl.FeedActionProviderImpl;
import com.cydetia.view.feed.provider.impl.FeedProviderDBImpl;
import com.cydetia.view.feed.provider.impl.FeedProviderHttpImpl;
import com.cydetia.view.feed.provider.impl.FeedRangeProviderImpl;
import com.cydetia.view.feed.provider.impl.FeedRelationProviderDBImpl;
import com.cydetia.view.feed.provider.impl.FeedSearchProviderImpl;
import com.cydetia.view.feed.provider.impl.NotificationProviderHttpImpl;
import com.cydetia.view.feed.provider.impl.PlazaProviderImpl;
import com.cydetia.view.feed.provider.impl.RankGroupProviderImpl;
import com.cydetia.view.feed.provider.impl.RankPersonProviderImpl;
import com.cydetia.view.feed.provider.impl.RecentContactDBProviderImpl;
import com.cydetia.view.feed.provider.impl.WidgetsReceiveProviderImpl;
import com.cydetia.view.im.provider.MIMInfoProvider;
import com.cydetia.view.im.provider.ZhuMuAPIProvider;
import com.cydetia.view.im.provider.impl.MIMInfoProviderImpl;
import com.cydetia.view.im.provider.impl.ZhuMuAPIProviderImpl;
import com.cydetia.view.kekai.provider.WeiChongYiProvider;
import com.cydetia.view.kekai.provider.impl.WeiChongYiProviderImpl;
import com.cydetia.view.login.provider.AdProvider;
import com.cydetia.view.login.provider.LoginProvider;
import com.cydetia.view.login.provider.WXLoginProvider;
import com.cydetia.view.login.provider.impl.AdProviderImpl;
import com.cydetia.view.login.provider.impl.LoginProviderHttpImpl;
import com.cydetia.view.login.provider.impl.WXLoginProviderImpl;
import com.cydetia.view.main.provider.impl.FileProviderImpl;
import com.cydetia.view.main.provider.impl.IntegralProviderImpl;
import com.cydetia.view.main.provider.impl.NotificationHttpProviderImpl;
import com.cydetia.view.main.provider.impl.ServcieFlowProviderImpl;
import com.cydetia.view.other.component.attach.provider.CDNProvider;
import com.cydetia.view.other.component.attach.provider.impl.CDNProviderImpl;
import com.cydetia.view.other.component.push.provider.PushProvider;
import com.cydetia.view.other.component.push.provider.impl.PushProviderImpl;
import com.cydetia.view.other.protocol.provider.PortalProtocolProvider;
import com.cydetia.view.other.protocol.provider.impl.PortalProtocolProviderImpl;
import com.cydetia.view.pay.provider.PaymentProvider;
import com.cydetia.view.pay.provider.impl.PaymentProviderHttpImpl;
import com.cydetia.view.share.provider.Impl.PortalProviderHttpImpl;
import com.cydetia.view.share.provider.PortalProvider;
import com.cydetia.view.step.provider.StepCountProvider;
import com.cydetia.view.step.provider.impl.StepCountProviderImpl;

/**
 * onStart is called unqualified from static methods, so it is a static method inherited from
 * BaseProviderFactory; its effect lies in that parent class.
 */
public class ProviderFactory extends BaseProviderFactory {

    /**
     * Returns the HTTP-backed PersonProvider. getLocalPersonProvider returns the DAO-backed
     * implementation of the same interface, so the choice between remote and local person data is
     * made by which getter is called.
     */
    public static PersonProvider getPersonProvider(Context context) {
        // In every getter onStart runs before the constructor with the same context; new getters
        // should keep that order so each provider is built after the same inherited step.
        onStart(context);
        return new PersonProviderHttpImpl(context);
    }

    /**
     * Local counterpart of getPersonProvider: same PersonProvider interface, DAO implementation
     * instead of HTTP.
     */
    public static PersonProvider getLocalPersonProvider(Context context) {
        onStart(context);
        return new PersonProviderDaoImpl(context);
    }

    /**
     * Topics come over HTTP here, while received topics come from the separate database-backed
     * TopicReceiveProvider returned by the next getter.
     */
    public static TopicProvider getTopicProvider(Context context) {
        onStart(context);
        return new TopicProviderHttpImpl(context);
    }

    /**
     * Database-backed TopicReceiveProvider; the DB suffix sits on the method name here, not on the
     * returned interface.
     */
    public static TopicReceiveProvider getTopicReceiveProviderDB(Context context) {
        onStart(context);
        return new TopicReceiveProviderDBImpl(context);
    }

    /**
     * Returns FeedProviderHttpImpl as a FeedProvider. getFeedSearchRemoteProvider returns the same
     * class under the same interface, so both getters yield the same kind of object.
     */
    public static FeedProvider getFeedHttpProvider(Context context) {
        onStart(context);
        return new FeedProviderHttpImpl(context);
    }

    /**
     * Blog data over HTTP, separate from the general FeedProvider.
     */
    public static BlogProvider getBlogHttpProvider(Context context) {
        onStart(context);
        return new BlogProviderHttpImpl(context);
    }

    /**
     * Comments are served by their own HTTP provider rather than through FeedProvider.
     */
    public static CommentProvider getCommentHttpProvider(Context context) {
        onStart(context);
        return new CommentProviderHttpImpl(context);
    }

    /**
     * Database feed storage uses its own interface, FeedDBProvider, not FeedProvider. The result
     * therefore cannot be swapped in where the HTTP feed provider is expected.
     */
    public static FeedDBProvider getFeedDBProvider(Context context) {
        onStart(context);
        return new FeedProviderDBImpl(context);
    }

    /**
     * Feed relations come only from a database implementation; this class has no HTTP getter for
     * them.
     */
    public static FeedRelationProvider getFeedRelationDBProvider(Context context) {
        onStart(context);
        return new FeedRelationProviderDBImpl(context);
    }

    /**
     * The method name drops the Portal prefix, but the return type is PortalProductProvider,
     * backed by the DB implementation.
     */
    public static PortalProductProvider getProductDBProvider(Context context) {
        onStart(context);
        return new PortalProductDBProviderImpl(context);
    }

    /**
     * Portal list data from the DB implementation.
     */
    public static PortalListProvider getPortalListDBProvider(Context context) {
        onStart(context);
        return new PortalListDBProviderImpl(context);
    }

    /**
     * Returns the feed module's NotificationProvider over HTTP. getNotificationProvider, despite
     * the similar name, returns a different interface, NotificationHttpProvider, declared in this
     * package.
     */
    public static NotificationProvider getNotificationHttpProvider(Context context) {
        onStart(context);
        return new NotificationProviderHttpImpl(context);
    }

    /**
     * Community data over HTTP from the contact module.
     */
    public static CommunityProvider getCommunityHttpProvider(Context context) {
        onStart(context);
        return new CommunityProviderHttpImpl(context);
    }

    /**
     * The method name says WXLoginInfo, while the type is WXLoginProvider and the object built is
     * WXLoginProviderImpl.
     */
    public static WXLoginProvider getWXLoginInfoProvider(Context context) {
        onStart(context);
        return new WXLoginProviderImpl(context);
    }

    /**
     * Ad provider from the login module.
     */
    public static AdProvider getAdProvider(Context context) {
        onStart(context);
        return new AdProviderImpl(context);
    }

    public static PlazaProvider getPlazaProvider(Context context) {
        onStart(context);
        return new PlazaProviderImpl(context);
    }

    /**
     * Returns a FeedSearchProvider. The remote getter below returns a FeedProvider instead, so the
     * two are not interchangeable.
     */
    public static FeedSearchProvider getFeedSearchProvider(Context context) {
        onStart(context);
        return new FeedSearchProviderImpl(context);
    }

    /**
     * Remote feed search reuses FeedProviderHttpImpl, the same class getFeedHttpProvider returns,
     * typed as FeedProvider.
     */
    public static FeedProvider getFeedSearchRemoteProvider(Context context) {
        onStart(context);
        return new FeedProviderHttpImpl(context);
    }

    /**
     * Received widgets provider from the feed module.
     */
    public static WidgetsReceiveProvider getWidgetsReceiveProvider(Context context) {
        onStart(context);
        return new WidgetsReceiveProviderImpl(context);
    }

    /**
     * Person ranking and group ranking have separate interfaces and getters.
     */
    public static RankPersonProvider getRankPersonProvider(Context context) {
        onStart(context);
        return new RankPersonProviderImpl(context);
    }

    public static RankGroupProvider getRankGroupProvider(Context context) {
        onStart(context);
        return new RankGroupProviderImpl(context);
    }

    /**
     * The interface is MIMInfoProvider but the method is getIMInfoProvider; search by either name
     * when tracing callers.
     */
    public static MIMInfoProvider getIMInfoProvider(Context context) {
        onStart(context);
        return new MIMInfoProviderImpl(context);
    }

    /**
     * Returns ZhuMuAPIProviderImpl from the im module.
     */
    public static ZhuMuAPIProvider getZhuMuAPIProvider(Context context) {
        onStart(context);
        return new ZhuMuAPIProviderImpl(context);
    }

    /**
     * HTTP favourites. getFavoriteDBProvider gives the database implementation of the same
     * FavoriteProvider interface, so callers can hold either through one type.
     */
    public static FavoriteProvider getFavoriteProvider(Context context) {
        onStart(context);
        return new FavoriteProviderHttpImpl(context);
    }

    /**
     * Database counterpart of getFavoriteProvider.
     */
    public static FavoriteProvider getFavoriteDBProvider(Context context) {
        onStart(context);
        return new FavoriteProviderDBImpl(context);
    }

    /**
     * Group data over HTTP from the contact module.
     */
    public static GroupProvider getGroupProvider(Context context) {
        onStart(context);
        return new GroupProviderHttpImpl(context);
    }

    /**
     * PortalProvider comes from the share module, with its implementation in the package spelled
     * Impl.
     */
    public static PortalProvider getPortalProvider(Context context) {
        onStart(context);
        return new PortalProviderHttpImpl(context);
    }

    /**
     * Feed actions use a single implementation with no HTTP/DB split in this class.
     */
    public static FeedActionProvider getFeedActionProvider(Context context) {
        onStart(context);
        return new FeedActionProviderImpl(context);
    }

    /**
     * Sign-in provider from the app module.
     */
    public static SignInProvider getSignInProvider(Context context) {
        onStart(context);
        return new SignInProviderImpl(context);
    }

    /**
     * The method name says UpdateRange while the returned type is FeedRangeProvider.
     */
    public static FeedRangeProvider getFeedUpdateRangeProvider(Context context) {
        onStart(context);
        return new FeedRangeProviderImpl(context);
    }

    /**
     * Recent contacts come from the DB implementation in the feed module.
     */
    public static RecentContactProvider getRecentContactDBProvider(Context context) {
        onStart(context);
        return new RecentContactDBProviderImpl(context);
    }

    /**
     * FileProvider, NotificationHttpProvider, IntegralProvider and ServcieFlowProvider are not
     * imported. They therefore resolve to types in this same package, whose implementations are
     * imported from its impl subpackage.
     */
    public static FileProvider getFileProvider(Context context) {
        onStart(context);
        return new FileProviderImpl(context);
    }

    /**
     * Returns this package's NotificationHttpProvider. It is distinct from the
     * NotificationProvider that getNotificationHttpProvider returns.
     */
    public static NotificationHttpProvider getNotificationProvider(Context context) {
        onStart(context);
        return new NotificationHttpProviderImpl(context);
    }

    /**
     * Push provider from the push component.
     */
    public static PushProvider getPushProvider(Context context) {
        onStart(context);
        return new PushProviderImpl(context);
    }

    /**
     * Integral provider from this package's impl subpackage.
     */
    public static IntegralProvider getIntegralProvider(Context context) {
        onStart(context);
        return new IntegralProviderImpl(context);
    }

    /**
     * Both portal group getters return DB implementations, but PortalGroupProvider and
     * PortalAllGroupProvider are distinct interfaces.
     */
    public static PortalGroupProvider getPortalGroupProvider(Context context) {
        onStart(context);
        return new PortalGroupDBProviderImpl(context);
    }

    public static PortalAllGroupProvider getPortalAllGroupProvider(Context context) {
        onStart(context);
        return new PortalAllGroupDBProviderImpl(context);
    }

    /**
     * The interface, implementation and getter all use the ServcieFlow spelling, so a search for
     * it finds all three.
     */
    public static ServcieFlowProvider getServcieFlowProvider(Context context) {
        onStart(context);
        return new ServcieFlowProviderImpl(context);
    }

    /**
     * Payment over HTTP from the pay module.
     */
    public static PaymentProvider getPaymentProvider(Context context) {
        onStart(context);
        return new PaymentProviderHttpImpl(context);
    }

    /**
     * Login over HTTP; WeChat-style login has its own getter, getWXLoginInfoProvider.
     */
    public static LoginProvider getLoginProvider(Context context) {
        onStart(context);
        return new LoginProviderHttpImpl(context);
    }

    /**
     * QR provider from the app module.
     */
    public static QRProvider getQRProvider(Context context) {
        onStart(context);
        return new QRProviderImpl(context);
    }

    /**
     * CDN provider from the attach component.
     */
    public static CDNProvider getCDNProvider(Context context) {
        onStart(context);
        return new CDNProviderImpl(context);
    }

    /**
     * Person badges; the BD variant below is a separate interface with its own implementation, not
     * a second backing of this one.
     */
    public static BadgePersonProvider getBadgePersonProvider(Context context) {
        onStart(context);
        return new BadgePresonProviderImpl(context);
    }

    /**
     * Returns BadgePersonBDProviderImpl as a BadgePersonBDProvider.
     */
    public static BadgePersonBDProvider getBadgePersonBDProvider(Context context) {
        onStart(context);
        return new BadgePersonBDProviderImpl(context);
    }

    /**
     * Step count provider from the step module.
     */
    public static StepCountProvider getStepCountProvider(Context context) {
        onStart(context);
        return new StepCountProviderImpl(context);
    }

    /**
     * Performance provider from the app module.
     */
    public static PerformanceProvider getPerformanceProvider(Context context) {
        onStart(context);
        return new PerformanceProviderImpl(context);
    }

    /**
     * H5 template provider from the app module.
     */
    public static H5TemplateProvider getH5TemplateProvider(Context context) {
        onStart(context);
        return new H5TemplateProviderImpl(context);
    }

    /**
     * Portal protocol provider from the protocol package.
     */
    public static PortalProtocolProvider getPortalProtocolProvider(Context context) {
        onStart(context);
        return new PortalProtocolProviderImpl(context);
    }

    /**
     * Returns WeiChongYiProviderImpl from the kekai module; like every other getter, it calls
     * onStart first.
     */
    public static WeiChongYiProvider getWeiChongYiProvider(Context context) {
        onStart(context);
        return new WeiChongYiProviderImpl(context);
    }
}
