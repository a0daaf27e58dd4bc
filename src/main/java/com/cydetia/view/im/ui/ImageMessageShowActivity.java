/*
 * Displays an image message through the PhotoFragment in its layout and lets the user save or open
 * the downloaded picture. processLogic hands the intent's message to the fragment, whose download
 * callback records the local file in mDownloaded. Both buttons act only after that has happened,
 * and each first copies the file to a .jpg destination from FileUtil.findOpenFile.
 */
package com.cydetia.view.im.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.widget.TrackBackGroundButton;
import com.cydetia.view.yixincaifu.R;

import io.rong.imkit.tools.PhotoFragment;
import io.rong.imlib.model.Message;

import java.io.File;

public class ImageMessageShowActivity extends
		CydetiaBaseActivity implements View.OnClickListener{
	private PhotoFragment mPhotoFragment;
	private TrackBackGroundButton button_save;
	private TrackBackGroundButton button_open;
	private Uri mDownloaded;
	
	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_im_message_photo);
	}

	@Override
	protected void findView() {
		button_save = (TrackBackGroundButton) findViewById(R.id.button_save);
    	button_open = (TrackBackGroundButton) findViewById(R.id.button_open);
    	// The photo fragment is taken as the first fragment in the support manager, so the layout
    	// must add it before any other.
    	mPhotoFragment = (PhotoFragment)
    			this.getSupportFragmentManager().getFragments().get(0);
	}

	@Override
	protected void setListener() {
		button_save.setOnClickListener(this);
    	button_open.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.button_save:
		case R.id.button_open:
			// Until the download callback has fired, mDownloaded is null and a tap does nothing.
			if(mDownloaded != null){
            	File mFile = new File(mDownloaded.getPath());
    			// The copy is named after the downloaded file plus ".jpg"; a download at
    			// /cache/abc gives a target named abc.jpg.
    			File mOpenFile = FileUtil.findOpenFile(mFile.getName()+".jpg");
    			
    			FileUtil.copyFile(mFile, mOpenFile);
    			
    			if(R.id.button_save == v.getId()){
    				DJToastUtil.showImageToast(mContext, getResources().getString(R.string.image_message_save_to_sdcard), R.drawable.prompt_success, 3);
    				Uri uri = Uri.fromFile(mOpenFile);
    				// The media-scanner broadcast makes the saved copy visible to gallery apps.
    				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
    				sendBroadcast(intent);
    			} else if(R.id.button_open == v.getId()){
    				// Opening hands the copy's absolute path to another app. A toast reports when
    				// no app could take it.
    				boolean isSuccess = IntentUtil.openFileByOtherApp(mContext, mOpenFile.getAbsolutePath());
    				if(!isSuccess){
    					DJToastUtil.showImageToast(mContext, getResources().getString(R.string.image_message_open_failed), R.drawable.prompt_error, 3);
    				}
    			}
            }
			break;

		default:
			break;
		}
	}

	@Override
	protected void processLogic() {
		Uri aLocalUri = (Uri) getIntent().getParcelableExtra("photo");
        Uri aRemoteUri = (Uri) getIntent().getParcelableExtra("thumbnail");
        Message message = (Message) getIntent().getParcelableExtra("message");
        
		// Without a message extra the fragment is never initialised, mDownloaded stays null, and
		// both buttons stay inert.
		if (message != null) {
			mPhotoFragment.initPhoto(message , new PhotoFragment.PhotoDownloadListener() {
				
				@Override
				public void onDownloaded(Uri paramUri) {
					mDownloaded = paramUri;
				}
				
				@Override
				public void onDownloadError() {
					
				}
			});
        }
	}

	@Override
	public String getPageID() {
		return null;
	}

}
