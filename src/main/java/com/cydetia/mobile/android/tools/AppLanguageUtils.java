/*
 * Builds a Context for one locale by copying the current Configuration and setting the chosen
 * Locale on the copy.
 */
package com.cydetia.mobile.android.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 应用内语言切换（API 24 及以上在 attachBaseContext 中生效，低版本由 BaseActivity.switchLanguage 处理）
 */
public class AppLanguageUtils {

	/**
	 * 返回使用所选语言配置的 Context
	 *
	 * @param language "zh_CN"、"en_US"，其它值（包括空）为繁体中文，与 BaseActivity.switchLanguage 一致
	 */
	public static Context attachBaseContext(Context context, String language) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Locale locale = getLocale(language);
			// Copying leaves the configuration of the original resources unchanged.
			Configuration configuration = new Configuration(context.getResources().getConfiguration());
			configuration.setLocale(locale);
			// The single-entry LocaleList makes the chosen locale the only one in the list.
			configuration.setLocales(new LocaleList(locale));
			// This is a new Context; the caller must use it in place of the one passed in.
			return context.createConfigurationContext(configuration);
		}
		return context;
	}

	private static Locale getLocale(String language) {
		if ("zh_CN".equals(language)) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if ("en_US".equals(language)) {
			return Locale.ENGLISH;
		}
		return Locale.TRADITIONAL_CHINESE;
	}
}
