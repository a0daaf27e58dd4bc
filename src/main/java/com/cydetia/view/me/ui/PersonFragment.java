/*
 * Builds the personal page: a parallax list whose headers are one of three profile cards, two
 * prompt rows and an optional toolbar strip, and whose rows come from a portal layout
 * (MobileMainPage). processLogic first renders the layout cached as JSON in a file, then loadData
 * may fetch a new one through loadPersonalSource. loadListView picks the card style into
 * customStyle, collects list entries and toolbar rows, and always ends by calling
 * loadPersonMessage, which fills in the name, sex, description, level, score and per-row counts.
 * customStyle decides which of the three card views every later update writes to, and
 * applyElements and meItemViewBeans feed the adapter. Avatar changes go from the image picker
 * through onCapture and uploadFile to uploadFileParamToServer, while a broadcast receiver keeps
 * the notification badge in the top bar current.
 */
package com.cydetia.view.me.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.android.tools.MD5Utils;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.cdn.MCDNGateway;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;
import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonDynam;
import com.cydetia.view.app.model.BadgePerson;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.BadgePersonBDProvider;
import com.cydetia.view.app.service.BadgePersonService;
import com.cydetia.view.feed.util.IconViewUtils;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.im.util.RongCloudEvent;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.provider.impl.MemberIntegralDao;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.adapter.MeNewAdapter;
import com.cydetia.view.me.model.MeItemViewBean;
import com.cydetia.view.me.view.MeOperateItemView;
import com.cydetia.view.me.view.PersonMessageView;
import com.cydetia.view.me.view.PersonMessageViewAlashan;
import com.cydetia.view.me.view.PersonMessageViewWangzi;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.attach.provider.FileUploadService;
import com.cydetia.view.other.component.imagepicker.ImagePickerOption;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.db.NotificationDao;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.model.FileBean;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.TimeUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.ParallaxScollListView;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.seeyon.esn.entity.mainpage.ApplyElement;
import com.seeyon.esn.entity.mainpage.MobileMainPage;
import com.seeyon.esn.entity.mainpage.MobileMainPageRow;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is passed twice to ImagePickerUtils in initData: once as the OnCapturePrepare
 * callback that receives picked files in onCapture, and once as the StartActivityForResultDelegate
 * the picker is given for starting activities.
 */
public class PersonFragment extends BaseFragment implements ImagePickerUtils.OnCapturePrepare, StartActivityForResultDelegate {
	/**
	 * Standard card, created in processLogic by initNormalHeader and never reset to null. Because
	 * of that, loadData, updateUserPartBirthInfo, refreshTheme and onDestroy can write to it
	 * without a check, even while another card is the one shown.
	 */
	private PersonMessageView messageView;
	/**
	 * Only set once initWangziHeader has run, which happens when the layout holds a
	 * PERSONAL_SPACE_CARD_WANGZ row.
	 */
	private PersonMessageViewWangzi messageViewWangzi;
	/**
	 * Only set once initAlashanHeader has run, which happens when the layout holds a
	 * PERSONAL_SPACE_CARD_ALS row.
	 */
	private PersonMessageViewAlashan messageViewAlashan;
	/**
	 * Rows of type PORTALROWTYPE_APPLAY_TOOLBAR, gathered by loadListView and turned into the
	 * toolbar header by addWholeOperateView.
	 */
	private List<MobileMainPageRow> operteRows;
	private MeNewAdapter newAdapter;
	/**
	 * Person name from the last findCommon response; it is shown as the top bar title when
	 * onTopScroll reports topShow.
	 */
	private String pName;
	private ParallaxScollListView listView;
	private RelativeLayout topbarView;
	/**
	 * Request code and expected result code for the person edit screen; onActivityResult reloads
	 * the profile only when the result equals PERSON_EDIT_SUCCESS.
	 */
	public static final int PERSON_EDIT = 4097;
	public static final int PERSON_EDIT_SUCCESS = 1;
	/**
	 * When this request code returns, the profile is reloaded whatever the result code is.
	 */
	private static final int PERSONREFRESH = 4098;
	/**
	 * Serves both as the request code for the bind-phone web page and as the result code that page
	 * has to return before the profile is reloaded.
	 */
	public static final int PERSON_BIND_PHONE = 4112;
	public static final int PERSON_BIND_EMAIL = 4113;
	/**
	 * Flat list of the entries from every PORTALROWTYPE_APPLAY_LIST row, with one empty
	 * ApplyElement added for each PORTALROWTYPE_SPACE row. loadListView replaces the whole list on
	 * each run.
	 */
	private ArrayList<ApplyElement> applyElements;
	/**
	 * Backing list of newAdapter. It is created once and after that only cleared and refilled in
	 * place, so the adapter always holds the same instance and only needs notifyDataSetChanged.
	 */
	private ArrayList<MeItemViewBean> meItemViewBeans;
	/**
	 * Headers for the bind-phone prompt and the info-collection prompt. addYellowlineView inflates
	 * them again each time it runs. loadPersonMessage shows propmtRL when no phone account exists,
	 * and shows propmtRL_collect when getFilledCol is 0.
	 */
	private View weixinView;
	private View colllectView;
	private View propmtRL;
	private View propmtRL_collect;
	/**
	 * Result of the last successful findCommon call; it is read straight away to decide whether
	 * the phone prompt shows.
	 */
	private MPersonCommon mPersonCommon;
	private View wholeOperateView;
	private TextView topTitleTV;
	/**
	 * Time of the last layout fetch, as returned by TimeUtil.getTime. A loadData call that is not
	 * forced passes it to TimeUtil.useNetRequest to decide whether to fetch again.
	 */
	private String lastUpdatePersonInfo;
	/**
	 * Number of entries UploadDao has for this person and community; it is displayed on the
	 * sml.menu.my.feed.send.queue row.
	 */
	private int mUploadCount;
	private UploadDao mUploadDao;

	private NotificationReceiver mReceiver;

	/**
	 * Chooses which card every update targets. It starts as the standard style, loadListView
	 * overwrites it from the row types, and DJCacheUtil.keepHeader stores it.
	 */
	private String customStyle = "PERSONAL_SPACE_CARD_STANDARD";
	private BadgePersonBDProvider badgePersonBDProvider;
	/**
	 * Badge container of the Wangzi card. loadBagePersons only redraws badges while both this view
	 * and messageViewWangzi are non-null.
	 */
	private LinearLayout mbadgesView;
    private LinearLayout topbar_right;
	private LinearLayout ll_notification;
	private IconView icon_notification;
	private TextView unread_notification;
	private TextView ic_setting;
	/**
	 * Unread-count listener, created in setListener only when QiYu_switch is on and a token is
	 * cached; onDestroy removes it under the same conditions.
	 */
	private SyQiYuManager.SyUnicorn.UnreadCountChangeListener listener;

	@Override
	protected int getContentView() {
		return R.layout.fragment_me;
	}

	private ImagePickerUtils imagePickerUtils;

	@Override
	protected void initData(Bundle savedInstanceState) {
		mUploadDao = new UploadDao(mContext);
		// Picker results come back through onActivityResult, which hands every result to the
		// picker before its own switch runs.
		imagePickerUtils = new ImagePickerUtils(mActivity, this, this);
		badgePersonBDProvider = ProviderFactory.getBadgePersonBDProvider(mContext);
	}

	@Override
	protected void findView() {
		topbarView = (RelativeLayout) findViewById(R.id.topbarView);
		topbar_right = (LinearLayout) findViewById(R.id.topbar_right);
		ll_notification =(LinearLayout)findViewById(R.id.ll_notification);   //消息通知
		topTitleTV = (TextView) findViewById(R.id.topTitleTV);
		listView = (ParallaxScollListView) findViewById(com.fenratia.zhumu.R.id.listView);
		// Loading more on scroll is turned off, and onLoadMore below is left empty; only
		// pull-to-refresh reloads the page.
		listView.setPullLoadEnable(false);

		ic_setting = (IconView) findViewById(R.id.ic_setting);
		icon_notification = (IconView) findViewById(R.id.icon_notification);
		unread_notification = (TextView) findViewById(R.id.unread_notification);
		
	}

	@Override
	protected void setListener() {

        // The fragment itself is the click listener for both views; onClickEvent below handles
        // them by switching on the view id.
        topbar_right.setOnClickListener(this);
		ll_notification.setOnClickListener(this);

		listView.setOnTopScrollListener(new ParallaxScollListView.OnTopScrollListener() {
			@Override
			public void onTopScroll(boolean topShow) {
				if(topShow){
					topTitleTV.setText(pName);
					topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
				}else{
					topTitleTV.setText(null);
					topbarView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				}
			}
			@Override
			public void onRefresh() {
				loadData(true);
				loadBagePersons(DJCacheUtil.readPersonID());
			}
			@Override
			public void onLoadMore() {

			}
		});
		if (Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			listener = new SyQiYuManager.SyUnicorn.UnreadCountChangeListener() {
				// This listener may run before processLogic has built the adapter, so it creates
				// the list and adapter when they are missing. processLogic only creates them when
				// they are null, so both paths end up sharing one adapter and one list.
				@Override
				public void onUnreadCountChange(int count) {
					if (newAdapter == null) {
						if (meItemViewBeans == null) {
							meItemViewBeans = new ArrayList<>();
						}
						newAdapter = new MeNewAdapter(mContext, meItemViewBeans);
					}
					newAdapter.setQiYuUnReadCount(count);
					newAdapter.notifyDataSetChanged();
				}
			};
			// Registers the listener with SyUnicorn; onDestroy calls the same helper with false.
			addUnreadCountChangeListener(true);
		}
	}

	@Override
	protected void processLogic() {
		// The standard card has to exist before loadData below writes the cached name and avatar
		// into messageView.
		initNormalHeader();

		if(Configuration.isDangJianDev(mContext)){
			ll_notification.setVisibility(View.GONE);
			// On this build the notification entry is hidden, and the settings entry gets right
			// padding in its place.
			topbar_right.setPadding(0,0,5*3,0);
		}


	
		if (meItemViewBeans == null) {
			meItemViewBeans = new ArrayList<MeItemViewBean>();
		}
		if (newAdapter == null) {
			newAdapter = new MeNewAdapter(mContext, meItemViewBeans);
		}

		// The current unread count is read once here; after that, new values arrive through the
		// listener set up in setListener.
		if (Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
			int count = SyQiYuManager.SyUnicorn.getUnreadCount();
			newAdapter.setQiYuUnReadCount(count);
		}

		listView.setAdapter(newAdapter);

		// Reads the layout saved from an earlier run, so the page can show rows before any network
		// reply arrives.
		String jsonString = FileUtil.getFileContent(Configuration.getPersonalSourceFilePath(mContext));
		
		if(StringUtil.isNotEmpty(jsonString)) {
			Type type = new TypeToken<MobileMainPage>() {
			}.getType();
			try {
				Gson gson = new GsonBuilder().create();
				MobileMainPage mobileMainPage = gson.fromJson(jsonString, type);
				if(mobileMainPage!=null && mobileMainPage.getPortalRowList() != null) {
					loadListView(mobileMainPage);
					// This path fills the rows without feed or send counts. loadListView has
					// already started loadPersonMessage, which rebuilds the same rows with counts
					// once its reply arrives.
					if(applyElements!=null && applyElements.size()>0){
						meItemViewBeans.clear();
						for(ApplyElement applyElement:applyElements){
							MeItemViewBean meItemViewBean = new MeItemViewBean();
							meItemViewBean.setApplyElement(applyElement);
							meItemViewBeans.add(meItemViewBean);
						}
					}
					newAdapter.notifyDataSetChanged();
				}

			}catch (Exception e){
				File jsonfile = new File(Configuration.getPersonalSourceFilePath(mContext));
				if(jsonfile.exists()){
					jsonfile.delete();
				}
			}

		}
		// Forced, so the layout and profile are requested even if a fetch happened a moment ago.
		loadData(true);
		// Broadcasts with action person_notification make the receiver count notifications again.
		// onDestroy unregisters it.
		mReceiver = new NotificationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("person_notification");
		mContext.registerReceiver(mReceiver, intentFilter);	
		initNotificationNumBer();   //设置消息条数
	}
	

	/**
	 * With isForce true, the party-age text is requested from the server, and the cached JSON
	 * under partyBirthInfo is used only if the request fails. With false, only the cache is read;
	 * this class reads that key but never writes it.
	 */
	private void updateUserPartBirthInfo(final Boolean isForce){
		if (isForce) {
			ServiceFactory.getPersonService(mContext)
					.getPersonPartyBirthInfo(DJCacheUtil.readCommunityID(), DJCacheUtil.readPersonID(),
							new DefaultDataCallbackHandler<Void, Void, MReturnData<PersonPartyBirthInfo>>() {
								@Override
								public void onSuccess(MReturnData<PersonPartyBirthInfo> mReturnData) {
									super.onSuccess(mReturnData);
									// The label changes only when the reply succeeded, carries
									// non-null text and has isPartyAgeShow set; in every other
									// case the previous text stays. The text always goes to
									// messageView, whatever customStyle is.
									if (mReturnData != null
											&& mReturnData.isSuccess()
											&& mReturnData.getContent() != null
											&& mReturnData.getContent().getPartyAgeContent() != null
											&& mReturnData.getContent().isPartyAgeShow()) {
										messageView.getPerson_party_birth().setText(mReturnData.getContent().getPartyAgeContent());
									}
								}

								@Override
								public void onError(AppException e) {
									super.onError(e);
									String partyBirthInfo = DJCacheUtil.read("partyBirthInfo");
									if (!StringUtil.isEmpty(partyBirthInfo)) {
										Gson gson = new Gson();
										PersonPartyBirthInfo info = gson.fromJson(partyBirthInfo, PersonPartyBirthInfo.class);
										if (info != null && info.isPartyAgeShow()) {
											String partyAgeContent = info.getPartyAgeContent();
											if (!StringUtil.isEmpty(partyAgeContent)) {
												messageView.getPerson_party_birth().setText(info.getPartyAgeContent());
											}
										}
									}
								}
							});
		}else{
			String partyBirthInfo = DJCacheUtil.read("partyBirthInfo");
			if (!StringUtil.isEmpty(partyBirthInfo)) {
				Gson gson = new Gson();
				PersonPartyBirthInfo info = gson.fromJson(partyBirthInfo, PersonPartyBirthInfo.class);
				if (info != null && info.isPartyAgeShow()) {
					String partyAgeContent = info.getPartyAgeContent();
					if (!StringUtil.isEmpty(partyAgeContent)) {
						messageView.getPerson_party_birth().setText(info.getPartyAgeContent());
					}
				}
			}
		}
	}


	/**
	 * Puts the cached name and a default avatar in place at once, then starts loading the avatar
	 * image. A fetch of the layout follows only when it is forced or the time check allows it.
	 */
	public void loadData(final boolean isForce) {
		//设置默认头像
		messageView.getNameView().setText(DJCacheUtil.read("personName"));
		// Picks the default avatar. The first branch that matches wins, so the app code check
		// comes before both card styles and the company key.
		if (Configuration.getAppCode(mContext,R.string.app_code).equals("026")){
			messageView.getHeadView().setImageResource(R.drawable.user_head_def_xlt);
		}else  if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
			messageViewAlashan.getHeadView().setImageResource(R.drawable.user_head_def);
		}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
			messageViewWangzi.getHeadView().setImageResource(R.drawable.user_head_def);
		}else if (getString(R.string.company_key).equals("6816471952741844684")){
			messageView.getHeadView().setImageResource(R.drawable.user_head_def_jth);
		}else {
			messageView.getHeadView().setImageResource(R.drawable.user_head_def);
		}
		// With no cached person id, the default avatar stays, because no avatar URL can be built.
		if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())){
			if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
				ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewAlashan.getHeadView());
			}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
				ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewWangzi.getHeadView());
			}else{
				ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageView.getHeadView());
			}
		
		}
		boolean requestNet = isForce;
		if(!requestNet){
			// When not forced, the choice is left to TimeUtil.useNetRequest, given the last fetch
			// time and the 600000L interval.
			requestNet = TimeUtil.useNetRequest(lastUpdatePersonInfo, 600000L);
		}
		if (requestNet) {
			loadPersonalSource();
			// The timestamp is stored when the request is sent, not when it succeeds, so a failed
			// fetch still restarts the interval.
			lastUpdatePersonInfo = TimeUtil.getTime();
		}
		if (Configuration.isDangJianDev(mContext)){
			// The party-age text follows the same decision: the server is asked only when the
			// layout was fetched too; otherwise the cache is used.
			updateUserPartBirthInfo(requestNet);
		}
	}

	private void initNormalHeader() {
		// All three cards are removed first, so calling this again, or after another card was
		// chosen, does not stack cards in the list.
		removeHeader(messageView);
		removeHeader(messageViewAlashan);
		removeHeader(messageViewWangzi);

		messageView = new PersonMessageView(mContext);
		if (Configuration.getAppCode(mContext,R.string.app_code).equals("149")){
			messageView.getDescView().setVisibility(View.GONE);
		}
		// When my_use_image is "Y", the card background is a scaled drawable; otherwise it is
		// filled with the theme's title colour.
		if (mContext.getString(R.string.my_use_image).equals("Y")){
			IconViewUtils.setScaledImage(mContext,messageView.getBgView(),R.drawable.person_header_image_bg);
		}else {
			messageView.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		}
		messageView.getHeadView().setCircleColor(mContext.getResources().getColor(R.color.color_35ffffff));

		//头像网络请求
		if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())){
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageView.getHeadView());
		}
		
		messageView.getHeadView().setOnClickListener(this);
		messageView.setOnClickListener(this);
		messageView.getSexView().setVisibility(View.GONE);
		messageView.getEditButton().setVisibility(View.GONE);
		// Headers appear in the order they are added. The card therefore comes first, and
		// addYellowlineView then places the two prompts below it.
		listView.addHeaderView(messageView);
		listView.setParallaxImageView(messageView, messageView.getBgView());
		// With level_switch off, both the level and the integral views stay hidden;
		// loadPersonMessage only shows the level when the switch is on.
		if(!Configuration.isSupport(mContext, R.string.level_switch)){
			messageView.getLevelView().setVisibility(View.GONE);
			messageView.getIntegralView().setVisibility(View.GONE);
		}
		addYellowlineView();
	}

	/**
	 * Builds the Wangzi card. Its badges are read from the local badge provider, matched on
	 * community id and on the person id, which is used for both user and person. With no badges, a
	 * clickable no-badge text is shown instead of the badge row.
	 */
	private void initWangziHeader() {
		removeHeader(messageView);
		removeHeader(messageViewAlashan);
		removeHeader(messageViewWangzi);

		messageViewWangzi = new PersonMessageViewWangzi(mContext);
		if (Configuration.getAppCode(mContext,R.string.app_code).equals("149")){
			messageViewWangzi.getDescView().setVisibility(View.GONE);
		}
		messageViewWangzi.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		messageViewWangzi.getHeadView().setCircleColor(mContext.getResources().getColor(R.color.color_35ffffff));
		
		if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())){
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewWangzi.getHeadView());
		}
		messageViewWangzi.getHeadView().setOnClickListener(this);
		messageViewWangzi.setOnClickListener(this);
		messageViewWangzi.getSexView().setVisibility(View.GONE);
		messageViewWangzi.getEditButton().setVisibility(View.GONE);
		messageViewWangzi.getLevelView().setVisibility(View.GONE);
		messageViewWangzi.getBadgesView();

		BadgePerson findBadgePerson = new BadgePerson();
		findBadgePerson.setCommunityID(DJCacheUtil.readCommunityID());
		findBadgePerson.setUserID(DJCacheUtil.readPersonID());
		findBadgePerson.setPersonID(DJCacheUtil.readPersonID());
		List<BadgePerson> badgePersonList = badgePersonBDProvider.findOneBadgePerson(findBadgePerson);
	
		mbadgesView = messageViewWangzi.getBadgesView();


		if (badgePersonList.size() <= 0){
			messageViewWangzi.getBadgesView().setVisibility(View.GONE);
			messageViewWangzi.getDescView().setVisibility(View.VISIBLE);
			messageViewWangzi.getDescView().setText(mContext.getResources().getString(R.string.wz_no_badge));
			// Opens the badge edit page with request code 16897. If the page returns 16898,
			// onActivityResult reloads the badges.
			messageViewWangzi.getDescView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent editIntent = new Intent(mContext, WebActivity.class);
					editIntent.putExtra("category", 24);
					editIntent.putExtra("web_url",
							Configuration.getWebUrl(mContext,R.string.edit_badgeperson)
									+"personID="+ DJCacheUtil.readPersonID()
									+"&access_token="+ DJCacheUtil.readToken());
					startActivityForResult(editIntent, 16897);
				}
			});
		}else{
			messageViewWangzi.getBadgesView().setVisibility(View.VISIBLE);
			messageViewWangzi.getDescView().setVisibility(View.GONE);
			if(mbadgesView!=null){
				// Old badge views are cleared first, so running this again does not add the same
				// badges twice.
				mbadgesView.removeAllViews();
				addBadges(mContext,badgePersonList,mbadgesView);

			mbadgesView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent editIntent = new Intent(mContext, WebActivity.class);
					editIntent.putExtra("category", 24);
					editIntent.putExtra("web_url",
						Configuration.getWebUrl(mContext,R.string.edit_badgeperson)
								+"personID="+DJCacheUtil.readPersonID()
								+"&access_token="+DJCacheUtil.readToken());
					Logger.D("djsq","url = "+Configuration.getWebUrl(mContext,R.string.edit_badgeperson)
							+"personID="+DJCacheUtil.readPersonID()
							+"&access_token="+DJCacheUtil.readToken());
					startActivityForResult(editIntent, 16897);
				}
			});
			}
		}
		// Like the other cards, this one is added before addYellowlineView re-adds the prompts
		// beneath it.
		listView.addHeaderView(messageViewWangzi);
		listView.setParallaxImageView(messageViewWangzi, messageViewWangzi.getBgView());
		addYellowlineView();
	}

	/**
	 * Builds the Alashan card. Its edit button is shown, and its crown and three score values are
	 * read from the local MemberIntegralDao record, looked up with the person id as both
	 * arguments.
	 */
	private void initAlashanHeader() {
		removeHeader(messageView);
		removeHeader(messageViewAlashan);
		removeHeader(messageViewWangzi);
		messageViewAlashan = new PersonMessageViewAlashan(mContext);
		if (Configuration.getAppCode(mContext,R.string.app_code).equals("149")){
			messageViewAlashan.getDescView().setVisibility(View.GONE);
		}
		messageViewAlashan.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		messageViewAlashan.getHeadView().setCircleColor(mContext.getResources().getColor(R.color.color_35ffffff));
		messageViewAlashan.getHeadView().setOnClickListener(this);
		if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())){
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewAlashan.getHeadView());
		}
		messageViewAlashan.setOnClickListener(this);


		MemberIntegralDao mMemberIntegralDao = new MemberIntegralDao(mContext);
		MMemberIntegral mMemberIntegral = mMemberIntegralDao.findMemberByPid(DJCacheUtil.readPersonID(),
				DJCacheUtil.readPersonID());

		messageViewAlashan.getEditButton().setVisibility(View.VISIBLE);
		messageViewAlashan.getEditView().setOnClickListener(this);
		messageViewAlashan.getLevelView().setVisibility(View.GONE);
		messageViewAlashan.getIntegralView().setVisibility(View.GONE);
		ImageView levelView = (ImageView)messageViewAlashan.getPersonLevelView();
		TextView FundsView =(TextView)messageViewAlashan.getFundsIntegralView();
		TextView JoinView =(TextView)messageViewAlashan.getJoinActivityIntegralView();
		TextView GrowView =(TextView)messageViewAlashan.getGrowIntegralView();
		// With no stored record, the crown and scores keep their layout defaults.
		if(mMemberIntegral != null) {
			// A level of 0 leaves the crown view untouched. Any other level selects a drawable
			// through Utils.getCrownDrawble.
			if (mMemberIntegral.getLevel() != 0) {
				levelView.setVisibility(View.VISIBLE);
				levelView.setBackgroundResource(Utils.getCrownDrawble(mMemberIntegral.getLevel()));
			}
			if (mMemberIntegral.getFundsScore() != null) {
				// Scores are truncated with intValue, so 12.7 is shown as "12".
				FundsView.setText(""+mMemberIntegral.getFundsScore().intValue());
			}
			if (mMemberIntegral.getJoinActivityScore() != null) {
				JoinView.setText(""+mMemberIntegral.getJoinActivityScore().intValue());
			}
			if (mMemberIntegral.getGrowScore() != null) {
				GrowView.setText(""+mMemberIntegral.getGrowScore().intValue());
			}
		}
		listView.addHeaderView(messageViewAlashan);
		listView.setParallaxImageView(messageViewAlashan, messageViewAlashan.getBgView());
		addYellowlineView();
	}

	/**
	 * Allows null, which happens on the first build when the card and prompt fields have not been
	 * set yet.
	 */
	private void removeHeader(View view) {
		if(view!=null){
			listView.removeHeaderView(view);
		}
	}
	/**
	 * The prompt views are inflated fresh each time, so visibility set on earlier copies is lost.
	 * loadListView calls loadPersonMessage after building the headers, which sets propmtRL and
	 * propmtRL_collect again.
	 */
	private void addYellowlineView() {
		removeHeader(weixinView);
		removeHeader(colllectView);
		
		weixinView =View.inflate(mContext, R.layout.view_weixin_prompt, null);
		propmtRL = weixinView.findViewById(R.id.propmtRL);
		listView.addHeaderView(weixinView);
		propmtRL.setOnClickListener(this);

		colllectView =View.inflate(mContext, R.layout.view_collect_infos_prompt, null);
		propmtRL_collect = colllectView.findViewById(R.id.propmtRL_collect);
		listView.addHeaderView(colllectView);
		propmtRL_collect.setOnClickListener(this);
	}
	
	/**
	 * Builds one header with a horizontal strip for each toolbar row. Rows with no entries are
	 * skipped, and each item has weight 1, so the items in a strip share its width equally.
	 */
	private void addWholeOperateView(List<MobileMainPageRow> rows) {
		removeHeader(wholeOperateView);
		wholeOperateView =View.inflate(mContext, R.layout.view_me_whole_operate, null);
		LinearLayout ll_whole_operate_views = (LinearLayout) wholeOperateView.findViewById(R.id.ll_whole_operate_views);
		for(MobileMainPageRow row:rows) {
			List<ApplyElement> operateElements = row.getApplyElementList();
			if(operateElements!=null && operateElements.size()>0) {
				View operateView = View.inflate(mContext, R.layout.view_me_operate, null);
				LinearLayout ll_operate_views = (LinearLayout) operateView.findViewById(R.id.ll_operate_views);
				for(final ApplyElement operateElement:operateElements) {
					// For this app code, three entries get other icons. setIco changes the
					// ApplyElement itself, so the new icon also stays in the objects held by the
					// layout.
					if (Configuration.getAppCode(mContext,R.string.app_code).equals("059")) {
						switch (operateElement.getUniqueCode()){
							case "sm.menu.addressbook":
								operateElement.setIco("common_iconLeft26_jiatehui_haoyou");
								break;
							case "sm.menu.personal.info":
								operateElement.setIco("common_iconLeft26_jiatehui_gerenziliao");
								break;
							case "store.menu.myScore":
								operateElement.setIco("common_iconLeft26_jiatehui_jifen");
								break;
						}
					}

					MeOperateItemView view = new MeOperateItemView(mContext);
					view.getTextView().setText(operateElement.getShow_title());
					// An entry without an icon name falls back to
					// common_iconLeft26_classSituation.
					if(operateElement.getIco()!=null){
						view.getIconView().setText(NormalUtils.getTopicIcon(mContext,operateElement.getIco()).intValue());
						
					}else{
						view.getIconView().setText(R.string.common_iconLeft26_classSituation);
					}
					view.getIconView().setCirclePaintColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
					view.getIconView().setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					params.weight = 1.0f;
					ll_operate_views.addView(view,params);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// A click looks up the company menu id in the local preset-menu table.
							// An empty id does nothing, and an id with no matching menu shows the
							// no_customer_exist toast.
							if(StringUtil.isNotEmpty(operateElement.getCompanyMenuID())){
								PresetMenu presetMenu = ProviderFactory.getTopicReceiveProviderDB(mContext).loadPresetMenuByID(DJCacheUtil.readCommunityID(), operateElement.getCompanyMenuID());
								if(presetMenu!=null){
									NormalUtils.doEnterActivity(mContext, presetMenu);
								}else{
									DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
								}
							}
						}
					});
				}
				// Each strip also has weight 1 inside the whole toolbar, so the strips share its
				// space equally.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				ll_whole_operate_views.addView(operateView,params);
			}
		}
		listView.addHeaderView(wholeOperateView);
	}

	
	@Override
	public void onForceRefresh() {
		// Forces a full reload before the base class handles the refresh.
		loadData(true);
		super.onForceRefresh();
	}
	
	@Override
	protected void refreshTheme() {
		ic_setting.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
		icon_notification.setTextColor(ThemeEngine.getInstance().getColor("themeIconColor", io.rong.imkit.R.color.color_white));
		topTitleTV.setTextColor(ThemeEngine.getInstance().getColor("themeTitleColor", io.rong.imkit.R.color.color_white));
		// Only the standard card's background is recoloured; the Alashan and Wangzi backgrounds
		// keep the colour they were built with.
		messageView.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));

		super.refreshTheme();
	}

	@Override
	public String getPageID() {
		return "Me";
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {

			case R.id.topbar_right:
				Intent setIntent=new Intent(mContext, SettingActivity.class);
				startActivity(setIntent);
				break;
			case R.id.ll_notification:
				Intent data = new Intent();
				data.putExtra("hideActivityBar", true);
				// Opens the target registered under header.bottomMenu.workQ, with a flag asking it
				// to hide its activity bar.
				IntentUtil.openIntent(mContext, data, "header.bottomMenu.workQ");
				break;
			case R.id.propmtRL_collect:
				Intent collectIntent=new Intent(mContext,WebActivity.class);
				collectIntent.putExtra("category", 22);
				collectIntent.putExtra("canSkip", true);
				// The form id and the title come from cache keys suffixed with the current
				// community id. Request code 1001 reloads the profile when the page returns 1001.
				collectIntent.putExtra("web_url", Configuration.getClectFormUrl(mContext, DJCacheUtil.read("ColInfoFormID_"+DJCacheUtil.readCommunityID())));
				collectIntent.putExtra("title", DJCacheUtil.read("CName_"+DJCacheUtil.readCommunityID()));
				startActivityForResult(collectIntent, 1001);
				break;
			case R.id.person_userhead:
				// For any app code other than 110, the user must be in ExpStateNo, or the no-login
				// hint is shown and nothing else happens. For app code 110, neither branch runs,
				// so tapping the avatar does nothing. For any other code in ExpStateNo, the picker
				// opens with 204 values, the same size uploadFile later uses to scale the new
				// avatar for display.
				if(!Configuration.getAppCode(mContext,R.string.app_code).equals("110") && Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)){
					DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
					break;
				}
				if(!Configuration.getAppCode(mContext,R.string.app_code).equals("110")) {
					ImagePickerOption option = new ImagePickerOption(204, 204, 204, 204);
					imagePickerUtils.open(option);    //头像编辑
				}
				break;
			case R.id.rl_edit:
				// Opens the person detail page through mContext, not through the fragment, so no
				// result for it comes back to onActivityResult.
				Intent webIntent = new Intent(mContext, WebActivity.class);
				int category = 21;
				webIntent.putExtra("category", category);
				String url = Configuration.getPersonDetailUrl(mContext, DJCacheUtil.readPersonID());
				webIntent.putExtra("web_url", url);
				webIntent.putExtra("sourceID", "sm.menu.personal.info");
				webIntent.putExtra("sourceType", "10");

				mContext.startActivity(webIntent);
				break;
			case R.id.propmtRL:
				Intent bindIntent=new Intent(mContext,WebActivity.class);
				bindIntent.putExtra("category", 18);
				// The bind page gets the cached token and community id as query parameters. The
				// profile is reloaded only when the page returns PERSON_BIND_PHONE as its result
				// code.
				bindIntent.putExtra("web_url", Configuration.getWebUrl(mContext,R.string.url_goToWeixinBindPhone)+"access_token="+DJCacheUtil.readToken()+"&companyID="+DJCacheUtil.readCommunityID());
				bindIntent.putExtra("title", mContext.getResources().getString(R.string.btn_bind_phone));
				startActivityForResult(bindIntent, PERSON_BIND_PHONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Logger.E("HE","onHiddenChanged:::"+hidden);
		// Becoming visible again starts a non-forced reload, so the layout is fetched only if the
		// time check allows it.
		if (!hidden) {
			loadData(false);
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * On success with a layout that has rows, loadListView rebuilds the page and then loads the
	 * profile itself. On error, the profile is loaded directly. A success with no layout or no
	 * rows does neither.
	 */
	public void loadPersonalSource(){
		
		ServiceFactory.getPersonService(mContext).getPersonalSource(DJCacheUtil.readCommunityID(), new DataCallbackHandler<Void, Void, MobileMainPage>(){
			@Override
			public void onSuccess(MobileMainPage mobileMainPage) {
				super.onSuccess(mobileMainPage);
				if(mobileMainPage!=null && mobileMainPage.getPortalRowList() != null) {
					loadListView(mobileMainPage);
				}
			}
			@Override
			public void onError(AppException e) {
				super.onError(e);
				loadPersonMessage(false);
			}
		});
	}
	
	/**
	 * Fetches the profile summary and writes it into whichever card customStyle names, then
	 * rebuilds the list rows with counts. When loadSource is true, onHandleFinal then requests the
	 * layout, whichever way the call ended.
	 */
	public void loadPersonMessage(final boolean loadSource){
		ServiceFactory.getPersonService(mContext).findCommon(DJCacheUtil.readPersonID(),DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, MPersonCommon>(errorHandler){
					
					@Override
					public void onSuccess(MPersonCommon result) {
						if (result!=null && result.getBasic()!=null) {
							mPersonCommon = result;
							MPersonBasic personBasic = result.getBasic();
							if(personBasic!=null){
								//性別
								if ( personBasic.getSex() != null && ( personBasic.getSex() == 1 || personBasic.getSex() == 2 ) ){
									Integer sex = personBasic.getSex();
									int sexStringId;
									if (sex != null && sex == 1) {
										sexStringId = mContext.getResources().getIdentifier(
												"icon_male", "string", mContext.getPackageName());
									} else {
										sexStringId = mContext.getResources().getIdentifier(
												"icon_female", "string", mContext.getPackageName());
									}

									int sexColorId;
									if (sex != null && sex == 1) {
										sexColorId = mContext.getResources().getColor(R.color.color_intro2_bg);
									} else {
										sexColorId = mContext.getResources().getColor(R.color.color_intro3_bg);
									}
									if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
										messageViewAlashan.getSexView().setVisibility(View.VISIBLE);
										messageViewAlashan.getSexView().setCirclePaintColor(sexColorId);
										messageViewAlashan.getSexView().setText(sexStringId);
									}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
										messageViewWangzi.getSexView().setVisibility(View.VISIBLE);
										messageViewWangzi.getSexView().setCirclePaintColor(sexColorId);
										messageViewWangzi.getSexView().setText(sexStringId);
									}else if (mContext.getString(R.string.my_use_image).equals("Y")){
										messageView.getSexView().setCirclePaintColor(sexColorId);
										messageView.getSexView().setVisibility(View.GONE);

										messageView.getIvSexView().setVisibility(View.VISIBLE);
										if (sex != null && sex == 1) {
											messageView.getIvSexView().setImageResource(R.drawable.icon_male);
										} else {
											messageView.getIvSexView().setImageResource(R.drawable.icon_female);
										}
									}else {
										messageView.getSexView().setVisibility(View.VISIBLE);
										messageView.getSexView().setCirclePaintColor(sexColorId);
										messageView.getSexView().setText(sexStringId);
									}
								}
								if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
									if (!StringUtil.isEmpty(personBasic.getDesc())) {
										messageViewAlashan.getDescView().setText(personBasic.getDesc());
									}else{
										messageViewAlashan.getDescView().setText(mContext.getResources().getString(R.string.tips_no_introduction));
									}
									
								}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
									// The Wangzi card always shows the no-badge text here and
									// ignores the person's description.
									messageViewWangzi.getDescView().setText(mContext.getResources().getString(R.string.wz_no_badge));
								}else{
									//个性签名
									if (!StringUtil.isEmpty(personBasic.getDesc())) {
										messageView.getDescView().setText(personBasic.getDesc());
									}else{
										messageView.getDescView().setText(mContext.getResources().getString(R.string.tips_no_introduction));
									}
								}
								//名称
								pName = personBasic.getpName();
								if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
									messageViewAlashan.getNameView().setText(personBasic.getpName());
								}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
									messageViewWangzi.getNameView().setText(personBasic.getpName());
								}else{
									messageView.getNameView().setText(personBasic.getpName());
								}
								
								// Cached, so the next loadData can show the name at once, before
								// the server replies.
								DJCacheUtil.keep("personName",personBasic.getpName());
							}




							MPersonDynam personDynam = result.getCount();
							if(personDynam!=null){

								// The level is shown only on the standard card, and only while
								// level_switch is on.
								if(customStyle.equals("PERSONAL_SPACE_CARD_STANDARD") && Configuration.isSupport(mContext, R.string.level_switch)){
									//等级
									messageView.getLevelView().setVisibility(View.VISIBLE);
									messageView.getLevelView().setText(personDynam.getLevel());
								}
								//积分
								if(personDynam.getScore()!=null){
									Double score = personDynam.getScore();
									Double allScore = personDynam.getNextScore();
									// Score and next score set both the progress and the label.
									// For example, a score of 30 and a next score of 120 give a
									// progress of 0.25 and the label "30/120". This always writes
									// to messageView.
									messageView.getIntegralView().setProgress((float) (score / allScore));
									messageView.getIntegralView().setText(score.intValue()+"/"+allScore.intValue());
								}
								//信息收集
								if(personDynam.getFilledCol()==0){
									propmtRL_collect.setVisibility(View.VISIBLE);
								}else{
									propmtRL_collect.setVisibility(View.GONE);
								}

								Integer feedNums = personDynam.getFeeds();
								
								
								
								// Rows are rebuilt in layout order. The sml.menu.my.feeds row gets
								// the feed count and the sml.menu.my.feed.send.queue row gets
								// mUploadCount; for app code 059, icons are first remapped by
								// changeJthIcon.
								if(applyElements!=null && applyElements.size()>0){
									meItemViewBeans.clear();
									for(ApplyElement applyElement:applyElements){

										if (Configuration.getAppCode(mContext,R.string.app_code).equals("059")) {
											changeJthIcon(applyElement);
										}
										MeItemViewBean meItemViewBean = new MeItemViewBean();
										if(StringUtil.isNotEmpty(applyElement.getUniqueCode()) && applyElement.getUniqueCode().equals("sm.menu.my.feeds")) {
											meItemViewBean.setFeedNum(feedNums);
										}
										if(StringUtil.isNotEmpty(applyElement.getUniqueCode()) && applyElement.getUniqueCode().equals("sm.menu.my.feed.send.queue")) {
											meItemViewBean.setSendNum(mUploadCount);
										}
										meItemViewBean.setApplyElement(applyElement);
										meItemViewBeans.add(meItemViewBean);
									}
								}
								newAdapter.notifyDataSetChanged();

							}
							// Refers to the propmtRL created by the most recent addYellowlineView
							// call.
							if (mPersonCommon.isHasPhoneAccount()) {
								propmtRL.setVisibility(View.GONE);
							} else {
								propmtRL.setVisibility(View.VISIBLE);
							}
						}
						super.onSuccess(result);
					}
					
					@Override
					public void onError(AppException e) {
						super.onError(e);
						// The error path rebuilds the same rows without a feed count, so only the
						// send-queue row shows a number.
						if(applyElements!=null && applyElements.size()>0){
							meItemViewBeans.clear();
							for(ApplyElement applyElement:applyElements){
								if (Configuration.getAppCode(mContext,R.string.app_code).equals("059")) {
									changeJthIcon(applyElement);
								}

								MeItemViewBean meItemViewBean = new MeItemViewBean();
								if(StringUtil.isNotEmpty(applyElement.getUniqueCode()) && applyElement.getUniqueCode().equals("sm.menu.my.feed.send.queue")) {
									meItemViewBean.setSendNum(mUploadCount);
								}
								meItemViewBean.setApplyElement(applyElement);
								meItemViewBeans.add(meItemViewBean);
							}
						}
						newAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onHandleFinal() {
						if(loadSource){
							loadPersonalSource();
						}
						super.onHandleFinal();
					}
				});
		
	}


	/**
	 * The server's reply is not read. The badges drawn come from the local provider, queried after
	 * the call succeeds, and they are only drawn while the Wangzi card exists.
	 */
	private void loadBagePersons(final String personID){
		BadgePersonService badgePersonService = ServiceFactory.getBadgePersonService(mContext);
		badgePersonService.getOneBadgePerson(personID, DJCacheUtil.readCommunityID(), new DataCallbackHandler<Void, Void, MReturnData<List<MBadgePerson>>>() {

			@Override
			public void onSuccess(MReturnData<List<MBadgePerson>> listMReturnData) {
				super.onSuccess(listMReturnData);

				BadgePerson findBadgePerson = new BadgePerson();
				findBadgePerson.setCommunityID(DJCacheUtil.readCommunityID());
				findBadgePerson.setUserID(DJCacheUtil.readPersonID());
				findBadgePerson.setPersonID(DJCacheUtil.readPersonID());
				List<BadgePerson> badgePersonList = badgePersonBDProvider.findOneBadgePerson(findBadgePerson);
				if(mbadgesView!=null && messageViewWangzi!=null){
					if (badgePersonList.size() <= 0){
						mbadgesView.setVisibility(View.GONE);
						messageViewWangzi.getDescView().setVisibility(View.VISIBLE);
						messageViewWangzi.getDescView().setText(mContext.getResources().getString(R.string.wz_no_badge));
						messageViewWangzi.getDescView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent editIntent = new Intent(mContext, WebActivity.class);
								editIntent.putExtra("category", 24);
								editIntent.putExtra("web_url",
										Configuration.getWebUrl(mContext,R.string.edit_badgeperson)
												+"personID="+DJCacheUtil.readPersonID()
												+"&access_token="+DJCacheUtil.readToken());
								startActivityForResult(editIntent, 16897);
							}
						});
				}else {
					mbadgesView.setVisibility(View.VISIBLE);
					messageViewWangzi.getDescView().setVisibility(View.GONE);
				}
					mbadgesView.removeAllViews();
					addBadges(mContext,badgePersonList,mbadgesView);
				}
			}

			@Override
			public void onError(AppException e) {
				super.onError(e);
			}
		});
	}
	/**
	 * 草稿箱数据更新
	 */
	@Override
	public void onResume() {
		// The count is read on each return, and the send queue row shows it at once.
		loadSendQueueCount();
		// Only the send-queue row is updated here; the feed count waits for the next
		// loadPersonMessage.
		for (MeItemViewBean meItemViewBean : meItemViewBeans) {
			if ("sm.menu.my.feed.send.queue".equals(meItemViewBean.getApplyElement().getUniqueCode())) {
				meItemViewBean.setSendNum(mUploadCount);
			}
		}
		newAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * If the query throws, the error is logged and mUploadCount keeps its previous value.
	 */
	private void loadSendQueueCount() {
		try{
			mUploadCount = mUploadDao.findUploadCountByUid(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID());
		}catch (Exception e){
			Log.e(this.getClass().getSimpleName(), e.getMessage());
		}

	}

	@Override
	public void onCapture(String imagePath) {
		File file = new File(imagePath);
		// A missing or unreadable file shows text_choose_file_failed instead of starting an
		// upload. Otherwise the new image is shown in the avatar view of the card customStyle
		// names.
		if (file.exists() && file.canRead()) {
			if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")){
				uploadFile(messageViewAlashan.getHeadView(), imagePath);
			}else  if (customStyle.equals("PERSONAL_SPACE_CARD_WANGZ")){
				uploadFile(messageViewWangzi.getHeadView(), imagePath);
			}else{
				uploadFile(messageView.getHeadView(),imagePath);
			}

		} else {
			DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.text_choose_file_failed));
		}
	}

	/**
	 * Builds everything from the layout rows in order. A card row replaces the card and re-adds
	 * the prompts when it is reached, and toolbar rows are added as one header after the loop. For
	 * example, rows [CARD_WANGZ, APPLAY_TOOLBAR, APPLAY_LIST with 3 entries, SPACE] give the
	 * Wangzi card, one toolbar strip and four list entries, the last of them empty.
	 */
	private void loadListView(MobileMainPage mobileMainPage) {
		meItemViewBeans.clear();
		List<MobileMainPageRow> rows = mobileMainPage.getPortalRowList();


		applyElements = new ArrayList<>();
		operteRows = new ArrayList<>();
		for(MobileMainPageRow row:rows) {
			// Rows with an empty type, or a type not listed below, are skipped.
			if (StringUtil.isNotEmpty(row.getPortalRowType())) {
				if (row.getPortalRowType().equals("PORTALROWTYPE_APPLAY_LIST")) {
					applyElements.addAll(row.getApplyElementList());
				} else if (row.getPortalRowType().equals("PORTALROWTYPE_SPACE")) {
					applyElements.add(new ApplyElement());
				} else if (row.getPortalRowType().equals("PERSONAL_SPACE_CARD_STANDARD")){
					// A standard row only sets the style. The standard card is the one
					// initNormalHeader added in processLogic; it is not built again here.
					customStyle="PERSONAL_SPACE_CARD_STANDARD";
				}else if (row.getPortalRowType().equals("PERSONAL_SPACE_CARD_ALS")){
					customStyle="PERSONAL_SPACE_CARD_ALS";
					initAlashanHeader();
				}else if (row.getPortalRowType().equals("PERSONAL_SPACE_CARD_WANGZ")){
					customStyle="PERSONAL_SPACE_CARD_WANGZ";
					initWangziHeader();
				}else if (row.getPortalRowType().equals("PORTALROWTYPE_APPLAY_TOOLBAR")){
					operteRows.add(row);
				}
			}

		}

		if(operteRows!=null && operteRows.size()>0){
			addWholeOperateView(operteRows);
		}
		// Posted, so setViewsBounds runs only after the headers added above have been handed to
		// the list.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setViewsBounds(1.0);
			}
		});
		DJCacheUtil.keepHeader(customStyle);
		// Always called, so every layout render ends with a profile fetch that fills the rows with
		// counts.
		loadPersonMessage(false);
	}

	@Override
	public void onCapture(List<String> fileList) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the picker first, whatever the request code, before this fragment's
		// own cases are checked.
		imagePickerUtils.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PERSON_EDIT:
				if(resultCode==PERSON_EDIT_SUCCESS){
					loadPersonMessage(false);
				}
				break;
			case PERSONREFRESH:
				loadPersonMessage(false);
				break;
			case PERSON_BIND_PHONE:
				if(resultCode == PERSON_BIND_PHONE){
					loadPersonMessage(false);
				}
				break;
			case 16897:
				if(resultCode == 16898){
					//更新badges
					loadBagePersons(DJCacheUtil.readPersonID());
				}
				break;
			case 1001:
				if(resultCode == 1001){
					//更新收集信息
					loadPersonMessage(false);
				}
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shrinks the chosen image into a new avatar file, uploads it as a public file to the CDN, and
	 * then reports the CDN details to the server. The temporary file is deleted, and the progress
	 * dialog closed, on every path that runs after the upload starts.
	 */
	private void uploadFile(final ImageView iv, final String filePath) {
		final File uploadFile = com.cydetia.mobile.android.tools.file.FileUtil.findUploadAvatar(com.cydetia.mobile.android.tools.file.FileUtil
				.createPictureName());
		// If shrinking fails, nothing is uploaded and no progress dialog is shown; only the
		// failure toast appears.
		if (ImageUtil.getSmallerImage(filePath, uploadFile)) {
			FileUploadService fileUploadService = new FileUploadService(mContext);
			UploadFileList<FileBean> fileBeens = new UploadFileList<FileBean>();
			FileBean fileBean = new FileBean();
			fileBean.size = uploadFile.length();
			fileBean.name = uploadFile.getName();
			fileBean.filePath = uploadFile.getPath();
			fileBean.fileType=1;
			fileBeens.add(fileBean);
			fileBeens.isPublic = true;
			showProgressLoading(mContext.getResources().getString(R.string.processing_uploading), false);
			fileUploadService.uploadFileToCDN(DJCacheUtil.readCommunityID(), 0, fileBeens, new IFileUploadCallback() {
				@Override
				public void onSuccess(UploadFileList<FileBean> fileBeens, boolean isCancel) {
					FileBean fileBean = fileBeens.get(0);
					MCDNGateway gateway = fileBeens.getCdnUploadToken().getCdnGateway();
					// Stays null when the upload token has no gateway, and is then passed to the
					// server as null.
					String domainHTTPS = null;
					if(gateway != null){
						domainHTTPS = gateway.getDomainHTTPS();
					}
					String fileID = fileBean.fileID;
					String originalCDNAddr = fileBean.key;
					long fileSize = fileBean.size;
					String fileName = fileBean.name;
					uploadFileParamToServer(DJCacheUtil.readCommunityID(), fileName, domainHTTPS, originalCDNAddr, String.valueOf(fileSize), fileID, new DefaultDataCallbackHandler<Void, Void, Map<String,String>>(){

						@Override
						public void onSuccess(Map<String,String> map) {
							super.onSuccess(map);
							// uploadFileParamToServer returns a map with Status "0" only when the
							// server call did not throw. A null map therefore takes the failure
							// branch.
							if(map != null && map.containsKey("Status") && map.get("Status").equals("0")){
								try {
									// The avatar shown is the local file scaled to 204, not a new
									// download. Afterwards the other chat modules reload the
									// user's details, and the locally stored avatar is deleted
									// through AvatarUtil.
									Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(
											uploadFile.getAbsolutePath(), 204);
									iv.setImageBitmap(bitmap);
									DJToastUtil.showCrouton(mContext,
											mContext.getResources().getString(R.string.tips_upload_success));
									if(Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())){
										// Here the avatar URL uses the size parameter "1", while
										// the cards load it with "2".
										SyQiYuManager.mSyQiYuManager.setRightAvatar(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1"));  //修改头像
										SyQiYuManager.mSyQiYuManager.initUserInfo();
									}							
									if (Configuration.isSupport(mContext, R.string.im_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
										RongCloudEvent.getInstance().initUserInfo(mContext);  //修改头像
									}
									AvatarUtil.deleteUserAvatar(mContext,DJCacheUtil.readPersonID());
								}catch (Exception e){
									e.printStackTrace();
								}
							}else{
								DJToastUtil.showCrouton(mActivity,
										mContext.getResources().getString(R.string.tips_upload_failed2));
							}
							//上传后的文件删除
							uploadFile.delete();
							hideProgressLoading();
						}

						@Override
						public void onError(
								AppException e) {
							super.onError(e);
							DJToastUtil.showCrouton(mActivity,
									mContext.getResources().getString(R.string.tips_upload_failed2));
							//上传后的文件删除
							uploadFile.delete();
							hideProgressLoading();
						}
					});

				}

				@Override
				public void onLocaleError(UploadFileList<FileBean> fileBeens, String errorMessage, boolean isCancel) {
					DJToastUtil.showCrouton(mActivity,
							errorMessage);
					//上传后的文件删除
					uploadFile.delete();
					hideProgressLoading();
				}

				@Override
				public void onUploadError(UploadFileList<FileBean> fileBeens, Object error, boolean isCancel) {
					DJToastUtil.showCrouton(mActivity,
							mContext.getResources().getString(R.string.tips_upload_failed));
					//上传后的文件删除
					uploadFile.delete();
					hideProgressLoading();
				}

				@Override
				public void onNoNetwork(UploadFileList<FileBean> fileBeens, String errorMessage, boolean isCancel) {
					DJToastUtil.showCrouton(mActivity, errorMessage);
					//上传后的文件删除
					uploadFile.delete();
					hideProgressLoading();
				}
			});
		} else {
			DJToastUtil.showCrouton(mActivity,
					mContext.getResources().getString(R.string.tips_upload_failed));
		}
	}

	@Override
	public void addCustomViews(IRefreshView refreshView) {
		super.addCustomViews(refreshView);
	}

	@Override
	protected void addCutomeViews() {
		// All three cards are passed as refresh views, including a variant that has not been built
		// yet.
		addCustomViews(messageView);
		addCustomViews(messageViewAlashan);
		addCustomViews(messageViewWangzi);
		super.addCutomeViews();
	}

	/**
	 * 添加badges视图
	 */
	public static void addBadges(Context mContext, List<BadgePerson> badgePersonList,LinearLayout mbadgesView){
		final File badgeImageDir=new File(FilePathUtil.getOpenFolder()+"/badge");
		if (!badgeImageDir.exists()) {
			badgeImageDir.mkdirs();
		}
		for (BadgePerson badgePerson:badgePersonList){
			RelativeLayout rl_view = (RelativeLayout)View.inflate(mContext, R.layout.view_badge_wangzi, null);

			final ImageView view = (ImageView)rl_view.findViewById(R.id.iv_image);
			final String badgeUrl = badgePerson.getIco();
			final String sole = MD5Utils.generate(badgeUrl);
			File icoFile = new File(badgeImageDir + "/" + sole);
			if (!icoFile.exists()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						ProviderFactory.getFileProvider(mContext).downloadFile(badgeUrl,
								badgeImageDir.getAbsolutePath(), sole,
								new IDownloadListener() {

									@Override
									public void downloadStart() {
										// DO NOTHING

									}

									@Override
									public void downloadProgress(int currentSize, int filesize) {
										// DO NOTHING

									}

									@Override
									public void downloadEnd() {
										view.post(new Runnable() {
											@Override
											public void run() {
												view.setBackgroundDrawable(Drawable
														.createFromPath(badgeImageDir + "/" + sole));
											}
										});

									}

								});
					}
				}).start();
			}else{
				view.setBackgroundDrawable(Drawable.createFromPath(badgeImageDir + "/" + sole));
			}
		
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			mbadgesView.addView(rl_view,params);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null){
			// Unregisters the receiver that processLogic registered.
			mContext.unregisterReceiver(mReceiver);
		}


		// Releases the standard card's background drawable.
		messageView.getBgView().setImageDrawable(null);
		if (Configuration.isSupport(mContext, R.string.QiYu_switch) && StringUtil.isNotEmpty(DJCacheUtil.readToken())
				&& listener != null) {
			addUnreadCountChangeListener(false);
		}
	}

	private void addUnreadCountChangeListener(boolean add) {
		SyQiYuManager.SyUnicorn.addUnreadCountChangeListener(listener, add);
	}
 	/**
 	 * Changes the icon name in place for the listed unique codes; a null code returns early, and
 	 * any other code is left unchanged.
 	 */
 	private void changeJthIcon(ApplyElement applyElement) {
		if (applyElement.getUniqueCode() == null) {
			return;
		}
		switch (applyElement.getUniqueCode()){
			case "worksshow.menu.myWorks"://我的作品
				applyElement.setIco("common_iconLeft26_jiatehui_wodezuopin");
				break;
			case "sm.menu.charge"://我的余额
				applyElement.setIco("common_iconLeft26_jiatehui_wodeyue");
				break;
			case "customer.menu.service"://我的客服
				applyElement.setIco("common_iconLeft26_jiatehui_kefu");
				break;
			case "store.menu.shoppingcart"://购物车
				applyElement.setIco("common_iconLeft26_jiatehui_gouwuche");
				break;
			case "sm.menu.my.orderdeal"://我的订单
				applyElement.setIco("common_iconLeft26_jiatehui_wodedingdan");
				break;
			case "sm.menu.my.feeds"://我发的消息
				applyElement.setIco("common_iconLeft26_jiatehui_wofadexiaoxi");
				break;
			case "store.menu.collection"://我的收藏
				applyElement.setIco("common_iconLeft26_jiatehui_wodeshoucang");
				break;
			case "sm.menu.link"://便捷全局报
				applyElement.setIco("common_iconLeft26_jiatehui_bianjiquanjubao");
				break;
			case "sm.menu.my.feed.favorites"://我喜欢的文章
				applyElement.setIco("common_iconLeft26_jiatehui_woxihuandewenzhang");
				break;
			case "sm.menu.my.feed.send.queue"://发送队列
				applyElement.setIco("common_iconLeft26_jiatehui_fasongduilie");
				break;
			case "sm.menu.invitation"://邀新
				applyElement.setIco("common_iconLeft26_jiatehui_yaoqing");
				break;
		}
	}

	/**
	 * 上传用户头像文件信息到服务器
	 */
	private void uploadFileParamToServer(final String communityID, final String name,
										 final String domainHttps, final String addr, final String size, final String hash,
										 DefaultDataCallbackHandler<Void, Void, Map<String,String>> defaultDataCallbackHandler){
		// Runs the server call in the background. A normal return produces the map {Status: "0"},
		// while an exception is printed and produces null, which the success handler in uploadFile
		// treats as a failure.
		new MAsyncTask<Void, Void, Map<String,String>>(defaultDataCallbackHandler) {

			@Override
			protected Map<String,String> doBackground(Void... params) {
				Map<String,String> map=null;
				try {
					ProviderFactory.getCDNProvider(mContext).uploadCDNParamToServer(communityID,
							name, domainHttps, addr, size, hash);
					map=new HashMap<String, String>();
					map.put("Status","0");
				}catch (Exception e){
					e.printStackTrace();
				}
				return map;
			}

		}.execute(new Void[0]);

	}

	@Override
	public void setTitleBarPadding() {
		// Only applies inside MainActivity. The top bar is pushed down by the status bar height
		// and its height grows by statusBarHeight - 10, so a 100 px bar with a 24 px status bar
		// becomes 114 px.
		if(mContext instanceof MainActivity) {
			BaseActivity activity = (BaseActivity) mContext;
			int statusBarHeight = activity.getStatusBarHeight();
			topbarView.setPadding(0, statusBarHeight,0,0);
			ViewGroup.LayoutParams layoutParams= topbarView.getLayoutParams();
			if(layoutParams != null){
				layoutParams.height=layoutParams.height+statusBarHeight-10;
			}
		}
	}

	/**
	 *  设置消息通知条数
	 */
	private void initNotificationNumBer(){
		NotificationDao mNotificationDao=new NotificationDao(mContext);
		Integer notificationCount=mNotificationDao.findUnReadCount(DJCacheUtil.readCommunityID());
		try{
			if(Configuration.isSupport(mContext, R.string.QiYu_switch)) {
				notificationCount += SyQiYuManager.SyUnicorn.getUnreadCount();
			}
			else if(Configuration.isSupport(mContext, R.string.im_switch) && RongIM.getInstance()!=null && RongIM.getInstance().getRongIMClient() != null) {
				notificationCount += RongIMClient.getInstance().getTotalUnreadCount();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		String orgCount=unread_notification.getText().toString();
		// On the first call the label is empty, so no broadcast is sent.
		if(StringUtil.isNotBlank(orgCount)){
			if(notificationCount!=Integer.parseInt(orgCount)){
				Intent msgIntent=new Intent();
				msgIntent.setAction("topic");
				msgIntent.putExtra("type", "topic_unread");
				mContext.sendBroadcast(msgIntent);
			}
		}
		if(notificationCount != null && notificationCount != 0){
			unread_notification.setText(""+notificationCount);
			unread_notification.setVisibility(View.VISIBLE);	
		}else {
			// A count of zero hides the label but keeps its old text. The next comparison
			// therefore still uses the last non-zero number shown.
			unread_notification.setVisibility(View.INVISIBLE);
		}
	}
	private class NotificationReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the person_notification action, the one registered in processLogic, starts a
			// recount.
			if("person_notification".equals(intent.getAction())){
				initNotificationNumBer();
			}
		}
		
	}
}
