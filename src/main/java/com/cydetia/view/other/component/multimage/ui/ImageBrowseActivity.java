/*
 * Shows a swipeable pager over image paths passed in the launch intent and lets the user tick or
 * untick each page into mSelectedDatas. The number of ticks is capped so that haveSelectedCount
 * plus this screen's ticks stays within allImageCount. loadLayout reads the extras and builds the
 * adapter, and the page-change listener keeps the tick button in step with the page in view. Send
 * either compresses the selection through MultImageUtils and returns paths plus file Uris, or,
 * when from is "attach", returns the raw list. Back stores the selection through Util and returns
 * RESULT_FIRST_USER.
 */
package com.cydetia.view.other.component.multimage.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.component.multimage.adapter.ImagePagerAdapter;
import com.cydetia.view.other.component.multimage.util.MultImageUtils;
import com.cydetia.view.other.component.multimage.util.Util;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;

/**
 * @Description : 图片浏览界面
 */
public class ImageBrowseActivity extends CydetiaBaseActivity {
	public static final String EXTRA_INDEX = "extra_index";
	/**
	 * Paths to page through; when this extra is absent, the EXTRA_SELECTED_IMAGES list is paged
	 * instead.
	 */
	public static final String EXTRA_IMAGES = "extra_images";
	public static final String EXTRA_SELECTED_IMAGES = "extra_selected_images";
	public static final String EXTRA_TITLE = "extra_title";
	
	/**
	 * Pages shown; replaced by the intent list in loadLayout and handed to ImagePagerAdapter.
	 */
	private ArrayList<String> mDatas = new ArrayList<String>();
	/**
	 * Ticked paths, holding no duplicates because adding checks contains first; may be null from
	 * the intent until loadLayout replaces it.
	 */
	private ArrayList<String> mSelectedDatas = new ArrayList<String>();
	private int mPageIndex = 0;
	private ImagePagerAdapter mImageAdapter = null;
	private ViewPager mViewPager = null;
	private LinearLayout llReturn;
	private TrackBackGroundButton btnSend;
	private TextView tvTitle;
	private TextView tvPreview, tvCancel;
	private Button cbChoose;
	private View rl_top;
	private View rl_bottom;
	
	/**
	 * Images picked before this screen opened, read from the "haveSelectedCount" extra; it counts
	 * toward both the cap and the label.
	 */
	private int haveSelectedCount;
	/**最多可选的图片数**/
	int allImageCount;
	private Context mContext;
	private RelativeLayout topbar;
	private String title;
	/**
	 * The value "attach" skips compression on send and skips storing the selection on back.
	 */
	String from;

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {

	}

	private void initViews() {
		mContext = this;
		mViewPager = (ViewPager) findViewById(R.id.image_vp);
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		btnSend = (TrackBackGroundButton) findViewById(R.id.btn_send);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		cbChoose = (Button) findViewById(R.id.cb_choose);
		tvPreview = (TextView) findViewById(R.id.tv_preview);
		// Reads the Util selection for the labels; at this call haveSelectedCount and
		// allImageCount still hold their defaults, because loadLayout reads the extras only after
		// initViews returns.
		showImageCount();
		cbChoose.setVisibility(View.VISIBLE);
		tvPreview.setVisibility(View.GONE);
		rl_top = findViewById(R.id.rl_top);
		rl_bottom = findViewById(R.id.rl_bottom);
		llReturn = (LinearLayout) findViewById(R.id.ll_return);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		mViewPager.setOnClickListener(this);
		cbChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Path of the page currently in view, which is the one being ticked or unticked.
				String path = (String) mImageAdapter.getItem(mViewPager
						.getCurrentItem());
				if(!cbChoose.isSelected()){
					// A path is added only while earlier picks plus this screen's list are under allImageCount.
					// haveSelectedCount is counted in this check as well as in the label.
					if(haveSelectedCount+mSelectedDatas.size()<allImageCount){
						cbChoose.setSelected(true);
						if (!mSelectedDatas.contains(path))
							mSelectedDatas.add(path);
					}else{
						// Reached once the sum equals the cap, e.g. 3 earlier picks plus 6 here
						// against a cap of 9.
						String tips=mContext.getString(R.string.tips_overtop_pic_count,""+allImageCount);
						Toast.makeText(mContext, tips, Toast.LENGTH_LONG).show();
					}
				}else{
					cbChoose.setSelected(false);
					mSelectedDatas.remove(path);
				}
				// With 3 earlier picks, 2 here and a cap of 9, the label gets "5/9"; with none
				// here it falls back to the plain send text.
				int size = mSelectedDatas.size();
				if (size > 0) {
					btnSend.getLeftText().setText(getString(R.string.btn_send_pic_1, (haveSelectedCount+size)+"/"+allImageCount));
				} else {
					btnSend.getLeftText().setText(R.string.btn_send_pic);
				}
			}
		});
	}

	@Override
	protected void addCutomeViews() {
		// Registers the top bar and send button for theming with "titleBackGroundColor", falling
		// back to topbar_blue.
		super.addCutomeViews();
		customViews.add(new CustomView(topbar, 0,
				ThemeEngine.getInstance().getColor("titleBackGroundColor",
						R.color.topbar_blue)));
		customViews.add(new CustomView(btnSend, 0,
				ThemeEngine.getInstance().getColor("titleBackGroundColor",
						R.color.topbar_blue)));
	}

	private void showImageCount() {
		// Uses the selection stored through Util, not mSelectedDatas; e.g. 2 stored and 1 earlier
		// gives "3/9" and a preview count of 2.
		ArrayList<String> lists=Util.getSeletedImages(this);
		int size=lists.size();

		if (haveSelectedCount+size > 0) {
			btnSend.getLeftText().setText(getString(R.string.btn_send_pic_1, (haveSelectedCount+size)+"/"+allImageCount));
			tvPreview.setText(getString(R.string.btn_preview_1, "" + (size)));
		} else {
			btnSend.getLeftText().setText(R.string.btn_send_pic);
			tvPreview.setText(R.string.btn_preview);
		}
	}

	@Override
	public void onBackPressed() {
			/**将已选的图片数据保存起来*/
			if(mSelectedDatas!=null&&!"attach".equals(from)){
				Util.saveSelectedImags(this, mSelectedDatas);
			}
		// RESULT_FIRST_USER tells ImageFolerActivity to re-read the stored selection and refresh
		// its labels.
		setResult(RESULT_FIRST_USER);
		super.onBackPressed();
	}
	
	@Override
	protected void loadLayout() {
		// Must precede initViews, whose findViewById calls need this layout.
		setContentView(R.layout.activity_image_browse);
		initViews();
        Intent intent = getIntent();
        haveSelectedCount = intent.getIntExtra("haveSelectedCount", 0);
        allImageCount = intent.getIntExtra("allImageCount", ImageFolerActivity.IMAGE_COUNT);
        // The preview flow passes the same list under both keys, so paging and ticks start from
        // one list.
        if (intent.hasExtra(EXTRA_IMAGES)) {
			mDatas = intent
					.getStringArrayListExtra(EXTRA_IMAGES);
		} else {
			mDatas = intent
					.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
		}
        from =intent.getStringExtra("from");
		mSelectedDatas = intent
				.getStringArrayListExtra(EXTRA_SELECTED_IMAGES);
		mPageIndex = intent.getIntExtra(EXTRA_INDEX, 0);
		mImageAdapter = new ImagePagerAdapter(mDatas);
		mViewPager.setAdapter(mImageAdapter);
		// On each page change, the tick follows whether that page's path is in the selection, and
		// the title shows position over total.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mPageIndex = position;
				mViewPager.setCurrentItem(mPageIndex);
				boolean isChecked=mSelectedDatas.contains(mImageAdapter.getItem(position));
				cbChoose.setSelected(isChecked);
				if(!TextUtils.isEmpty(title)){
					tvTitle.setText(title+" ("+(mPageIndex+1)+"/"+mDatas.size()+")");
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
		mViewPager.setCurrentItem(mPageIndex);
		// A missing selected-images extra becomes an empty list, so the listeners never see null.
		if (mSelectedDatas == null) {
			mSelectedDatas = new ArrayList<String>();
		} else {
			int size = mSelectedDatas.size();
			if (size > 0) {
				btnSend.getLeftText().setText(String.format(getString(R.string.btn_send_pic_1), (haveSelectedCount+size)+"/"+allImageCount));
			}
		}
		// Ticks the first page when it is already selected; the isEmpty guard keeps get from
		// running on an empty page list.
		if(!StringUtil.isEmpty(mDatas)&&mSelectedDatas.contains(mDatas.get(mPageIndex))){
			cbChoose.setSelected(true);
		}
		title = getIntent().getStringExtra(EXTRA_TITLE);
		if(!TextUtils.isEmpty(title)){
			// E.g. title "Camera" on page 0 of 5 shows "Camera (1/5)".
			tvTitle.setText(title+" ("+(mPageIndex+1)+"/"+mDatas.size()+")");
		}
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel: {// 关闭
			// Closes with RESULT_CANCELED and does not store the selection.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		case R.id.btn_send: {// 完成
			if (!"attach".equals(from)) {
				// An empty selection gets a toast and the screen stays open.
				if(mSelectedDatas != null&&mSelectedDatas.size()!=0){
					if(mSelectedDatas != null){
						progressShow(getResources().getString(R.string.processing_image_manage), false);
						// The progress dialog cannot be cancelled; the callback hides it and
						// returns compressed paths under IMAGE_PATHS and as Uris.
						MultImageUtils.compressImage(mSelectedDatas,new MultImageUtils.CompressListener() {
							@Override
							public void onCompressFinish(ArrayList<String> result) {
								progressHide();
								// 返回的是本地文件的位置
								Intent data = new Intent();
								data.putStringArrayListExtra(
										ImageFolerActivity.IMAGE_PATHS,
										result);
								// 设置返回的URI类型数据
								ArrayList<Uri> uris = new ArrayList<Uri>();
								for (int i = 0; i < result.size(); i++) {
									String uriPath = "file://" + result.get(i);
									uris.add(Uri.parse(uriPath));
								}
								data.putExtra("android.intent.extra.RETURN_RESULT", uris);
								setResult(RESULT_OK, data);
								finish();
							}
						});
					}
				}else{
					ToastUtil.showMessage(mContext,
							getResources().getString(R.string.tips_no_choose_pic));
				}
			}else {
				// Attach mode returns the ticked paths as they are, with no compression and no Uri
				// list.
				Intent data = new Intent();
				data.putStringArrayListExtra(
						ImageFolerActivity.IMAGE_PATHS,
						mSelectedDatas);
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		}
		case R.id.ll_return: {
			// Goes through onBackPressed so the selection is stored before closing.
			onBackPressed();
			break;
		}
		case R.id.image_vp: {
			// Both bars are shown only when both are hidden; any other state hides both.
			boolean isShow = rl_top.getVisibility() != View.VISIBLE
					&& rl_bottom.getVisibility() != View.VISIBLE;
			int visibility = isShow ? View.VISIBLE : View.GONE;
			rl_top.setVisibility(visibility);
			rl_bottom.setVisibility(visibility);
			break;
		}

		default:
			break;
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
