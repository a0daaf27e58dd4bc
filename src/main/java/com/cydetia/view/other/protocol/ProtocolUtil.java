/*
 * Static helpers for two sets of agreements. The first reads the locally cached "agreement.info"
 * list and opens its detail pages. The second fetches "portal" agreements per
 * company/portal/person ParamObject, caches them, shows their dialog and reports the user's
 * choice. getAndCachePortalProtocol stores the fetched lists, titles, text and force flag in
 * CachePortalProtocolData. It then posts the dialog to the current activity, and a grant records
 * "STATE_YES". init runs at startup and starts PortalProtocolStatisticsService when fewer
 * statistics sends are recorded than dialog versions shown.
 */
package com.cydetia.view.other.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.DJDialogUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.ActivityUtil;
import com.cydetia.view.other.protocol.cache.CachePortalProtocolData;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.protocol.dto.PortalProtocolReturnObject;
import com.cydetia.view.other.protocol.dto.Protocol;
import com.cydetia.view.other.util.ResourceUtils;
import com.umeng.umzid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProtocolUtil {

    /**
     * Global flag read by getAndCachePortalProtocol; while it is true, a successful fetch caches
     * nothing and shows no dialog.
     */
    public static boolean isShowingPortalProtocol = false;

    /**
     * Parses the same cached "agreement.info" JSON as LoginProtocolView.signUp. It returns null,
     * never an empty list, when parsing fails or no entry has a non-blank name.
     */
    public static List<LoginProtocolView.Protocol> listProtocols(){
        List<LoginProtocolView.Protocol> protocolList = null;
        try {
            protocolList = new ArrayList<>();
            String agreementInfo = CacheAppData.read(DJUtil.application(), "agreement.info", null);
            // A missing cache entry or malformed JSON throws here, and the outer catch turns that
            // into null.
            JSONObject jo  = new JSONObject(agreementInfo);
            JSONArray agreementListsJA = jo.getJSONArray("agLists");
            for (int i = 0; i < agreementListsJA.length(); i++) {
                JSONObject agreementJO = (JSONObject) agreementListsJA.get(i);
                if (agreementJO == null) {
                    continue;
                }
                String name = agreementJO.getString("agreementName");

                // A missing id leaves "" and is logged after the try, so the entry is still kept.
                String id = "";
                boolean logIDFlag = false;
                try {
                    id = agreementJO.getString("id");
                } catch (Exception e) {
                    logIDFlag = true;
                }

                if (logIDFlag) {
                    Log.wtf("ProtocolUtil", "协议[" + name + "] 的 id 为 null");
                }

                // A missing agreementType leaves 0.
                int type = 0;
                try {
                    type = agreementJO.getInt("agreementType");
                } catch (Exception e) {
                    Log.wtf("ProtocolUtil", "协议[" + name + "] 的 type 为 null");
                }

                if (StringUtil.isNotBlank(name)) {
                    LoginProtocolView.Protocol p = new LoginProtocolView.Protocol(name, id, type);
                    protocolList.add(p);
                }
            }

            // An empty list becomes null, so callers only need to check for null.
            if (protocolList.size() == 0) {
                protocolList = null;
            }
        } catch (Exception e) {
            protocolList = null;
        }
        return protocolList;
    }

    /**
     * Opens the agreement page from any Activity context. Null arguments or a non-Activity context
     * do nothing.
     */
    public static void openProtocolDetailWeb(Context context, LoginProtocolView.Protocol protocol) {
        if (context != null && protocol != null) {
            if (context instanceof Activity) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("web_url", generateUrl(context, protocol));
                intent.putExtra("hideTopBarRight", true);
                intent.putExtra("title", protocol.getName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same as openProtocolDetailWeb, but the URL is built from a portal Protocol and also carries
     * company and app identifiers.
     */
    public static void openPortalProtocolWeb(Context context, Protocol protocol) {
        if (context != null && protocol != null) {
            if (context instanceof Activity) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("web_url", generatePortalProtocolUrl(context, protocol));
                intent.putExtra("hideTopBarRight", true);
                intent.putExtra("title", protocol.getName());
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the same query parameters as LoginProtocolView.generateUrl, against the same
     * login_protocol path.
     */
    private static String generateUrl(Context context, LoginProtocolView.Protocol protocol) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appName", ResourceUtils.getString(R.string.app_name));
        param.put("companyName", ResourceUtils.getString(com.cydetia.view.yixincaifu.R.string.company_name));
        param.put("id", protocol.getId());
        param.put("agreementType", protocol.getType());
        return UrlUtil.appendParams(Configuration.getWebHost(context) + ResourceUtils.getString(com.cydetia.view.yixincaifu.R.string.login_protocol), param);
    }

    /**
     * Adds companyID from DJCacheUtil and the app_code resource to the base parameters. The page
     * path is the same login_protocol resource.
     */
    private static String generatePortalProtocolUrl(Context context, Protocol protocol) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appName", ResourceUtils.getString(R.string.app_name));
        param.put("companyName", ResourceUtils.getString(com.cydetia.view.yixincaifu.R.string.company_name));
        param.put("id", protocol.getId());
        param.put("agreementType", protocol.getType());
        param.put("companyID", DJCacheUtil.readCommunityID());
        param.put("appCode", ResourceUtils.getString(com.cydetia.view.yixincaifu.R.string.app_code));
        return UrlUtil.appendParams(Configuration.getWebHost(context) + ResourceUtils.getString(com.cydetia.view.yixincaifu.R.string.login_protocol), param);

    }

    /**
     * 是否需要显示旧版隐私和政策弹框
     */
    public static boolean isShowPrivacyAndPolicyAlert(){
        // Returns true when no synced version is cached and the status is still "NO". It also
        // returns true whenever the synced version differs from the local one, which defaults to
        // "1". When the versions match, it falls back to the status. For example, local "1" and
        // synced "2" show the alert whatever the status is.
        boolean result = false;
        String versionLocal = CacheAppData.read(DJUtil.application(), "PROTOCOL_VERSION_LOCAL", "1");
        String versionSynch = CacheAppData.read(DJUtil.application(), "protocol.version.synch", "");
        if(versionSynch.equals("")){
            String status = CacheAppData.read(DJUtil.application(), "PRIVACY_POLICY_ALERT_STATUS", "NO");
            if("NO".equals(status)){
                result = true;
            }
        }
        else{
            if(versionLocal.equals(versionSynch)){
                String status = CacheAppData.read(DJUtil.application(), "PRIVACY_POLICY_ALERT_STATUS", "NO");
                if("NO".equals(status)){
                    result = true;
                }
            }
            else{
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否需要显示新版隐私和政策弹框
     */
    public static boolean isShowPortalProtocol(ParamObject paramObject){
        // The force flag "1" shows the dialog even after the user has granted. Otherwise it shows
        // only while the cached state is "STATE_NO".
        if("1".equals(CachePortalProtocolData.getInstance().readForceFlag(paramObject))){
            return true;
        }
        return "STATE_NO".equals(CachePortalProtocolData.getInstance().readState(paramObject));
    }


    /**
     * Rebuilds portal Protocol objects from the cached JSON list for the given ParamObject. When
     * the cache is missing it returns an empty list.
     */
    public static List<Protocol> listPortalProtocol(ParamObject paramObject, boolean forShowing){
        List<Protocol> result = new ArrayList<>();
        String jsonData = CachePortalProtocolData.getInstance().readPortalProtocolJsonData(paramObject, forShowing);
        if(jsonData != null){
            try{
                // Any parse or cast failure is swallowed, so the result keeps only the entries
                // added before the failing one.
                List<Map<String, Object>> agLists = JSONUtil.parseJSON(jsonData, List.class);
                for(int i = 0; i < agLists.size(); i ++){
                    Protocol p = new Protocol();
                    Map<String, Object> m = agLists.get(i);
                    p.setId((String) m.get("id"));
                    p.setName((String) m.get("agreementName"));
                    p.setType((String) m.get("agreementType"));
                    p.setVersion((String) m.get("version"));
                    result.add(p);
                }
            }
            catch (Exception e){

            }
        }
        return result;
    }

    /**
     * Fetches the person's current portal agreements through the service, then caches the result
     * and shows the dialog on success. Errors are ignored.
     */
    public static void getAndCachePortalProtocol(final Context context, final ParamObject paramObject){
        //获取并缓存协议
        ServiceFactory.getPortalProtocolService(context).getPersonCurPortalProtocol(paramObject,  new DataCallbackHandler<Void, Void, PortalProtocolReturnObject>() {
            @Override
            public void onError(AppException e) {
            }
            @Override
            public void onSuccess(PortalProtocolReturnObject portalProtocolReturnObject) {
                // Skips all caching and the dialog while another portal dialog is marked as
                // showing.
                if(!isShowingPortalProtocol){
                    if(portalProtocolReturnObject != null){
                        // Lists and dialog texts are replaced only when the response has at least
                        // one agreement, so an empty response keeps the previously cached ones.
                        if(portalProtocolReturnObject.getAgLists() != null && portalProtocolReturnObject.getAgLists().size() > 0){
                            CachePortalProtocolData.getInstance().cacheAndReplaceProtocolJsonData(portalProtocolReturnObject.getAgLists(), paramObject);
                            CachePortalProtocolData.getInstance().cachePortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_TITLE", portalProtocolReturnObject.getProtocolTitle());
                            CachePortalProtocolData.getInstance().cachePortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_PART_START", portalProtocolReturnObject.getProtocolPartsStart());
                            CachePortalProtocolData.getInstance().cachePortalLProtocolTitleAndPartsContent("PORTAL_PROTOCOL_DIALOG_TEXT_PART_END", portalProtocolReturnObject.getProtocolPartsEnd());
                        }
                        // The force flag is cached whenever the response object exists, even when
                        // its list is empty.
                        CachePortalProtocolData.getInstance().cacheForceFlag(paramObject, portalProtocolReturnObject.getIsShow());
                    }

                    // The dialog is posted to the current activity's UI thread. It is still shown
                    // when the response is null, using whatever is already cached.
                    if(ActivityUtil.getCurActivity() != null){
                        ActivityUtil.getCurActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DJDialogUtil.showPortalProtocol(ActivityUtil.getCurActivity(), paramObject, new DJDialogUtil.OnGrantPrivacyAndPolicy() {
                                    @Override
                                    public void onGrant() {
                                        // Only a grant writes a state; the cached state is left
                                        // unchanged otherwise.
                                        CachePortalProtocolData.getInstance().cacheState(paramObject, "STATE_YES");
                                    }
                                });
                            }
                        });
                    }

                    // The base handler's onSuccess runs only inside the flag guard, so it is
                    // skipped while a dialog is marked as showing.
                    super.onSuccess(portalProtocolReturnObject);
                }
            }
        });
    }

    /**
     * 提交协议统计数据
     */
    public static void submitProtocolStatisticsData(Context context, ParamObject paramObject, String status){
        // Hands the choice to PortalProtocolStatisticsService. The current dialog version is sent
        // as "frequency" so the service can record which showing was reported.
        Intent statisticsServiceIntent = new Intent(context, PortalProtocolStatisticsService.class);
        statisticsServiceIntent.putExtra("paramObject", paramObject);
        statisticsServiceIntent.putExtra("status", status);
        statisticsServiceIntent.putExtra("frequency", CachePortalProtocolData.getInstance().readDialogVersion(paramObject));
        context.startService(statisticsServiceIntent);
    }

    /**
     * Does nothing without a non-blank access token. The company info id is the custom id in
     * customized builds and "10000" otherwise.
     */
    public static void init(Context context){
        if(!StringUtil.isBlank(AccessTokenKeeper.read().getAccess_token())){
            ParamObject paramObject = new ParamObject()
                    .setCompanyID(DJCacheUtil.readCommunityID())
                    .setPortalID(DJCacheUtil.readPortalID(context))
                    .setCompanyInfoID(Configuration.isCustomization(context) ? Configuration.getCustomID(context) : "10000")
                    .setPersonID(DJCacheUtil.readPersonID());
            int sendFrequency = CachePortalProtocolData.getInstance().readStatisticsDataSendFrequency(paramObject);
            int showFrequency = CachePortalProtocolData.getInstance().readDialogVersion(paramObject);
            // Sends only when fewer sends are recorded than dialog versions. For example, 2 sends
            // and version 3 submit "0" if the state is still "no" and "1" otherwise.
            if(sendFrequency < showFrequency){//本地发送统计服务向服务端发送状态
                submitProtocolStatisticsData(context, paramObject, (CachePortalProtocolData.getInstance().stateNo(paramObject) ? "0" : "1"));
            }
        }
    }
}
