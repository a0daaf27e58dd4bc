/*
 * Builds the request and link strings the app sends to its mobile and web servers, and reads or
 * edits query strings on URLs. The picture, avatar, group avatar and QR code builders share one
 * pattern. Each starts from a base address that Configuration resolves from a string resource. It
 * then appends access_token from the cached token, the caller's ids and size, and the app version.
 * getImageUrl chooses between a CDN address held on an attachment and that download URL, and the
 * other helpers work only on the URL string passed in.
 */
package com.cydetia.view.other.component.net;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
	/**
	 * Resolves the mobile server address for the given string resource through Configuration;
	 * every download builder below starts from it.
	 */
	public static String getRequestUrl(Context context, int appStringId) {
		return Configuration.getMobileUrl(context, appStringId);
	}
	
	/**
	 * 获取图片地址
	 * @param communityID
	 * @param fileID
	 * @param listImageSize
	 */
	public static String getPictureDownloadUrl(String communityID, String fileID, int listImageSize) {

		// Ids and size are appended as given, without URL encoding, and the token is read from the
		// cache on each call, so the URL carries whatever token is current.
		String url = getRequestUrl(GlobalApplication.getContext(), R.string.picture_download) + "?access_token=" + StringUtil.filterNull(DJCacheUtil.readToken()) + "&fileID=" + fileID + "&communityID=" + communityID
				+ "&size=" + listImageSize +"&version="+PhoneUtil.getAppVersion(DJUtil.application());
		return url;
	}
	
	/**
	 * Builds the same URL as the int overload, except that size is passed as text.
	 */
	public static String getPictureDownloadUrl(String communityID, String fileID, String size) {

		String url = getRequestUrl(GlobalApplication.getContext(), R.string.picture_download) + "?access_token=" + StringUtil.filterNull(DJCacheUtil.readToken()) + "&fileID=" + fileID + "&communityID=" + communityID
				+ "&size=" + size +"&version="+PhoneUtil.getAppVersion(DJUtil.application());
		return url;
	}

	/**
	 * 获取社区头像
	 * 
	 * @param communityID
	 * @param size
	 */
	public static String getCommunityAvatarUrl(String communityID, String size) {
		return getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download) + "?access_token=" + StringUtil.filterNull(DJCacheUtil.readToken()) + "&communityID=" + communityID + "&size=" + size+"&version="+PhoneUtil.getAppVersion(DJUtil.application());
	}

	/**
	 * 获取头像
	 * 
	 * @param personID
	 * @param size
	 */
	public static String getPersonAvatarUrl(String personID, String size) {
		// Uses the same avatar endpoint as the community avatar but identifies the person through
		// the userID parameter.
		return getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download) + "?access_token=" + StringUtil.filterNull(DJCacheUtil.readToken()) + "&userID=" + personID + "&size=" + size+"&version="+PhoneUtil.getAppVersion(DJUtil.application());
	}
	
	public static String getGroupAvatarUrl(String communityID, String groupID,
			String avatarSize) {
		// Group avatars reuse the avatar endpoint: the group id goes into userID, and isGroup=1 is
		// sent along with communityID.
		return getRequestUrl(GlobalApplication.getContext(), R.string.avatar_download)
				+ "?access_token="
				+ StringUtil.filterNull(DJCacheUtil.readToken())
				+ "&communityID="
				+ communityID + "&userID=" + groupID + "&size=" + avatarSize
				+ "&isGroup=1&version="+PhoneUtil.getAppVersion(DJUtil.application());
	}
	
	/**
	 * 获取微信博客链接
	 */
	public static String getWeixinBlogPath() {
		// Web links are resolved through Configuration.getWebUrl rather than the mobile address,
		// and they carry no token or version.
		return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_blog_path);
	}
	
	/**
	 * 获取微信动态链接
	 */
	public static String getWeixinFeedPath() {
		return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_feed_path);
	}
	
	/**
	 * 获取微信动态链接2
	 */
	public static String getWeixinNewFeedPath() {
		return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_feed_path_new);
	}

	/**
	 * 获取微信二维码页面链接
	 */
	public static String getWeixinQrcodePath() {
		return Configuration.getWebUrl(GlobalApplication.getContext(), R.string.weixin_qrcode_path);
	}
	
	/**
	 * 获取二维码图片
	 * 
	 * @param communityID
	 */
	public static String getQrcodeUrl(String communityID) {
		
		String url = getRequestUrl(GlobalApplication.getContext(), R.string.qrcode_download) + "?access_token=" + StringUtil.filterNull(DJCacheUtil.readToken()) + "&communityID=" + communityID+"&version="+PhoneUtil.getAppVersion(DJUtil.application());
		return url;
	}

	/**
	 * 是否为网络地址
	 * 
	 * @param url
	 */
	public static boolean isUrl(String url) {
		if (StringUtil.isEmpty(url))
			return false;
		else
			return url.startsWith("http:") || url.startsWith("https:");
	}
	
	/**
	 * 取得URL中的字符串信息
	 * @param url
	 */
	public static String getQuery(String url){
		String query=null;
		if(url!=null&&-1!=url.indexOf("?")){
			try
			{
			    URL url1 = new URL(url);
			    query = url1.getQuery();
			}
			catch(MalformedURLException e)
			{
			    //转换出错，说明Url不合法，忽略
			}
			// The fallback also covers a URL that parses but whose getQuery returns null.
			if (query == null)
			{
			    //Url不合法，则我们需要自行取值（这里我只取最后一个“？”之后的值）
			    query = url.substring(url.lastIndexOf("?") + 1);
			}

		}
		return query;
	}
	
	/**
	 * Size 1 reads the small CDN address, 3 the middle one and 2 the original; any other size
	 * leaves url null.
	 */
	public static String getImageUrl(String communityID, MAttachment attachment, int size) {
		String url = null;
		switch (size) {
		case 1:
			url = attachment.getSmallCDNAddr();
			break;
		case 3:
			url = attachment.getMiddleCDNAddr();
			break;
		case 2:
			url = attachment.getOriginalCDNAddr();
			break;
		}
		if (StringUtil.isNotEmpty(attachment.getCdnDomainHTTP()) && StringUtil.isNotEmpty(url)) {
			return attachment.getCdnDomainHTTP() + url;
		} else {
			// 添加版本号
			return UrlUtil.getPictureDownloadUrl(communityID, attachment.getFileID(),
					size);
		}
	}
	
	/**
	 * 在url地址后面添加openID参数
	 * @param url
	 */
	public static String addOpenID(String url){
		// Acts only when the URL contains addThreeLinkOpenID=1 and has no openID parameter yet, so
		// repeated calls do not add it twice; a blank person ID or "guest" leaves the URL
		// unchanged.
		if(StringUtil.isNotEmpty(url) && url.contains("addThreeLinkOpenID=1") 
				&& !url.contains("?openID=") && !url.contains("&openID=")){
			String userID = DJCacheUtil.readPersonID();
			if(StringUtil.isNotBlank(userID) && !"guest".equals(userID)){
				String openID = CacheUserData.getInstance().readAccessToken().getOpenID();
				if(StringUtil.isNotBlank(openID)){
					// Picks the separator: "a?" becomes "a?openID=x", "a?b=1" becomes
					// "a?b=1&openID=x", and "a" becomes "a?openID=x".
					if(url.contains("?")){
						if(url.endsWith("?")){
							url += ("openID=" + openID);
						}else{
							url += ("&openID=" + openID);
						}
					}else{
						url += ("?openID=" + openID);
					}
				}
			}
		}
		return url;
	}
	
	/**
	 * Keys are appended raw, String values are UTF-8 encoded, and other values use their string
	 * form; null entries and null values are skipped.
	 */
	public static String appendParams(@NonNull String urlString, HashMap<String, ?> params){
		if (params != null) {
			StringBuilder sb = new StringBuilder(urlString);
			// Makes the builder end in "?" or "&" so each pair can be followed by "&", and the
			// final character is cut off afterwards. For example, "h?x=1" with {k:"a b"} gives
			// "h?x=1&k=a+b", and "h" with an empty map gives back "h".
			if (!urlString.contains("?"))
				sb.append("?");
			if (!sb.toString().endsWith("?"))
				sb.append("&");
			try {
				for (Map.Entry<String, ?> entry : params.entrySet()) {
					if (entry != null && entry.getValue() != null) {
						sb.append(entry.getKey()).append("=");
						if (entry.getValue() instanceof String) {
							sb.append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
						} else {
							sb.append(entry.getValue());
						}
						sb.append("&");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			urlString = sb.substring(0, sb.length() - 1);
		}

		return urlString;
	}
	
	public static String getParamValue(String urlString, String key){
		String value = null;
		if(!StringUtil.isBlank(urlString)) {
            try{
                // Android's Uri decodes the value; blank input, a missing key or a parse failure
                // each give null.
                Uri uri = Uri.parse(urlString);
                value = uri.getQueryParameter(key);
            } catch (Exception e) {
            	
            }
        }
		return value;
	}
	
	/**
	 * 去掉URL中的所有参数（包括？号）
	 * @param urlString
	 */
	@Nullable
	public static String removeAllParam(String urlString){
		if(StringUtil.isBlank(urlString))
			return null;
		
		if(urlString.contains("?")){
			return urlString.split("\\?")[0];
		}
		
		return urlString;
	}
}
