/*
 * Keeps cookies in a private SharedPreferences file as a set of JSON strings under one key,
 * through one instance created on first use. saveCookies replaces the whole stored set and leaves
 * out any cookie whose name contains "SESSIONID". getCookies parses every entry back and sets each
 * cookie's domain to the requested host, so the stored cookies are returned for any URL. The
 * String overload turns that same list into a map from name to value.
 */
package com.cydetia.mobile.android.framework.provider.httpClient.cookies;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.DJUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class CookiesStore {

    private static CookiesStore INSTANCE;
    private SharedPreferences mCookieSPref;
    private Context mContext;

    private static final String COOKIES_SP = "cookies_sharedPreferences";
    private static final String COOKIES = "cookies";

    public static CookiesStore getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CookiesStore.class) {
                if (INSTANCE == null) {
                    // The context from the first call is kept; contexts passed on later calls are
                    // ignored.
                    INSTANCE = new CookiesStore(context);
                }
            }
        }
        return INSTANCE;
    }

    private CookiesStore(Context context) {
        mContext = context;
        // A null context falls back to the application context.
        if(mContext==null) mContext = DJUtil.application();
        mCookieSPref = mContext.getSharedPreferences(COOKIES_SP, Context.MODE_PRIVATE);
    }

    public void saveCookies(List<Cookie> cookieList) {
        HashMap<String, Cookie> cookies = new HashMap<>();
        for (int i = 0; i < cookieList.size(); i++) {
        	// The match ignores case and checks for a substring, so a name such as "jsessionid" is
        	// also left out.
        	if(!cookieList.get(i).name().toUpperCase().contains("SESSIONID"))
        	{
        		// Keyed by name, so when two cookies share a name, the later one in the list is
        		// kept.
        		cookies.put(cookieList.get(i).name(), cookieList.get(i));
        	}
           
        }

        SharedPreferences.Editor editor = mCookieSPref.edit();
        List<String> cookiesJsonList = new ArrayList<>();
        for (Map.Entry<String, Cookie> entry : cookies.entrySet()) {
            cookiesJsonList.add(JSONUtil.toJSON(entry.getValue()));
        }
        // The new set replaces the old one; an empty or fully filtered list stores an empty set
        // and erases earlier cookies.
        editor.putStringSet(COOKIES, new HashSet<>(cookiesJsonList));
        editor.apply();
    }


    public List<Cookie> getCookies(HttpUrl httpUrl) {
        List<Cookie> cookies = new ArrayList<>();

        // Null when nothing was ever saved, which gives an empty list.
        Set<String> cSet = mCookieSPref.getStringSet(COOKIES, null);


        if (cSet != null) {
            Iterator<String> it = cSet.iterator();
            // One try covers the whole loop, so a parse failure stops reading the remaining
            // entries; cookies parsed before it are still returned.
            try {

                while (it.hasNext()) {
                    String cookieJson = it.next();
                    Cookie cookie = JSONUtil.parseJSON(cookieJson, Cookie.class);
                    if (cookie != null) cookies.add(replaceCookieDomain(cookie, httpUrl));

                }
            } catch (Exception e) {
                Log.e("CookiesStore", "解析同步信息保存的cookies出错，error=" + e.getMessage());
            }
        }

        return cookies;
    }

    /**
     * Copies name, value, path, expiry and the httpOnly and secure flags, and replaces the domain
     * with the request host. For example, a cookie stored for a.com asked for by b.com comes back
     * with domain b.com.
     */
    private Cookie replaceCookieDomain(Cookie cookie, HttpUrl httpUrl) {
        Cookie.Builder builder = new Cookie.Builder();
        builder.name(cookie.name())
                .value(cookie.value())
                .path(cookie.path())
                .expiresAt(cookie.expiresAt())
                .domain(httpUrl.host());
        if (cookie.httpOnly()) {
            builder.httpOnly();
        }
        if (cookie.secure()) {
            builder.secure();
        }

        return builder.build();
    }

    public void clear() {
        // Removes every entry in this preferences file, not only the cookie set.
        mCookieSPref.edit().clear().apply();
    }

    public HashMap<String, String> getCookies(String url) {
        HashMap<String, String> cookies = new HashMap<>();
        try {
            // HttpUrl.get throws IllegalArgumentException for a URL that is not http or https,
            // which leaves the map empty.
            List<Cookie> cookieList = getCookies(HttpUrl.get(url));

            if (cookieList != null) {
                for (int i = 0; i < cookieList.size(); i++) {
                    // If two cookies share a name, the later value wins.
                    cookies.put(cookieList.get(i).name(), cookieList.get(i).value());
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e("CookiesStore", "Expected URL scheme 'http' or 'https'");
        }
        return cookies;
    }


}
