/*
 * Shows one attachment: its name, size, type icon, download progress, an open button and a share
 * menu. loadLayout reads the intent extras plus the cached token and community ID, findView and
 * setListener wire up the views, and processLogic fills in the labels and starts loadFile.
 * loadFile hands the download to FileDownloadManager, which either returns a local path at once or
 * reports progress, completion or errors through callbacks. The top-bar right button shares the
 * file through ShareUtils, first fetching a short chain from FileService when the intent did not
 * supply one. ShareUtils then calls back into getShareMessage or shareOperate.
 */
package com.cydetia.view.other.component.attach;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.feed.model.TransformCard;
import com.cydetia.view.feed.ui.NewActivity;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.FileService;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.FileDownloadManager;
import com.cydetia.view.other.component.skin.CustomView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.model.TipoffParam;
import com.cydetia.view.other.component.webview.model.js.JSShowOptMenuParam;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.share.model.ShareMessage;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.net.URLDecoder;

/**
 * 文件显示界面
 */
public class FileActivity extends BaseTopActivity implements ShareUtils.IShare,
		StartActivityForResultDelegate {
	private FileService fileService;
	/**
	 * Either FILE_DEFAULT or FILE_TRANFORM; it decides whether the share icon is shown and whether
	 * the file name is URL-decoded.
	 */
	private int mCategory;
	public static final int FILE_DEFAULT = 0;// 默认
	public static final int FILE_TRANFORM = 1;// 转发界面

	private TextView file_name, file_size;
	private TrackBackGroundButton file_open;
	private View file_reload;
	private ProgressBar file_pb;
	private ImageView file_icon;

	/**
	 * Set from loadFile's return value or from onFileLoaded; the open action does nothing while it
	 * is null.
	 */
	private String filePath;

	private String mAccessToken;
	private String mCommunityID;
	private MAttachment mAttachment;
	private ShareUtils shareUtils;
	/**
	 * Either comes from the intent or is fetched on demand; it is appended to the web short-chain
	 * prefix to form the share URL.
	 */
	private String shortChain;
	private String sourceID;
	private String sourceType;
	private LinearLayout contentLL;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_file);

		/**
		 * 1.获取页面跳转时传送的各种参数
		 */
		Intent intent = getIntent();
		this.mCategory = intent.getIntExtra("CATEGORY", FILE_DEFAULT);
		this.mAccessToken = DJCacheUtil.readToken();
		this.mCommunityID = DJCacheUtil.readCommunityID();
		// If this extra is missing, processLogic skips all setup, and the share paths below use
		// mAttachment without a null check.
		this.mAttachment = (MAttachment) intent.getSerializableExtra("mAttachment");
		this.shortChain = intent.getStringExtra("shortChain");
		this.fileService = ServiceFactory.getFileService(mContext);
		
		shareUtils = new ShareUtils(this);
		//监听分享
		shareUtils.setShareListenr(this);
		// A short chain passed in the intent enables tipoff and forward and records
		// sourceID/sourceType for the tipoff page; without one, tipoff is off and isSupportForward
		// is not set here.
		if (StringUtil.isNotBlank(shortChain)) {
			shareUtils.isSupportTipoff = true;
			shareUtils.isSupportForward = true;
			sourceID = getIntent().getStringExtra("sourceID");
			sourceType = getIntent().getStringExtra("sourceType");
		} else {
			shareUtils.isSupportTipoff = false;
		}

	}

	/**
	 * 2.查找页面中的各种控件
	 */
	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightIC(R.string.icon_operation_more);
        blankView.setBlankImageAndText(R.string.icon_clear, R.string.text_file_deleted);
		file_name = (TextView) this.findViewById(R.id.file_name);
		this.file_open = (TrackBackGroundButton) this
				.findViewById(R.id.file_open);
		// Open and reload stay hidden until loadFile reports a path or an error.
		this.file_open.setVisibility(View.GONE);
		contentLL = (LinearLayout) this.findViewById(R.id.contentLL);
		this.file_reload = (View) this.findViewById(R.id.file_reload);
		this.file_reload.setVisibility(View.GONE);
		this.file_pb = (ProgressBar) this.findViewById(R.id.file_pb);
		this.file_icon = (ImageView) this.findViewById(R.id.file_icon);
		file_size = (TextView) this.findViewById(R.id.file_size);
	}

	/**
	 * 3.设置事件监听器
	 */
	@Override
	protected void setListener() {
		// file_open gets its listener only once a path exists, in loadFile or onFileLoaded.
		file_reload.setOnClickListener(this);
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.file_open:
			if (this.filePath != null) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(filePath);
				// A path whose file no longer exists is silently ignored.
				if (file.exists()) {
					String type = FileUtil.getMIMEType(file);					
					Uri imageUri;
					if (Build.VERSION.SDK_INT >= 24) {
						// 生成新的Uri -> address : content://
						imageUri = FileProvider.getUriForFile(
								mContext,
								mContext.getPackageName() + ".FileProvider",
								file);
						// 因为新的Uri没有read权限，我们需要临时授予
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} else {
						// 目前的Uri -> address : file://
						imageUri = Uri.fromFile(file);
					}
					intent.setDataAndType(imageUri, type);
					// If no installed app handles the MIME type, startActivity throws and the user
					// sees a failure toast.
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						//打开响应的服务失败
						DJToastUtil.showImageToast(mContext, getResources()
								.getString(R.string.file_open_fail),R.drawable.prompt_error, 0);
					}
				}
			}
			break;
		case R.id.file_reload:
			loadFile();
			break;

		case R.id.topbar_left:
			finish();
			break;
		case R.id.topbar_right:
			
			// 有分享权限
			if(!VisitorCommunityUtil.isVisitorNeedAccess(mContext)){
				
				if (StringUtil.isNotBlank(shortChain)) {
					shareUtils.showShare(this,null);
				} else {
					progressShow(getResources().getString(R.string.processing_loading));
					// The short chain is requested by file ID and community; only a successful
					// result with a non-empty message stores it and opens the share panel.
					// onHandleFinal hides the progress in every case.
					fileService.getFileShortChain(mAttachment.getFileID(), DJCacheUtil.readCommunityID(),
							new DefaultDataCallbackHandler<Void, Void, MReturnObject>(errorHandler){
								@Override
								public void onSuccess(MReturnObject result) {
									super.onSuccess(result);
									if(result.isSuccess() && !StringUtil.isEmpty(result.getMessage())){
										shortChain = result.getMessage();
										shareUtils.showShare(FileActivity.this,null);
									}
								}
								@Override
								public void onHandleFinal() {
									super.onHandleFinal();
									progressHide();
								}
								@Override
								public void onError(AppException e) {
									super.onError(e);
								}							
					});
				}
			}
			break;
		}
	}

	/**
	 * 初始化对象时时所需要的其他数据
	 */
	@Override
	protected void processLogic() {
		if (mAttachment != null) {
			// A missing size is shown as "1KB".
			if (mAttachment.getFileSize() == null) {
				file_size.setText(getResources().getString(R.string.file_size)
						+ "1KB");
			}else{
				String fileSizeStr = FileUtil.FormetFileSize(mAttachment
						.getFileSize());
				file_size.setText(getResources().getString(R.string.file_size)
						+ fileSizeStr);
			}
			// Only the forward category shows the share icon; other categories also disable its
			// clicks.
			if (FILE_TRANFORM == mCategory) {
				topbarView.setRightICVisibility(View.VISIBLE);
			} else {
				topbarView.setRightClickEnable(false);
				topbarView.setRightICVisibility(View.GONE);
			}
			
			String fileName = null;
			if (!StringUtil.isEmpty(mAttachment.getFileName())) {
				if (FILE_TRANFORM == mCategory) {
					// In the forward category the name is URL-decoded as UTF-8 and written back to
					// the attachment, so the share title and forward card use it; e.g. "a%20b.pdf"
					// becomes "a b.pdf". If decoding fails, the raw name is kept.
					try {
						fileName = URLDecoder.decode(mAttachment.getFileName(),
								"UTF-8");
						mAttachment.setFileName(fileName);
					} catch (Exception e) {
						fileName = mAttachment.getFileName();
					}
				} else {
					fileName = mAttachment.getFileName();
				}
			}

			file_name.setText(fileName);
			topbarView.setTitle(fileName);
			// 加载文件
			loadFile();
			// Without a stored suffix, the icon uses the text after the last dot, e.g.
			// "report.v2.docx" gives "docx"; a name with no dot or ending in a dot gets the
			// unknown icon.
			if (StringUtil.isEmpty(mAttachment.getFileSuffix())) {
				if (StringUtil.isEmpty(fileName) || fileName.indexOf(".") == -1
						|| fileName.endsWith(".")) {
					file_icon.setImageResource(R.drawable.fr_unknown_160);
				} else {
					String suffix = fileName.substring(fileName
							.lastIndexOf(".") + 1);
					FileUtil.fileView(mContext, file_icon, suffix,
							"160");
				}
			} else {
				FileUtil.fileView(mContext, file_icon,
						mAttachment.getFileSuffix(),
						"160");
			}
		}
	}

	/**
	 * Resets the progress bar and hides reload before each attempt; it is used both for the first
	 * load and for the reload button.
	 */
	private void loadFile() {
		this.file_pb.setVisibility(View.VISIBLE);
		this.file_reload.setVisibility(View.GONE);
		this.file_pb.setProgress(0);
		// A non-null return means the file is already available locally; null means the result
		// will arrive through the callbacks.
		filePath =  FileDownloadManager.loadFile(mContext, mAccessToken,
				mAttachment, mCommunityID, new FileDownloadManager.IFileCallback() {

					@Override
					public void onProgressUpdate(int progress) {
						// 第一次回调的值为文件总大小
						if (isFirst) {
							file_pb.setMax(progress);
							isFirst = false;
						} else {
							file_pb.setProgress(progress);
						}
					}

					@Override
					public void onFileLoaded(String filePath) {
						file_pb.setVisibility(View.GONE);
						file_reload.setVisibility(View.GONE);
						FileActivity.this.filePath = filePath;
						FileActivity.this.file_open.setVisibility(View.VISIBLE);
						FileActivity.this.file_open.setOnClickListener(FileActivity.this);
					}

					@Override
					public void onFileError(String message) {
						//文件已被删除时显示空白页，并隐藏打开文件按钮
					    if(getResources().getString(R.string.file_deleted).equals(message)){
					    	blankView.setVisibility(View.VISIBLE);
					    	file_open.setVisibility(View.GONE);
					    	contentLL.setVisibility(View.GONE);
					    }else{
					    	showErrorToast(message);
					    	file_pb.setVisibility(View.GONE);
					    	file_reload.setVisibility(View.VISIBLE);
					    }
						
					}
		});
		
		// Handles the immediate-return case the same way onFileLoaded does.
		if (filePath != null) {
			file_pb.setVisibility(View.GONE);
			file_reload.setVisibility(View.GONE);
			file_open.setVisibility(View.VISIBLE);
			file_open.setOnClickListener(this);
		}
	}

	@Override
	protected void addCutomeViews() {
		super.addCutomeViews();

		// The open button is themed with "titleColor", falling back to topbar_blue.
		customViews.add(new CustomView(file_open,0,ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue)));
	}

	/**
	 * Shared with the progress callback in loadFile to tell the first callback apart from later
	 * ones.
	 */
	private boolean isFirst = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//分享的回调交给ShareUtils处理
		shareUtils.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 网页分享，本页面不处理
	 */
	@Override
	public void getShareMessageForWeb(ShareUtils shareUtils, int mHandlerId, JSShowOptMenuParam menuParam) {
	}

	/**
	 * 分享所需要的数据
	 */
	@Override
	public void getShareMessage(ShareUtils shareUtils, int mHandlerId) {
		String webShortChain = Configuration.getWebShortChain(mContext);
		String title = getResources().getString(R.string.file_share);
		String description = null;
		Bitmap thumb = null;
		// The URL is the configured web short-chain prefix followed by shortChain; the share is
		// built only when this combined string is non-empty.
		String fileUrl = webShortChain + shortChain;
		if (!StringUtil.isEmpty(fileUrl)) {
			// 描述
			description = Configuration.getWebHost(mContext);
			if (mAttachment != null) {
				if (!StringUtil.isEmpty(mAttachment.getFileName())) {
					title = mAttachment.getFileName();
				}
			}
			// 图标
			thumb = BitmapFactory.decodeResource(getResources(),
					FileUtil.getIconID(mContext, mAttachment.getFileSuffix(),
							"160"));

			// 构造分享对象
			ShareMessage shareMessage = new ShareMessage();
			shareMessage.setTitle(title);
			shareMessage.setUrl(fileUrl);
			shareMessage.setDescription(description);
			shareMessage.setWxType("file");
			// 分享
			shareUtils.shareMessage(thumb, shareMessage);
		}		
	}

	@Override
	public String getPageID() {
		return "Attachment";
	}

	/**
	 * 点击分享按钮选择操作(转发和举报)
	 */
	@Override
	public void shareOperate(int position) {
		Intent intent;
		switch (position) {
		// Forward opens NewActivity with a card of type 3 whose data is the same short-chain URL
		// used for sharing, tagged with from = 7.
		case 4:// 转发
			intent = new Intent(mContext, NewActivity.class);
			TransformCard transformCard = new TransformCard();
			transformCard.setType(3);// 文件类型
			transformCard.setTitle(mAttachment.getFileName());
			// 描述
			String shareIcon = Configuration.getWebHost(mContext);
			transformCard.setDesc(shareIcon);
			transformCard.setData(Configuration.getWebShortChain(mContext) + shortChain);
			intent.putExtra("from", 7);
			intent.putExtra("transformCard", transformCard);
			startActivity(intent);
			break;
		// Tipoff opens WebActivity in category 14 with the tipoff URL and the sourceID/sourceType
		// taken from the intent.
		case 2:// 举报
			intent = new Intent(mContext, WebActivity.class);
			intent.putExtra("category", 14);
			intent.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_gototipoff));
			intent.putExtra("title", getResources().getString(R.string.btn_tipoff));
			TipoffParam tipoffObj=new TipoffParam();
			tipoffObj.setTipoffedMsgID(sourceID);
			tipoffObj.setTipoffedMsgType(sourceType);
			intent.putExtra("tipoff", tipoffObj);
			startActivity(intent);
			break;
		}
	
	}
}
