/*
 * Records one sound clip. The first tap on the text starts SoundMeter under a time-stamped name,
 * and done stops it and returns the clip's upload path. recordName is the state both steps share:
 * it stays null until recording starts.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.other.util.SoundMeter;
import com.cydetia.view.yixincaifu.R;

/**
 * Records a note to attach: a tap on the body starts recording (SoundMeter), "done" stops it and
 * returns the file as "recordPath" with RECORD_FINISH.
 */
public class RecordActivity extends PlaceholderTopActivity {

	private final SoundMeter soundMeter = new SoundMeter();
	private String recordName;
	private TextView record_tv;

	@Override
	protected void findView() {
		super.findView();
		topbarView.setRightTV(R.string.btn_done);
		record_tv = (TextView) findViewById(R.id.screen_empty);
		record_tv.setText(R.string.record_tap_start);
	}

	@Override
	protected void setListener() {
		super.setListener();
		topbarView.setRightClickListener(this);
		record_tv.setOnClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// recordName must still be null, so later taps do not restart the clip; recording also
		// needs the audio permission check to pass.
		if (v == record_tv && recordName == null && PermissionUtil.verifyRecordAudioPermission(this)) {
			recordName = System.currentTimeMillis() + ".mp3";
			soundMeter.start(recordName);
			record_tv.setText(R.string.record_recording);
		} else if (v.getId() == R.id.topbar_right && recordName != null) {
			// Done acts only once recording has begun; before that, the tap falls through to
			// super.
			soundMeter.stop();
			setResult(Constants.RECORD_FINISH, new Intent().putExtra("recordPath",
					FileUtil.findUploadSound(recordName).getAbsolutePath()));
			finish();
		} else {
			super.onClickEvent(v);
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_record);
	}

	@Override
	protected void onDestroy() {
		// Stops the meter when the screen closes without done, so a clip started here ends with
		// the screen.
		soundMeter.stop();
		super.onDestroy();
	}
}
