/*
 * Adds silent-login parameters to course URLs: only a non-null URL containing "/yixin/" gets
 * access_token and companyID values from the cache appended, and any other URL is returned
 * unchanged.
 */
package com.cydetia.view.kekai.yixin;

import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class YiXinUtil {

    public static String appendParamsForCourse(String url) {
        // 如果是壹心课程URL,则添加token,companyID参数用于静默登陆
        if (url != null && url.contains("/yixin/")) {
            HashMap<String, String> yixinParam = new HashMap<String, String>();
            yixinParam.put("access_token", DJCacheUtil.readToken());
            // companyID is filled from the cached community ID, and both values are read again on
            // every call.
            yixinParam.put("companyID", DJCacheUtil.readCommunityID());
            url = UrlUtil.appendParams(url, yixinParam);
        }

        return url;
    }
}
