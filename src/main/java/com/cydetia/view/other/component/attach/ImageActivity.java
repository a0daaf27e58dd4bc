/*
 * Shows a full-screen, swipeable pager of pictures with an "n/total" counter. The pictures come
 * from the attachment list ("pics") or the URL list ("urls") in the starting Intent. Each page
 * first shows any copy already in the image loader's disk cache and downloads a better or missing
 * version when needed, recording the cached file for its position in a shared map. Save and open
 * actions (buttons or long press) take the current page's file from that map and copy it to a
 * local folder. They then either announce it to the media scanner, or decode it for QR codes and
 * open ImageMenuActivity, whose result code decides whether the file is opened in another app, the
 * QR text is handled, or the picture is saved.
 */
package com.cydetia.view.other.component.attach;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.command.MCommand;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.qrcode.listener.IProcessScanListener;
import com.cydetia.view.other.component.qrcode.utils.QRCodeManager;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.ObjUtil;
import com.cydetia.view.other.view.RoundProgressBar;
import com.cydetia.view.other.widget.MViewPager;
import com.cydetia.view.other.widget.photoview.PhotoView;
import com.cydetia.view.other.widget.photoview.PhotoViewAttacher;
import com.cydetia.view.yixincaifu.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageActivity extends CydetiaBaseActivity implements IProcessScanListener {

	/**
	 * Request code for ImageMenuActivity; onActivityResult reacts only to this code.
	 */
	public static final int REQUEST_IMAGE_VIEW = 9;
	private MViewPager mViewPager;
	/**
	 * Cached file of each page, keyed by the page position as a string ("0", "1", ...). It is
	 * filled when a page finds or finishes downloading its picture. openSelect reads it, so a page
	 * with no entry yet gets no save or open after the file name checks.
	 */
	private Map<String, File> attachmentsUrl = new HashMap<String, File>();
	private List<String> urls;
	private List<MAttachment> mAttachments;
	/**
	 * Page count. It stays 1 when neither list is passed, and "pics" wins over "urls" when both
	 * are present.
	 */
	private int imageSizes = 1;
	private TextView image_num;
	private View button_save, button_open;
	private int mPosition;
	private String mCommunityID;
	private String from;
	/**
	 * When true, attachments are loaded from their file ID as a URL, and saving skips the copy
	 * into the local folder.
	 */
	private boolean isUrl = false;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_image);
		setSwipeBackEnable(false);
		Intent intent = this.getIntent();
		// Unchecked casts: the extras must hold serializable lists of MAttachment and String.
		mAttachments = (List<MAttachment>) intent.getSerializableExtra("pics");
		urls = (List<String>) intent.getSerializableExtra("urls");
		if (mAttachments != null) {
			imageSizes = mAttachments.size();
		} else if (urls != null) {
			imageSizes = urls.size();
		}
		mPosition = intent.getIntExtra("position", 0);
		mCommunityID = DJCacheUtil.readCommunityID();
		from = getIntent().getStringExtra("from");
		isUrl = intent.getBooleanExtra("isUrl", false);
		// Makes this activity the application's scan listener, so the lookup in handleQrCode
		// reaches processScanResult below.
		mApplication.setScanListener(this);
		// The pages read the picture cache at once, before any load would set the loader up.
		if (!ImageLoader.isInitedLoadImage()) {
			ImageLoader.initImageLoader(mContext);
		}
	}

	@Override
	protected void findView() {
		mViewPager = (MViewPager) findViewById(R.id.mViewPager);
		button_save = findViewById(R.id.button_save);
		image_num = (TextView) findViewById(R.id.image_num);
		image_num.setText("1/" + imageSizes);
		button_open = findViewById(R.id.button_open);
	}

	@Override
	protected void setListener() {
		button_save.setOnClickListener(this);
		button_open.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so the third of five pictures shows "3/5".
				image_num.setText(position + 1 + "/" + imageSizes);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.button_save:
			// Saving copies the file and notifies the media scanner; opening (also on long press)
			// decodes the picture for QR codes and shows the menu.
			openSelect(true, false);

			break;
		case R.id.button_open:
			openSelect(false, true);
			break;
		}
	}

	@Override
	protected void processLogic() {
		mViewPager.setAdapter(new SamplePagerAdapter());
		mViewPager.setCurrentItem(mPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean ret = false;
		// Only the first back event is consumed, closing with no animation; key repeats and other
		// keys return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(0, 0);
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE_VIEW:
			// The codes match ImageMenuActivity: OPTION_1 opens the file in another app, OPTION_2
			// handles the decoded QR text, OPTION_4 saves. OPTION_3 and a cancelled menu do
			// nothing.
			switch (resultCode) {
			case 1:
				String filepath = data.getStringExtra("filepath");
				boolean isSuccess = IntentUtil.openFileByOtherApp(mContext, filepath);
				if (!isSuccess) {
					DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_open_fail),
							R.drawable.prompt_error, 3);
				}
				overridePendingTransition(R.anim.push_up_in, R.anim.hold);
				break;
			case 2:
				String url = data.getStringExtra("url");
				handleQrCode(url);
				break;
			case 4:
				openSelect(true, false);
				break;
			}
			break;
		default:
			break;
		}
	}

	public boolean getImage() {
		return true;
	}

	/**
	 * url is the decoded QR text and may be null when none was found; the menu then hides its QR
	 * option.
	 */
	private void startImageMenuIntent(Context context, String url, String filepath) {
		Intent intent = new Intent(context, ImageMenuActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("filepath", filepath);
		startActivityForResult(intent, REQUEST_IMAGE_VIEW);
	}

	@Override
	public String getPageID() {
		return "Picture";
	}

	/**
	 * Builds one zoomable page per picture. It picks a cached copy to show at once and a URL to
	 * download, and it feeds attachmentsUrl.
	 */
	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageSizes;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.adapter_viewpager_pic, null);
			view.setId(position);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
			final RoundProgressBar progressTV = (RoundProgressBar) view.findViewById(R.id.progressTV);
			String loadUrl = null;
			File tempFile = null;

			// Attachments take priority over the URL list, matching how imageSizes was chosen.
			if (mAttachments != null && mAttachments.size() > 0) {
				if (isUrl) {// 以URL显示
					loadUrl = mAttachments.get(position).getFileID();
					// A relative file ID gets the web host prepended; one starting with "http" in
					// any letter case is used as it is.
					if (StringUtil.isNotEmpty(loadUrl) && !loadUrl.toLowerCase().startsWith("http")) {
						loadUrl = Configuration.getWebHost(mContext) + loadUrl;
					}
				} else {
					String bigUrl = UrlUtil.getImageUrl(mCommunityID, mAttachments.get(position), 2);
					String middleUrl = UrlUtil.getImageUrl(mCommunityID, mAttachments.get(position), 3);
					String smallUrl = UrlUtil.getImageUrl(mCommunityID, mAttachments.get(position), 1);
					tempFile = DiskCacheUtils.findInCache(bigUrl,
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());

					// The cache is searched big, then middle, then small. When the big copy is
					// cached, nothing is downloaded. When only middle is found, big is downloaded
					// only on Wi-Fi or when the user's SaveTrafficMode value is 0 (it defaults to
					// 1).
					if (tempFile == null) {
						tempFile = DiskCacheUtils.findInCache(middleUrl,
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
						if (NetworkUtil.isWifi(mContext)
								|| CacheAppData.readInt(
										mContext,
										StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
												"SaveTrafficMode"), 1) == 0) {
							loadUrl = bigUrl;
						}
					}
					// Reached only when neither big nor middle is cached. Example: on mobile data
					// with the default mode and only the small copy cached, the small copy is
					// shown and middleUrl is downloaded.
					if (tempFile == null) {
						tempFile = DiskCacheUtils.findInCache(smallUrl,
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
						if (NetworkUtil.isWifi(mContext)
								|| CacheAppData.readInt(
										mContext,
										StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(),
												"SaveTrafficMode"), 1) == 0) {
							loadUrl = bigUrl;
						} else {
							loadUrl = middleUrl;
						}
					}
				}

			} else if (urls != null) {
				// For plain URLs, a download starts only when no cached copy exists.
				tempFile = DiskCacheUtils.findInCache(urls.get(position),
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
				if (tempFile == null) { // 缓存不存在
					loadUrl = urls.get(position);
				}

			}

			if (tempFile == null) {
				photoView.setImageResource(R.drawable.pic_default);
			} else {
				// Recording the cached copy lets save and open work before any download finishes.
				attachmentsUrl.put("" + position, tempFile);
				// The cached file is decoded synchronously through its local file URL.
				Bitmap bitmap = ImageLoader.loadImageSync(FileUtil.urlFromPath(tempFile.getAbsolutePath()));
				photoView.setImageBitmap(bitmap);
			}

			if (StringUtil.isNotEmpty(loadUrl)) {
				// The downloaded picture replaces the placeholder or the lower-resolution copy in
				// the same view.
				ImageLoader.displayImage(loadUrl, photoView, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressTV.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View arg1, FailReason failReason) {
						progressTV.setVisibility(View.GONE);
						photoView.setImageResource(R.drawable.pic_default);
						// The toast is chosen by cause: a decoding error means an unsupported
						// format, FileNotFoundException a missing file, ConnectException a network
						// problem. Any other cause, or a null reason, gets the generic message.
						if (failReason != null) {
							if (FailReason.FailType.DECODING_ERROR.equals(failReason.getType())) {
								DJToastUtil.showMessage(mContext, getResources()
										.getString(R.string.tips_no_support));
								return;
							} else if (failReason.getCause() instanceof java.io.FileNotFoundException) {
								DJToastUtil.showMessage(mContext, getResources().getString(
										R.string.tips_download_no_exist));
								return;
							} else if (failReason.getCause() instanceof java.net.ConnectException) {
								DJToastUtil.showMessage(mContext, getResources().getString(
										R.string.tips_network_waite));
								return;
							}
						}
						DJToastUtil.showMessage(mContext, getResources().getString(R.string.tips_wrong_waite));
					}

					@Override
					public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
						// After a download, the map points at the newly cached file for the loaded
						// URL, replacing any smaller copy recorded earlier.
						attachmentsUrl.put("" + position,
								DiskCacheUtils.findInCache(imageUri,
										com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache()));
						progressTV.setVisibility(View.GONE);
					}

				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Reaching total hides the ring, overshoot is clamped to 100, and
						// otherwise a percentage is shown. For example, 512 of 2048 bytes gives
						// 25.
						if (current == total) {
							progressTV.setVisibility(View.GONE);
						} else if (current > total) {
							progressTV.setProgress(100);
						} else {
							progressTV.setProgress(Math.round(current * 100.0f / total));
						}
					}
				});
			}

			// A single tap closes the viewer with no animation.
			photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
					overridePendingTransition(0, 0);
				}
			});

			photoView.setLongClickable(true);
			photoView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					openSelect(false, true);

					return true;
				}
			});
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	/**
	 * Hands the decoded text to QRCodeManager.checkQRCodeType. A null result means processing
	 * failed. A successful command goes through the scan listener and then opens a preset menu or
	 * an action screen. Each failure type maps to its own toast.
	 */
	private void handleQrCode(String qrCode) {
		QRCodeManager.QRCodeProcessResult processResult = new QRCodeManager.QRCodeProcessResult() {

			@Override
			public void onCodeProcessResult(MReturnData<MCommand> returnData) {
				if (returnData == null) {
					ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.qrcode_processing_failed));
				} else if (returnData.isSuccess()) {
					MCommand mCommand = returnData.getContent();
					IProcessScanListener processScanListener = mApplication.getScanListener();
					// The listener set in loadLayout (this activity) decides whether the command
					// is supported here.
					boolean isProcess = processScanListener.processScanResult(mCommand);
					if (isProcess == false) {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_support_qrcode));
					} else if (MCommand.COMMAND_TYPE_PRESETMENU.equals(mCommand.getCommandType())) {
						MPresetMenuMini mPresetMenuMini = mCommand.getPresetMenuMini();
						PresetMenu presetMenu = ObjUtil.convertPresetMenuMiniToLocal(mPresetMenuMini);
						NormalUtils.doEnterActivity(mContext, presetMenu);
					} else if (MCommand.COMMAND_TYPE_ACTION.equals(mCommand.getCommandType())) {
						MAction mAction = mCommand.getAction();
						NormalUtils.doEnterActivityByAction(ImageActivity.this, mAction);
					} else {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_support_qrcode));
					}
				} else {
					// Unknown failure types fall back to the "not supported" message.
					if (MReturnData.COMMAND_QR_ERROR_NOT_SUPPORT.equals(returnData.getFailType())) {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_support_qrcode));
					} else if (MReturnData.COMMAND_QR_ERROR_PARAMTER_NOT_MATCH.equals(returnData.getFailType())) {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.qrcode_not_match));
					} else if (MReturnData.COMMAND_QR_ERROR_SERVICE_ERROR.equals(returnData.getFailType())) {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.qrcode_processing_failed));
					} else {
						ToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_support_qrcode));
					}
				}
			}
		};
		QRCodeManager.checkQRCodeType(this, qrCode, processResult);
	}

	@Override
	public boolean processScanResult(MCommand mCommand) {
		boolean returnBoolean = true;
		if (MCommand.COMMAND_TYPE_PRESETMENU.equals(mCommand.getCommandType())) {
			returnBoolean = true;
		} else if (MCommand.COMMAND_TYPE_ACTION.equals(mCommand.getCommandType())) {
			MAction mAction = mCommand.getAction();
			if (mAction.getCode().equals("action.uc.login.by.password")) {
				returnBoolean = true;
			} else {
				returnBoolean = false;
			}
		} else {
			returnBoolean = false;
		}
		return returnBoolean;
	}

	@SuppressWarnings("deprecation")
	private void openSelect(final boolean isSaveImage, final boolean isSelect) {
		if (VisitorCommunityUtil.isVisitorNeedAccess(mContext)) {
			return;
		}
		int currentItem = mViewPager.getCurrentItem();

		final File srcfile = attachmentsUrl.get("" + currentItem);
		if (mViewPager != null) {

			String fileName = null;
			if (mAttachments != null && mAttachments.size() > 0) {

				// Without a "from" extra, the attachment's own name is used if it has one. Else the
				// name becomes the file id plus ".jpg". For URL lists it is the URL's hashCode plus
				// ".jpg", so the same URL always maps to the same name.
				if (StringUtil.isBlank(from) && StringUtil.isNotEmpty(mAttachments.get(currentItem).getFileName())) {
					fileName = mAttachments.get(currentItem).getFileName();
				} else {
					fileName = mAttachments.get(currentItem).getFileID() + ".jpg";
				}
			} else if (urls != null) {
				fileName = urls.get(currentItem).hashCode() + ".jpg";
			}
			// No name can be built, for example when the URL list is null too; an error toast is
			// shown.
			if (StringUtil.isEmpty(fileName)) {
				DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_wrong_waite),
						R.drawable.prompt_error, 3);
				return;
			}
			// A null target file is reported as a storage-card problem.
			final File saveDir = FileUtil.findOpenFile(fileName);
			if (saveDir == null) {
				DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_check_sdcard),
						R.drawable.prompt_error, 3);
				return;

			}
			// Nothing more happens when the current page has no cached file yet.
			if (srcfile != null) {

				if (!isUrl) {
					FileUtil.copyFile(srcfile, saveDir);// 需要讲上传文件copy到自己专属文件夹下
				}// url不保存，只打开

				if (isSaveImage) {
					DJToastUtil.showImageToast(mContext, getResources().getString(R.string.tips_saved),
							R.drawable.prompt_success, 3);
					Uri localUri = null;
					// In URL mode no copy was made, so the scanner is pointed at the cached file
					// itself.
					if (isUrl) {
						localUri = Uri.fromFile(srcfile);
					} else {
						localUri = Uri.fromFile(saveDir);
					}
					Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
					sendBroadcast(localIntent);
				} else if (isSelect) {
					progressShow(getResources().getString(R.string.processing_loading));
					// Decoding runs off the main thread behind a progress dialog, which
					// onPostExecute hides before opening the menu.
					new AsyncTask<Void, Void, String>() {

						@Override
						protected String doInBackground(Void... params) {
							Bitmap bitmap = null;
							if (isUrl) {
								bitmap = ImageLoader.loadImageSync(FileUtil.urlFromPath(srcfile.getAbsolutePath()));
							} else {
								bitmap = ImageLoader.loadImageSync(FileUtil.urlFromPath(saveDir.getAbsolutePath()));
							}
							List<String> multiCodes = QRCodeManager.parseMultiQRCode(bitmap);
							String qrcode = null;
							// The first code from the multi-code parse is used; otherwise a
							// single-code parse is tried, and the result may be null.
							if (multiCodes != null && multiCodes.size() > 0) {
								qrcode = multiCodes.get(0);
							} else {
								qrcode = QRCodeManager.parseQRCode(mContext, bitmap);
							}
							return qrcode;
						}

						protected void onPostExecute(String qrcode) {
							progressHide();
							startImageMenuIntent(mContext, qrcode,
									isUrl ? srcfile.getAbsolutePath() : saveDir.getAbsolutePath());
						};
					}.execute();
				}
			}
		}
	}

	/**
	 * 小米机型关闭状态栏深色模式，并恢复系统 UI 可见性
	 */
	@Override
	public void setStatusTextColor(boolean isBlack) {
		if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
			setStatusBarDarkMode(false, this);
		}
		// Clears all system UI flags so the status and navigation bars show normally.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

}
