/*
 * Records MP3 audio into the upload sound folder through a single lazily created Mp3Recorder and
 * supplies a smoothed level reading. start(String) needs mounted external storage and starts the
 * recorder only if it is idle. stop and pause both stop it. start() restarts into the stored
 * fileName, but only once a recorder exists. getAmplitudeEMA blends each getAmplitude sample into
 * mEMA, which is kept across calls.
 */
package com.cydetia.view.other.util;

import android.os.Environment;

import com.buihha.audiorecorder.Mp3Recorder;
import com.cydetia.mobile.android.tools.file.FilePathUtil;

import java.io.IOException;

public class SoundMeter {

	private Mp3Recorder mRecorder = null;
	private double mEMA = 0.0;
	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * If external storage is not mounted, it returns without storing the name or recording. An
	 * IOException on start is printed, not thrown.
	 */
	public void start(String fileName) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		} else {
			this.fileName = fileName;
			if (mRecorder == null) {
				mRecorder = new Mp3Recorder();
				mRecorder.setOnRecordListener(new Mp3Recorder.OnRecordListener() {
					
					
					@Override
					public void onStop() {
					}
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onRecording(int volume, double amplitude) {
					}
				});
			}
			if (!mRecorder.isRecording()) {
				try {
					mRecorder.startRecording(FilePathUtil.getUploadSoundFolder().getAbsolutePath(), fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void stop() {
		if (mRecorder != null) {
			if (mRecorder.isRecording()) {
				mRecorder.stopRecording();
			}
		}
	}

	public void pause() {
		if (mRecorder != null) {
			if (mRecorder.isRecording()) {
				mRecorder.stopRecording();
			}
		}
	}

	/**
	 * Does nothing before start(String) has created the recorder. Otherwise it stops any recording
	 * and starts again with the same folder and fileName.
	 */
	public void start() {
		if (mRecorder != null) {
			if (mRecorder != null) {
				if (mRecorder.isRecording()) {
					mRecorder.stopRecording();
				}
			}
			try {
				mRecorder.startRecording(FilePathUtil.getUploadSoundFolder().getAbsolutePath(), fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public double getAmplitude() {
		// random stand-in value, not a measured amplitude
		if (mRecorder != null)
			return (Math.random() * 5);
		else
			return 0;

	}

	public double getAmplitudeEMA() {
		double amp = getAmplitude();
		// For example, starting from 0, a sample of 5 gives 3.0, and a following sample of 0 gives
		// 0.4 * 3.0 = 1.2.
		mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
		return mEMA;
	}

	private static final double EMA_FILTER = 0.6;
}
