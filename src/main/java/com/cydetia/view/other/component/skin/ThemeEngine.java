/*
 * Holds a colour theme as a map from property names to colour strings and converts entries to
 * Android colour ints on request. The eagerly built singleton reads its defaults once from a
 * bundled JSON resource. getInstance then compares the cached community and person IDs and either
 * resets to defaults or reloads that user's saved theme file. loadThemeColorByJson merges a JSON
 * theme string into the current map and saves it to the same per-person, per-community file, so a
 * later reload reproduces it.
 */
package com.cydetia.view.other.component.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.portal.MPortalTheme;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 颜色主题引擎。
 */
public class ThemeEngine {



    /**
     * These are the community and person IDs whose theme is loaded; null means the defaults are in
     * use and forces a reload on the next call with non-blank IDs.
     */
    public static String currentCommunityID;
    public static String currentPersonID;

    private static Context context = GlobalApplication.getContext();

    private Gson gson = new Gson();

    // 默认颜色配置（defaultColorPro） 当前颜色配置 (currentColorPro)
    private Map<String, String> defaultColorPro = new HashMap<String, String>();
    private Map<String, String> currentColorPro = new HashMap<String, String>();
    private static String themeFileName="theme.properties";
    private static ThemeEngine instance = new ThemeEngine();

    private final String propertyColorName = "/assets/defaultTheme.properties";

    private ThemeEngine()
    {
        init();
    }

    public static ThemeEngine getInstance(){
        // If either ID is blank, the theme resets to defaults and the cached pair is cleared.
        // Otherwise the file is reloaded only when the pair differs: a first call with person P
        // and community C finds null cached IDs, so it loads and caches P and C, and a second call
        // with the same pair reuses the map untouched.
        if(StringUtil.isBlank(DJCacheUtil.readCommunityID())||StringUtil.isBlank(DJCacheUtil.readPersonID())){
            // 如果社区ID 或者 人员信息为空， 则读取缺省主题。
            instance.currentColorPro.clear();
            instance.currentColorPro.putAll(instance.defaultColorPro);
            currentCommunityID = null;
            currentPersonID = null;
        }else {

            // 判断社区 和 人员是否变更
            if (!(DJCacheUtil.readCommunityID().equals(currentCommunityID)&&DJCacheUtil.readPersonID().equals(currentPersonID))) {
                // 加载主题颜色信息
                instance.loadThemeColorByFilePath();
                // IDs are cached only after loading, so the comparison above treats any change of
                // person or community as a new theme.
                currentPersonID = DJCacheUtil.readPersonID();
                currentCommunityID = DJCacheUtil.readCommunityID();
            }
        }

		return instance;
	}

	private void init()
	{
		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		try {
			// Despite the .properties name, the resource is parsed as one JSON object of string
			// pairs, and its lines are joined without separators before parsing.
			inputReader = new InputStreamReader(ThemeEngine.class.getResourceAsStream(propertyColorName));
			bufReader = new BufferedReader(inputReader);
			String line = null;
			StringBuffer jsonStr = new StringBuffer();
			while((line = bufReader.readLine()) != null){
				jsonStr.append(line);
			}
			// Replaces the map object rather than filling it, then copies it into the current map
			// so both start equal.
			defaultColorPro =  gson.fromJson(jsonStr.toString(), new TypeToken<Map<String, String>>(){}.getType());
            currentColorPro.clear();
			currentColorPro.putAll(defaultColorPro);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			 try {
				if(bufReader!=null){
					bufReader.close();
				}
				
				if(inputReader!=null){
					inputReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}


    public void loadThemeColorByFilePath() {

        // Starts from a fresh copy of the defaults, so blank IDs, a missing file or a read error
        // leave the default theme in effect.
        currentColorPro.clear();
        currentColorPro.putAll(defaultColorPro);
        if(StringUtil.isBlank(DJCacheUtil.readCommunityID())||StringUtil.isBlank(DJCacheUtil.readPersonID())){
            // 如果社区ID 或者 人员信息为空， 则读取缺省主题。
            return;
        }

        File themeHome = DJFileUtil.getThemeResourceFolder();
        // The path is themeRoot/personID/communityID/theme.properties, the same one saveFileByJson
        // writes.
        File personFolder = FilePathUtil.getDir(themeHome, DJCacheUtil.readPersonID());
        File themeFolder = FilePathUtil.getDir(personFolder, DJCacheUtil.readCommunityID());
        File themeFile = new File(themeFolder, themeFileName);
        if (themeFile.exists()) {
            Map<String, String> tempPro = new HashMap<String, String>();
            InputStreamReader inputReader = null;
            BufferedReader bufReader = null;

            try {
                inputReader = new InputStreamReader(new FileInputStream(themeFile));
                bufReader = new BufferedReader(inputReader);
                String line = null;
                StringBuffer jsonStr = new StringBuffer();
                while ((line = bufReader.readLine()) != null) {
                    jsonStr.append(line);
                }
                tempPro = gson.fromJson(jsonStr.toString(), new TypeToken<Map<String, String>>() {
                }.getType());
                combineTheme(tempPro);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufReader != null) {
                        bufReader.close();
                    }

                    if (inputReader != null) {
                        inputReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }else{
            return ;
        }

    }

    private void saveFileByJson(String jsonStr) {
        File themeHome = DJFileUtil.getThemeResourceFolder();
        File personFolder = FilePathUtil.getDir(themeHome, DJCacheUtil.readPersonID());
        File themeFolder = FilePathUtil.getDir(personFolder, DJCacheUtil.readCommunityID());
        File themeFile = new File(themeFolder, themeFileName);
        // Uses the IDs cached at call time, so the JSON is stored for whoever is current now; an
        // existing file is deleted before FileUtil writes the new text.
        if(themeFile.exists()){
            themeFile.delete();
        }
        FileUtil.saveStringToFile(jsonStr, themeFile.getAbsolutePath());
    }

    /**
     * Merges onto the current map without restoring defaults first, then saves the raw string. An
     * empty string returns at once, and a parse failure is logged, leaving both the map and the
     * file unchanged.
     */
    public void loadThemeColorByJson(String jsonStr){

        if(StringUtil.isEmpty(jsonStr)) {
            return ;
        }

        // 加载主题颜色信息
        try {
            Map<String, String> tempPro = new HashMap<String, String>();
            tempPro = gson.fromJson(jsonStr.toString(), new TypeToken<Map<String, String>>() {
            }.getType());
            combineTheme(tempPro);
            saveFileByJson(jsonStr);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 合并默认的 和 当前的
     * @param tempPro
     */
    private void combineTheme(Map<String, String> tempPro){

        // Existing keys are kept but their values are set to null, so keys the new map lacks read
        // as null and getColor falls back. Replacing values of existing keys during iteration is
        // not a structural change, so no ConcurrentModificationException occurs.
        for (Map.Entry<String, String> entry : currentColorPro.entrySet()) {
            currentColorPro.put(entry.getKey(), null);
        }
        // A null map, which Gson returns for empty input, leaves every value null.
        if (tempPro != null) {
            Set<String> keys = tempPro.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                String value = tempPro.get(key);
                // An empty secondPortalBackgroundColor is replaced by the value last given to
                // setSubPageBackBgColor, which is null if it was never set.
                if (StringUtil.isNotEmpty(key) && key.equals("secondPortalBackgroundColor")) {
                    value = StringUtil.isEmpty(value) ? mSecondPortalBackgroundColor : value;
                }
                currentColorPro.put(key, value);
            }
        }
    }



    /**
     * 根据颜色属性名称获取 Android颜色 (失败时使用白色)
     * @param colorType
     * @return
     */
    public int getColor(String colorType){
        return ResourceUtils.toAndroidColor(currentColorPro.get(colorType), -1);
    }

    /**
     * 根据颜色属性名称获取 Android颜色 (失败时使用提供默认颜色)
     * @param colorType
     * @return
     */
    public int getColor(String colorType , int defaultColorResource){
        // The fallback resource is resolved through the static application context on every call,
        // even when the theme supplies a value.
        return ResourceUtils.toAndroidColor(currentColorPro.get(colorType), context.getResources().getColor(defaultColorResource));
    }

    /**
     * Calls getInstance, which may reload the theme first. It uses themeColor when that entry is
     * non-blank, otherwise titleBackGroundColor, both with the same fallback resource.
     */
    public int getThemeColor(int defaultColorResource){

        String themeColor = getInstance().getProperties("themeColor");

        return StringUtil.isBlank(themeColor) ?
                getInstance().getColor("titleBackGroundColor",defaultColorResource):
                getInstance().getColor("themeColor",defaultColorResource);
    }

    public String getProperties(String type){
        return currentColorPro.get(type);
    }


    public Drawable getPortalBgDrawable(String filePath){
        return ImageUtil.openBigDrawableByPath(context, filePath);
    }

    private String mSecondPortalBackgroundColor;
    public void setSubPageBackBgColor(String secondPortalBackgroundColor){
        mSecondPortalBackgroundColor = secondPortalBackgroundColor;

        // The value is also written straight into the current map. A later reset to defaults
        // overwrites or removes it, and combineTheme restores it only when the loaded theme has
        // this key with an empty value.
        currentColorPro.put("secondPortalBackgroundColor", mSecondPortalBackgroundColor);
    }

    public void loadSubThemeColorByJson(MPortalTheme portalTheme ,String portalID,String communityID,String personID)
    {
        // Stores the theme object through DJCacheUtil under the portal, community and person IDs;
        // nothing is parsed here and the colour map is not changed.
        DJCacheUtil.keepPortalTheme(portalTheme,portalID,communityID,personID);
    }

    public MPortalTheme getSubTheme(String portalID,String communityID,String personID)
    {
        return DJCacheUtil.readPortalTheme(portalID,communityID,personID);
    }


}
