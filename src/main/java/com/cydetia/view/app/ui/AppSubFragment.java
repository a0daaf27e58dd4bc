/*
 * Shows a second-level portal page for one PresetMenu in the web view inherited from
 * AppBaseFragment. The menu comes from the host activity's intent, or else from the fragment
 * arguments. processLogic, onStartFragment, pull-to-refresh, the retry listener and the try-again
 * button all go through loadView. loadView asks portalService for the page under the sub-page
 * company ID when the menu has one, then either writes the returned HTML file into appView or asks
 * the loaded page to refresh its data, and switches the progress and error overlays. Each
 * successful load re-reads the sub theme and background colour that refreshTheme and
 * setCustomTitle use. When instructions are enabled, a permission lookup caches flags and is
 * repeated on pause until one succeeds.
 */
package com.cydetia.view.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.portal.MPortalTheme;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.widget.PullToRefreshLayout;
import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * APP二级页面
 */
public class AppSubFragment extends AppBaseFragment {

  /**
   * Argument key for a boolean that marks the page as opened outside the home page. When true, the
   * menu button acts as a back button that finishes the activity.
   */
  public static final String FROM_NONHOMEPAGE = "fromNonHomePage";
  private PresetMenu presetMenu;

  /**
   * Sub theme read after each successful load. While it is null, refreshTheme keeps only the
   * fallback colour and setCustomTitle never hides the name.
   */
  private MPortalTheme portalTheme;
  /**
   * Fallback background colour, used when no sub background image applies or when loading the
   * image fails or is cancelled.
   */
  private int mSecondPortalBackgroundColor;

  private boolean fromNonMainPage;
 
  @Override
  protected void initData(final Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    // A menu in the activity intent wins over the one in the arguments, and the arguments are only
    // read when the intent has none.
    presetMenu = (PresetMenu) getActivity().getIntent().getSerializableExtra("presetMenu");
    if (presetMenu == null) {
      presetMenu = (PresetMenu) getArguments().getSerializable("presetMenu");
    }
  }

  @Override
  protected void findView() {
    super.findView();

    Bundle bundle = getArguments();
    if (null != bundle) {
      fromNonMainPage = bundle.getBoolean(FROM_NONHOMEPAGE);
    }

    // Non-home mode shows the menu button with a back icon and hides the holder view.
    if (fromNonMainPage) {
      button_menu.setVisibility(View.VISIBLE);
      icon_switch.setText(R.string.icon_goback);
      holder.setVisibility(View.GONE);
    }
  }

  @Override
  public void clickButtonMenu() {
    if (mActivity != null && fromNonMainPage) {
      mActivity.finish();
    }
  }

  @Override
  protected void setListener() {
    super.setListener();
 

    pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh reloads without cache and without the progress overlay, tells the page script to
        // reload its current tab, and closes the refresh header at once rather than waiting for
        // the load to finish.
        loadView(false, false);
        appView.loadUrl("javascript:web.reloadTabByIndex()");
        pullToRefreshLayout.refreshFinish(0);
      }

      @Override
      public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

      }
    });

    topbarView.setVisibility(View.VISIBLE);
    if (fromNonMainPage) {
      notification_unread.setVisibility(View.GONE);
    } else {
      button_menu.setVisibility(View.INVISIBLE);
    }

    scan.setVisibility(View.INVISIBLE);
    ll_search.setVisibility(View.INVISIBLE);

    notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {
      @Override
      public void onRetry() {
        loadView(false, true);
      }
    });
  }

  @Override
  public void onStartFragment() {
    // A curStatus of -1 skips the check. When the cached status differs from curStatus, the app is
    // exited and MainActivity is started again, carrying over this intent's status tag and reason.
    if (curStatus != -1 && curStatus != DJCacheUtil.readStatusInt(mContext)) {
      curStatus = DJCacheUtil.readStatusInt(mContext);
      if (null != mApplication) {
        int tag = getActivity().getIntent().getIntExtra("statusTag", -1);
        String reason = getActivity().getIntent().getStringExtra("statusTagReason");
        mApplication.exitApp(null);

        Intent intent = new Intent();
        intent.putExtra("statusTag", tag);
        intent.putExtra("statusTagReason", reason);
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
      }
    }

    // Runs on every start, whether or not a restart was launched above.
    onForceRefresh();
    super.onStartFragment();
  }

  @Override
  protected void processLogic() {
    setCustomTitle();
    loadView(false, true);
  }

  /**
   * loadCache is passed on to portalService. showProgress shows the loading overlay and also
   * forces the returned HTML file to be reloaded even when the response code does not ask for an
   * update.
   */
  public void loadView(final boolean loadCache, final Boolean showProgress) {
    if (showProgress) {
      notifyProgressView.getProgressIntroView().setText(mContext.getResources().getString(R.string.refresh_loading));
      notifyView.setVisibility(View.VISIBLE);
      notifyProgressView.setVisibility(View.VISIBLE);
      notifyErrorView.setVisibility(View.INVISIBLE);
    }
    
    if(presetMenu != null){
      // Default community ID, replaced by the menu's sub-page company ID when that ID is not
      // empty.
      String comID = DJCacheUtil.readCommunityID();
      
      String subMainPageId = presetMenu.getSubMainPageCompanyID();
      if(!StringUtil.isEmpty(subMainPageId)){
    	  
        if(Configuration.isSupport(mContext, R.string.IsOpenInstructions)){
          getInstructionPermission(subMainPageId);
        }
        
        comID = subMainPageId;
        // Clears the previous sub status before the asynchronous access check runs. If the check
        // returns no pcStatus, or an empty one, the key stays null.
        DJCacheUtil.keep("sub_main_status", null);
        VisitorCommunityUtil.checkPresetMenuAccessControlBySubID(getActivity(), comID, new DataCallbackHandler<Void, Void, Map>(){
          @Override
          public void onSuccess(Map dataMap) {
            if(null != dataMap && dataMap.containsKey("pcStatus")){
              String pcStatus = (String)dataMap.get("pcStatus");
              String refuse =  (String)dataMap.get("statusMessage");
              
              if(!StringUtil.isEmpty(pcStatus)){
                DJCacheUtil.keep("sub_main_status", pcStatus);
                DJCacheUtil.keep("sub_main_refuse", refuse);
              }
            }
          }
        });
      }
      
      portalService.loadHomePage(comID, loadCache,
    		  presetMenu.getContent(), new DataCallbackHandler<Void, Integer, Response<String>>() {
    	  
    	  @Override
    	  public void onSuccess(Response<String> cacheResp) {

    		  // The "theme" broadcast goes out on every success, including one with empty data.
    		  Intent intent = new Intent();
    		  intent.setAction("theme");
    		  mContext.sendBroadcast(intent);
    		  boolean isSuccess = true;
    		  if (cacheResp != null && StringUtil.isNotBlank(cacheResp.getData())) {
    			  // Example: if the code equals RESPONSE_CODE_NEED_UPDATE, or showProgress is
    			  // true, the file named by the data is read as UTF-8 and loaded. Otherwise the
    			  // current page stays and only its refreshData script runs.
    			  if (Integer.valueOf(RESPONSE_CODE_NEED_UPDATE).equals(cacheResp.getCode())
    					  || showProgress) {
    				  try {
    					  File file = new File(cacheResp.getData());
    					  String urlContent = new String(FileUtil.getBytes(file.getAbsolutePath()), "UTF-8");
    					  appView.loadDataWithBaseURL("file://" + file.getParent() + "/", urlContent, "text/html", "UTF-8",
    							  null);

    				  } catch (Exception e) {
    					  isSuccess = false;
    					  e.printStackTrace();
    				  }
    			  } else {
    				  appView.loadUrl("javascript:web.refreshData();");
    			  }
    		  } else {
    			  // Null or blank data counts as a failure and shows the error overlay.
    			  isSuccess = false;
    		  }

    		  if (!isSuccess) {
    			  notifyView.setVisibility(View.VISIBLE);
    			  notifyProgressView.setVisibility(View.INVISIBLE);
    			  notifyErrorView.setVisibility(View.VISIBLE);
    		  }
    		  // Theme values are re-read after each success, and the title is then reapplied so
    		  // that a hideName setting takes effect.
    		  mSecondPortalBackgroundColor = ThemeEngine.getInstance().getColor("secondPortalBackgroundColor", R.color.tab_bg);
    		  portalTheme = ThemeEngine.getInstance().getSubTheme(presetMenu.getContent(), DJCacheUtil.readCommunityID(),
    				  DJCacheUtil.readPersonID());

    		  setCustomTitle();
    		  super.onSuccess(cacheResp);
    	  }

    	  @Override
    	  public void onProgressUpdate(Integer... value) {
    		  // Only the first value is used, as the progress bar position.
    		  notifyProgressView.getProgressView().setProgress(value[0]);
    		  super.onProgressUpdate(value);
    	  }

    	  @Override
    	  public void onError(AppException exception) {
    		  notifyView.setVisibility(View.VISIBLE);
    		  notifyProgressView.setVisibility(View.INVISIBLE);
    		  notifyErrorView.setVisibility(View.VISIBLE);
    		  super.onError(exception);
    	  }

    	  @Override
    	  public void onHandleFinal() {
    		  // Closes the pull-to-refresh header from the final callback.
    		  pullToRefreshLayout.refreshFinish(0);
    		  super.onHandleFinal();
    	  }
    	  
      });
    }else{      
      // Without a menu there is nothing to load, so the error state is shown directly.
      pullToRefreshLayout.refreshFinish(0);
      notifyView.setVisibility(View.VISIBLE);
      notifyProgressView.setVisibility(View.INVISIBLE);
      notifyErrorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClickEvent(View view) {

    super.onClickEvent(view);
    switch (view.getId()) {

      case R.id.button_try_again:
        loadView(false, true);
        break;

      default:
        break;
    }
  }

  @Override
  protected void refreshTheme() {
    super.refreshTheme();

    // The image is used only when the style equals 1 and the image name is not blank. Every other
    // case, and image failure or cancellation, falls back to mSecondPortalBackgroundColor.
    if (null != portalTheme && StringUtil.isNotBlank(portalTheme.getSecondBackgroundImage())
        && portalTheme.getSecondBackgroundStyle() == 1) {
      String bgImgUrl =
          UrlUtil.getPictureDownloadUrl(DJCacheUtil.readCommunityID(), portalTheme.getSecondBackgroundImage(), 2);
      ImageLoader.loadImage(bgImgUrl, new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

          rl_app_bg.setBackgroundColor(mSecondPortalBackgroundColor);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

          rl_app_bg.setBackground(new BitmapDrawable(mContext.getResources(), loadedImage));
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

          rl_app_bg.setBackgroundColor(mSecondPortalBackgroundColor);
        }
      });
    } else {
      rl_app_bg.setBackgroundColor(mSecondPortalBackgroundColor);
    }

    if (null != portalTheme) {
      if (portalTheme.getTitleBackGroundColor() != null) {
        topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor",
            R.color.topbar_blue));

        if (topbarView.getBackground() != null) {
          // Opacity is a percentage that defaults to 100 and is scaled to a 0–255 alpha. For
          // example, 50 gives 50*255/100 = 127 through integer division.
          int opacity = 100;
          if (portalTheme.getTitleBackGroundOpacity() != null) {
            opacity = portalTheme.getTitleBackGroundOpacity().intValue();
          }

          topbarView.getBackground().setAlpha(opacity * 255 / 100);
        }
      }

      String topStyleType = portalTheme.getTopStyleType();
      String bgImgUrl = null;
      // Any top style other than customImg leaves the URL null, and that null is what topbarBgView
      // is loaded with.
      if ("customImg".equalsIgnoreCase(topStyleType)) {
        bgImgUrl = portalTheme.getTitleImgUrl();
      }

      Glide.with(this).load(bgImgUrl).into(topbarBgView);
    }
  }

  @Override
  public void onForceRefresh() {
    loadView(false, false);
    super.onForceRefresh();
  }
  
  /**
   * Set once a permission lookup returns success with content. Until then, onPause repeats the
   * lookup.
   */
  private boolean isSuccessRight;
  
  private void getInstructionPermission(String comID){
    CommentService service = ServiceFactory.getCommentService(mContext);
    service.getRight(comID, DJCacheUtil.readPersonID(), new DefaultDataCallbackHandler<Void, Void, MReturnObject>(){
      @Override
      public void onSuccess(MReturnObject result) {
        super.onSuccess(result);
        
        // Only a successful result with content is used. The instruction flag and the recommended
        // tag list, stored as JSON, are cached only when their keys are present, so earlier cached
        // values otherwise remain.
        if(result.isSuccess() && result.getContent() != null){
          Map map = (Map) result.getContent();
          if(map.containsKey("instruction")){
            DJCacheUtil.keepBoolean(mContext, "isSupportInstructions2", (Boolean) map.get("instruction"));
          }
          
          if(map.containsKey("recommendTagIDList")){
            ArrayList list = (ArrayList) map.get("recommendTagIDList");
            String listJson = JSONUtil.toJSON(list);
            DJCacheUtil.keep("recommendTagIDListJson2", listJson);
          }
          
          isSuccessRight = true;
        }
      }
    });
  }
  
  @Override
  public void onPause() {
    super.onPause();
    // Retries the lookup on each pause while instructions are enabled, a menu with a sub-page ID
    // exists, and no lookup has succeeded yet.
    if(Configuration.isSupport(mContext, R.string.IsOpenInstructions)){
      if(presetMenu != null && !isSuccessRight){
        String comID = presetMenu.getSubMainPageCompanyID();
        if(!StringUtil.isEmpty(comID)){
          getInstructionPermission(comID);
        }
      }
    }
  }

  /**
   * Shows the menu name in place of the title image, and hides it with INVISIBLE, keeping its
   * space, when the theme's topTitleType is hideName. Called once before any theme is loaded, then
   * again after each successful load.
   */
  private void setCustomTitle() {
    // 自定义二级列表标题
    iv_title.setVisibility(View.GONE);
    community_name2.setVisibility(View.VISIBLE);

    if (null != presetMenu) {
      community_name2.setText(presetMenu.getmName());
    }

    if (null != portalTheme) {
      String topTitleType = portalTheme.getTopTitleType();
      if ("hideName".equalsIgnoreCase(topTitleType)) {
        community_name2.setVisibility(View.INVISIBLE);
      }

    }
  }

}
