/*
 * Lists image folders found by ImageLoadTask and serves as the hub of the picker. Tapping a folder
 * opens ImageListActivity, preview opens ImageBrowseActivity on the stored selection, and the
 * camera button launches a capture into a new file. The selection lives behind Util and child
 * screens update it. A RESULT_FIRST_USER return makes this screen re-read it for its labels,
 * RESULT_OK is forwarded to the caller, and RESULT_CANCELED from a child closes this screen too.
 * Send compresses the stored selection and returns paths plus file Uris. onDestroy clears the
 * selection, and saved instance state keeps capturePath across recreation.
 */
package com.cydetia.view.other.component.multimage.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.sdcard.SDCardUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.component.multimage.adapter.ImageGroupAdapter;
import com.cydetia.view.other.component.multimage.listener.OnTaskResultListener;
import com.cydetia.view.other.component.multimage.model.ImageGroup;
import com.cydetia.view.other.component.multimage.task.ImageLoadTask;
import com.cydetia.view.other.component.multimage.util.MultImageUtils;
import com.cydetia.view.other.component.multimage.util.SDcardUtil;
import com.cydetia.view.other.component.multimage.util.TaskUtil;
import com.cydetia.view.other.component.multimage.util.Util;
import com.cydetia.view.other.component.multimage.widget.LoadingLayout;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 相册文件夹列表界面
 */
public class ImageFolerActivity extends CydetiaBaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Request code for both child screens; results are told apart by result code, and camera
	 * results by 8193.
	 */
	public static final int REQUEST_CODE = 0x02;
	/**
	 * Intent key under which compressed image paths are returned to the caller.
	 */
	public static final String IMAGE_PATHS = "image_paths";
	/** 请求返回图片个数**/
	public static final int IMAGE_COUNT = 9;
	private LoadingLayout mLoadingLayout = null;
	private ListView mGroupImagesLv = null;
	private ImageGroupAdapter mGroupAdapter = null;
	private RelativeLayout topbar;
	private TextView tvCancel;
	/**
	 * Picks made before this screen opened; passed on to ImageListActivity and added into the
	 * label count.
	 */
	private int haveSelectedCount;
	/**
	 * Kept so loadImages does not start a second load while one is running.
	 */
	private ImageLoadTask mLoadTask = null;
	private TrackBackGroundButton btnSend;
	private TextView tvPreview;
	private LinearLayout ll_camera;
	private LinearLayout llReturn;
	/** 拍照 照片路径*/
	public File capturePath = null;

	@Override
	protected void findView() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_cancel:
			case R.id.ll_return:
				onBackPressed();
				break;
			case R.id.tv_preview:
				// Opens the preview only when the stored selection holds at least one path.
				ArrayList<String> lists=Util.getSeletedImages(this);
				if(lists.size()>0){
					startToPriview(lists,0,getString(R.string.title_local_picture));
				}
				break;
			case R.id.btn_send://完成返回
			{
					// Reads the stored selection, which the child screens update, rather than any
					// list held here.
					final ArrayList<String> pathList = Util.getSeletedImages(this);
					if(pathList != null&&pathList.size()!=0){
						progressShow(getResources().getString(R.string.processing_image_manage), false);
						MultImageUtils.compressImage(pathList,new MultImageUtils.CompressListener() {
							@Override
							public void onCompressFinish(ArrayList<String> result) {
								progressHide();
							// 返回的是本地文件的位置
							Intent data = new Intent();
							data.putStringArrayListExtra(IMAGE_PATHS, result);
							// 设置返回的URI类型数据
							ArrayList<Uri> uris = new ArrayList<Uri>();
							for (int i=0;i<result.size();i++){
								String uriPath = "file://" + result.get(i);
								uris.add(Uri.parse(uriPath));
							}
							data.putExtra("android.intent.extra.RETURN_RESULT", uris);
							setResult(RESULT_OK, data);
							finish();
							}
						});
					}else{
						ToastUtil.showMessage(mContext,
								getResources().getString(R.string.tips_no_choose_pic));
					}
			}
				break;
			case R.id.ll_camera:
					// Without usable storage, the capture is not started and a toast is shown.
					if (!SDCardUtil.checkSDCardState()){
						DJToastUtil.showMessage(mContext,
								mContext.getResources().getString(R.string.text_sd_unusable));
						return;
					}else {
						// Capture starts only when PermissionUtil reports camera permission;
						// otherwise nothing more happens here.
						if (PermissionUtil.verifyCameraPermission(this)) {
							Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The target file is kept in capturePath, so onActivityResult can
							// report it and onSaveInstanceState can keep it.
							capturePath = FileUtil.findUploadPicture(FileUtil.createPictureName());
							Uri imageUri;
							// From API 24, the camera app gets a content Uri from the package's
							// FileProvider with read permission granted; older versions get a
							// plain file Uri.
							if (Build.VERSION.SDK_INT >= 24) {
								imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".FileProvider", capturePath);
								captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							}else {
								imageUri = Uri.fromFile(capturePath);
							}
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							// The result comes back in onActivityResult with request code 8193.
							startActivityForResult(captureIntent, 8193);
						}
					}
				break;
		}
	}

	@Override
	protected void loadLayout() {
		// Read before initView so showImageCount includes earlier picks in the first label.
		haveSelectedCount=getIntent().getIntExtra("haveSelectedCount",0);
		setContentView(R.layout.activity_image_folder);
		initView();
		loadImages();
	}

	@Override
	protected void processLogic() {

	}

	private void initView() {
		mLoadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mGroupImagesLv = (ListView) findViewById(R.id.images_lv);
		btnSend=(TrackBackGroundButton)findViewById(R.id.btn_send);
		tvPreview=(TextView)findViewById(R.id.tv_preview);
		llReturn=(LinearLayout)findViewById(R.id.ll_return);
		tvCancel=(TextView) findViewById(R.id.tv_cancel);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		ll_camera = (LinearLayout) findViewById(R.id.ll_camera);
		ll_camera.setVisibility(View.VISIBLE);
		showImageCount();
		tvCancel.setOnClickListener(this);
		llReturn.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ll_camera.setOnClickListener(this);
		tvPreview.setText(R.string.btn_preview);
	}

	private void showImageCount() {
		ArrayList<String> lists=Util.getSeletedImages(this);
		int size=lists.size();

		if (haveSelectedCount+size > 0) {
			btnSend.getLeftText().setText(getString(R.string.btn_send_pic_1, (haveSelectedCount+size)+"/"+IMAGE_COUNT));
			tvPreview.setText(getString(R.string.btn_preview_1, "" + (size)));
		} else {
			btnSend.getLeftText().setText(R.string.btn_send_pic);
			tvPreview.setText(R.string.btn_preview);
		}
	}

	/**
	 * 加载图片
	 */
	private void loadImages() {
		mLoadingLayout.showLoading(true);
		// With no external storage, the loading layout shows the no-sdcard message and no task
		// starts.
		if (!SDcardUtil.hasExternalStorage()) {
			mLoadingLayout.showEmpty(getString(R.string.donot_has_sdcard));
		} else {
			if(PermissionUtil.verifyStoragePermissions(this)){
				// Starts a new task only if none exists or the last one is not running.
				if (mLoadTask == null || mLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
					mLoadTask = new ImageLoadTask(this, new OnTaskResultListener() {
						@Override
						public void onResult(boolean success, String error, Object result) {
							mLoadingLayout.showLoading(false);
							// Anything but a successful ArrayList result shows the load-failed
							// message.
							if (success && result != null && result instanceof ArrayList) {
								setImageAdapter((ArrayList<ImageGroup>) result);
							} else{
								mLoadingLayout.showFailed(getString(R.string.loaded_fail));
							}
						}
					});
					TaskUtil.execute(mLoadTask);
				}
			}else{
				// Without storage permission, one button cancels and closes this screen, while the
				// other opens system settings and leaves it open.
				DialogUtil.showAlert(mContext,
				getResources().getString(R.string.alert_title_propmpt),
				"请确保开启储存权限",
				mContext.getResources().getString(R.string.understand),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				},mContext.getResources().getString(R.string.go_setting),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						//跳转系统设置
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Settings.ACTION_SETTINGS);
						mContext.startActivity(intent);

					}
				}, false);
			}
		}
	}

	/**
	 * 设置图片适配器
	 * 
	 * @param data
	 *            图片数据
	 */
	private void setImageAdapter(ArrayList<ImageGroup> data) {

		// Empty or null data shows the no-images message; the adapter and click listener are still
		// attached.
		if (data == null || data.size() == 0) {
			mLoadingLayout.showEmpty(getString(R.string.no_images));
		}
		mGroupAdapter = new ImageGroupAdapter(this, data, mGroupImagesLv);
		mGroupImagesLv.setAdapter(mGroupAdapter);
		mGroupImagesLv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the folder's images with its directory name as the title and the earlier-pick
		// count, expecting a result under REQUEST_CODE.
		ImageGroup imageGroup = mGroupAdapter.getItem(position);
		if (imageGroup != null) {
			ArrayList<String> childList = imageGroup.getImages();
			Intent mIntent = new Intent(ImageFolerActivity.this, ImageListActivity.class);
			mIntent.putExtra("extra_title",imageGroup.getDirName());
			mIntent.putExtra("haveSelectedCount",haveSelectedCount);
			mIntent.putStringArrayListExtra("extra_images", childList);
			startActivityForResult(mIntent, ImageFolerActivity.REQUEST_CODE);
		}
	}

	@Override
	public void onBackPressed() {
		// Closing returns RESULT_CANCELED, which a parent hub also treats as a close.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatch is by result code first; the request code then separates camera results from
		// child screens.
		switch (resultCode) {
			case Activity.RESULT_OK://完成选中图片或拍照
				if(requestCode == 8193){
					Intent intent=new Intent();
					// A photo is returned as the capture file path under "capturePath", not under
					// IMAGE_PATHS.
					intent.putExtra("capturePath",capturePath.toString());
					setResult(RESULT_OK,intent);
					finish();
				}else {
					// Forwards the child's result intent unchanged to this screen's caller.
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			case Activity.RESULT_CANCELED:
				// A cancelled capture leaves this screen open; a cancelled child screen closes it
				// as well.
				if(requestCode != 8193){
					onBackPressed();
				}
				break;
			case Activity.RESULT_FIRST_USER://勾选操作有改变
				// E.g. 2 stored and 1 earlier pick gives "3/9"; the label changes only when this
				// screen's stored list is non-empty.
				List<String> lists=Util.getSeletedImages(this);
				int size=lists.size();
				if (size > 0) {
					btnSend.getLeftText().setText(getString(R.string.btn_send_pic_1, haveSelectedCount+size+"/"+IMAGE_COUNT));
					tvPreview.setText(getString(R.string.btn_preview_1, "" + size));
				} else {
					btnSend.getLeftText().setText(R.string.btn_send_pic);
					tvPreview.setText(R.string.btn_preview);
				}
				break;
			default:
				break;

		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the capture path in case the activity is recreated while the camera app is in
		// front.
		if (capturePath != null) {
			outState.putString("capturePath", capturePath.getAbsolutePath());
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the path so a later camera result can still report the file.
		String path = savedInstanceState.getString("capturePath");
		if (path != null) {
			capturePath = new File(path);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared selection when this screen goes, so the next picker session starts
		// empty.
		Util.clearSelectedImages(this);
		super.onDestroy();
	}

	private void startToPriview(ArrayList<String> mImages, int position,String title) {
		Intent i = new Intent(this, ImageBrowseActivity.class);
		// The selection is passed as both the paged list and the selected list, so every preview
		// page starts ticked.
		i.putExtra(ImageBrowseActivity.EXTRA_IMAGES, mImages);
		i.putExtra(ImageBrowseActivity.EXTRA_SELECTED_IMAGES, mImages);
		i.putExtra(ImageBrowseActivity.EXTRA_INDEX, position);
		i.putExtra(ImageBrowseActivity.EXTRA_TITLE,title);
		startActivityForResult(i, ImageFolerActivity.REQUEST_CODE);
	}

	@Override
	protected void addCutomeViews() {
		super.addCutomeViews();
		customViews.add(new CustomView(topbar, 0,
				ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue)));
		customViews.add(new CustomView(btnSend, 0,
				ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue)));
	}

	@Override
	public String getPageID() {
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 1: // storage granted: the folder list loads now
				// Request code 1 is the storage request: a grant reloads the folder list here.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadImages();
				break;
			case 2:
				// The no-camera alert appears only when no rationale is due for RECORD_AUDIO, the
				// first permission is CAMERA, and it was denied.
				if(!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
						Manifest.permission.RECORD_AUDIO)){
					if (Manifest.permission.CAMERA.equalsIgnoreCase(permissions[0])) {
						if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
							DialogUtil.showAlert(mContext, getResources().getString(R.string.prompt_no_camera),
									getResources().getString(R.string.prompt_open_camera),
									getResources().getString(R.string.btn_submit),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											dialogInterface.dismiss();
										}
									}, null, null, true);
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
