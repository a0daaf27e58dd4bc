/*
 * Shows a bottom sheet of share platforms and extra page actions, then hands the user's choice
 * back through the activity result. loadLayout reads the option flags and an optional web menu
 * parameter from the launching intent, and findView depends on those fields to show or hide each
 * action row. Each section removed takes a fixed dp height off the inner panel. initPlatForm fills
 * the horizontal platform strip. A platform tap returns code 1 with extras, an action row returns
 * a ShareUtils result code, and cancel or an outside touch closes with the default cancelled
 * result.
 */
package com.cydetia.view.share.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.util.PhoneUtil;
import com.cydetia.view.other.widget.RecCircleView;
import com.cydetia.view.share.BaseShare;
import com.cydetia.view.share.PlatForm;
import com.cydetia.view.share.ShareFactory;
import com.cydetia.view.share.ShareManager;
import com.cydetia.view.yixincaifu.R;

import java.util.Arrays;
import java.util.List;

public class ShareActivity extends CydetiaBaseActivity {

	/**
	 * Menu parameter from a web page; when present, its option list decides both the action rows
	 * and the platform list, and it is put back into the result when a platform is chosen.
	 */
	private JSShowOptMenuParam menuParam;
	private LinearLayout platform_ll;
	private HorizontalScrollView platform_hsv;
	private Button share_cancel;
	private RelativeLayout outside;
	private RelativeLayout inside;
	private RelativeLayout operate_more;
	private LinearLayout ll_browser;
	private LinearLayout ll_forward;
	private LinearLayout ll_delete;
	private LinearLayout ll_tipoff;
	private LinearLayout ll_refresh;
	private LinearLayout ll_instructions;
	private LinearLayout ll_recommend;
	private boolean canForward;     // 转发、收藏
	private boolean canShare;       // 是否需要分享到其他页面
	private boolean isMe;           // 是否i是自己的，表示收藏功能
	private boolean canTipoff;      // 是否需要举报
	private boolean canRefresh;     // 是否需要刷新
	private boolean canBrowser;     // 是否需要用浏览器打开
	private boolean canInstructions;// 是否需要频道指令中心
	private boolean canRecommend;   // 是否需要频道推荐
	/**
	 * Stays null when no menu parameter was passed, and then the boolean flags alone decide the
	 * rows.
	 */
	private String[] optMenus;
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_share);
		setSwipeBackEnable(false);
		
		Intent intent = getIntent();
		menuParam = (JSShowOptMenuParam) intent.getSerializableExtra("menuParam");
		if(menuParam!=null)optMenus = menuParam.getOptList();
		// Every flag defaults to false, so a launch without extras shows no action rows, and a tap
		// on an installed platform returns RESULT_FORBIDDEN.
		canForward = intent.getBooleanExtra("canForward", false);
		canShare = intent.getBooleanExtra("canShare", false);
		isMe = intent.getBooleanExtra("isMe", false);
		canTipoff = intent.getBooleanExtra("canTipoff", false);
		canRefresh = intent.getBooleanExtra("canRefresh", false);
		canBrowser = intent.getBooleanExtra("canBrowser", false);
		canInstructions = intent.getBooleanExtra("canInstructions", false);
		canRecommend = intent.getBooleanExtra("canRecommend", false);
		//屏蔽日志
		setCanLog(false);
	}

	@Override
	protected void findView() {
		
		platform_ll = (LinearLayout) findViewById(R.id.platform_ll);
		platform_hsv = (HorizontalScrollView) findViewById(R.id.platform_hsv);
		outside = (RelativeLayout) findViewById(R.id.outside);
		share_cancel = (Button) findViewById(R.id.share_cancel);
		inside = (RelativeLayout) findViewById(R.id.inside);
		inside.setBackgroundColor(mContext.getResources().getColor(R.color.color_edeef2));
		operate_more = (RelativeLayout) findViewById(R.id.operate_more);
		ll_browser = (LinearLayout) findViewById(R.id.ll_browser);
		
		ll_forward = (LinearLayout) findViewById(R.id.ll_forward);
		
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		
		ll_tipoff = (LinearLayout) findViewById(R.id.ll_tipoff);
		ll_refresh = (LinearLayout) findViewById(R.id.ll_refresh);
		ll_instructions = (LinearLayout) findViewById(R.id.ll_instructions);
		ll_recommend = (LinearLayout) findViewById(R.id.ll_recommend);
		
	
		// The action area is dropped only when tipoff, delete, forward and refresh are all off;
		// browser, instructions or recommend alone do not keep it.
		if(!canTipoff && !isMe && !canForward && !canRefresh){
			operate_more.setVisibility(View.GONE);
			inside.getLayoutParams().height -= PhoneUtil.dip2px(mContext, 55);
		}else{  // 显示需要显示的菜单
			ll_forward.setVisibility(canForward ? View.VISIBLE : View.GONE);
			ll_delete.setVisibility(isMe ? View.VISIBLE : View.GONE);
			ll_refresh.setVisibility(canRefresh ? View.VISIBLE : View.GONE);
			ll_browser.setVisibility(canBrowser ? View.VISIBLE : View.GONE);
			ll_instructions.setVisibility(canInstructions ? View.VISIBLE : View.GONE);
			ll_recommend.setVisibility(canRecommend ? View.VISIBLE : View.GONE);
			// Tipoff shows only if the caller allows it, the IsTurnOffReport customization is off,
			// and isMe is false.
			if (canTipoff) {
				if (Configuration.isCustomizationSupport(mContext, R.string.IsTurnOffReport)) {
					ll_tipoff.setVisibility(View.GONE);
				} else {
					ll_tipoff.setVisibility(isMe ? View.GONE : View.VISIBLE);
				}
			} else {
				ll_tipoff.setVisibility(View.GONE);
			}
		}
		/******************************H5菜单处理*************************************/
		if (optMenus != null) {
			if (Arrays.asList(optMenus).contains("menuItem:openWithBrowser")) {
				ll_browser.setVisibility(View.VISIBLE);
			}else ll_browser.setVisibility(View.GONE);  
			
			if (Arrays.asList(optMenus).contains("menuItem:forward")) {
				ll_forward.setVisibility(View.VISIBLE);
			}else ll_forward.setVisibility(View.GONE);
			
			if (Arrays.asList(optMenus).contains("menuItem:refresh")) {
				ll_refresh.setVisibility(View.VISIBLE);
			}else ll_refresh.setVisibility(View.GONE);

			
			if (Arrays.asList(optMenus).contains("menuItem:tipoff")) {
				ll_tipoff.setVisibility(View.VISIBLE);
			}else ll_tipoff.setVisibility(View.GONE);
			
			if (Arrays.asList(optMenus).contains("menuItem:instructions")) {
				ll_instructions.setVisibility(View.VISIBLE);
			}else ll_instructions.setVisibility(View.GONE);
			
			if (Arrays.asList(optMenus).contains("menuItem:recommend")) {
				ll_recommend.setVisibility(View.VISIBLE);
			}else ll_recommend.setVisibility(View.GONE);
			
			// The delete row is not checked here, so only these six decide whether the action area
			// is dropped.
			if (ll_browser.getVisibility() == View.GONE && ll_forward.getVisibility() == View.GONE
					&& ll_refresh.getVisibility() == View.GONE && ll_tipoff.getVisibility() == View.GONE 
					&& ll_instructions.getVisibility() == View.GONE && ll_recommend.getVisibility() == View.GONE
					&& operate_more.getVisibility() != View.GONE) {
				operate_more.setVisibility(View.GONE);//如果所有菜单都隐藏，则我也隐藏
				// This subtraction is skipped when the 55dp one above already removed the same
				// row.
				inside.getLayoutParams().height -= PhoneUtil.dip2px(mContext, 100);
			}
		}
		/******************************H5菜单处理*************************************/
		
		
	}

	@Override
	protected void setListener() {
		// Any touch on the area outside the panel closes the sheet and consumes the event; no
		// result is set, so the caller gets RESULT_CANCELED.
		outside.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				// Zero animations make the sheet close with no transition; every close path in
				// this class does the same.
				overridePendingTransition(0, 0);
				return true;
			}
		});
		ll_browser.setOnClickListener(this);
		ll_forward.setOnClickListener(this);
		ll_delete.setOnClickListener(this);
		ll_tipoff.setOnClickListener(this);
		ll_refresh.setOnClickListener(this);
		share_cancel.setOnClickListener(this);
		ll_instructions.setOnClickListener(this);
		ll_recommend.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View view) {
		// Each action row maps to one ShareUtils result code, which ShareUtils.onActivityResult
		// passes to shareOperate; cancel sets no result and is ignored there.
		switch (view.getId()) {
		case R.id.share_cancel:
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_forward:
			setResult(ShareUtils.RESULT_TRANFORM);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_browser:
			setResult(ShareUtils.RESULT_BROWSER);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_refresh:
			setResult(ShareUtils.RESULT_REFRESH);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_instructions:
			setResult(ShareUtils.RESULT_INSTRUCTIONS);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_recommend:
			setResult(ShareUtils.RESULT_RECOMMEND);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_tipoff:
			setResult(ShareUtils.RESULT_TIPOFF);
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.ll_delete:
			setResult(ShareUtils.RESULT_DELETE);
			finish();
			overridePendingTransition(0, 0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void processLogic() {
		initPlatForm();
	}
	
	/**
	 * Builds one circle-and-label item per platform from ShareManager.getPlatforms, which also
	 * receives optMenus; an empty list takes 100dp off the panel height instead.
	 */
	@SuppressLint("InflateParams")
	private void initPlatForm() {
		String pkgName = mContext.getPackageName();
		LayoutInflater mInflater = getLayoutInflater();
		List<PlatForm> platforms = ShareManager.getPlatforms(mContext, optMenus);
		int platformCount = platforms.size();
		if (platformCount <= 0) {
			inside.getLayoutParams().height -= PhoneUtil.dip2px(mContext, 100);
		}
		for (int i = 0; i < platformCount; i++) {
			final PlatForm platform = platforms.get(i);
			View view = mInflater.inflate(R.layout.view_share_page_item, null);
			RecCircleView rcv = (RecCircleView) view
					.findViewById(R.id.adapter_shareitem_iv);
			TextView tv = (TextView) view.findViewById(R.id.adapter_shareitem_tv);
			// The icon is a string resource named by getIcon, looked up by name in this package
			// and drawn as text in the circle.
			rcv.setText(getResources().getIdentifier(platform.getIcon(), "string", pkgName));
			rcv.setCirclePaintColor(mContext.getResources().getColor(platform.getNormalColor()));
			tv.setText(platform.getTitle());
			final BaseShare share = ShareFactory.getSharePlatform(mContext, platform.getType());
			// Platforms whose app is not installed are still listed, painted grey instead of their
			// own colour.
			if (!share.isInstalled()) {
				rcv.setCirclePaintColor(mContext.getResources().getColor(R.color.color_999999));
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Installed with canShare: result 1 carries the platform type and menu
					// parameter under the keys ShareUtils reads. Installed without canShare:
					// RESULT_FORBIDDEN. Not installed: only a toast, and the sheet stays open.
					if (share.isInstalled()) {
						if (canShare) {
							Intent data = new Intent();
							data.putExtra("platform", platform.getType());
							data.putExtra("menuParam", menuParam);
							setResult(1, data);
						} else {
							setResult(ShareUtils.RESULT_FORBIDDEN);
						}
						finish();												
						overridePendingTransition(0, 0);						
					} else {
						ToastUtil.showMessage(mContext, getResources().getString(R.string.share_uninstalled)
										+ platform.getTitle()
										+ getResources().getString(R.string.share_low_version));

					}
				}
				
			});
			
			// Each item fills the strip height, with 5dp side margins, and is centred vertically.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setMargins(PhoneUtil.dip2px(mContext, 5), 0, PhoneUtil.dip2px(mContext, 5), 0);
			layout.gravity = Gravity.CENTER_VERTICAL;
			platform_ll.addView(view, layout);
		}
	}


	@Override
	public String getPageID() {
		return null;
	}

}
