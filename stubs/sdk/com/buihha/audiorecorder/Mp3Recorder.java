/*
 * Stand-in for com.buihha.audiorecorder.Mp3Recorder (a microphone-to-MP3 recorder with a native
 * LAME encoder; no registry serves it): records the microphone with android.media.MediaRecorder
 * (AAC in an MP4 container) into the named file. The volume (onRecording) is not reported.
 */
package com.buihha.audiorecorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** Microphone recorder: start into a file, stop. */
public class Mp3Recorder {

	/** Told when recording starts and stops (and, in the real recorder, of the volume). */
	public interface OnRecordListener {
		void onStart();

		void onRecording(int volume, double amplitude);

		void onStop();
	}

	private MediaRecorder recorder;
	private OnRecordListener listener;

	public void setOnRecordListener(OnRecordListener listener) {
		this.listener = listener;
	}

	public boolean isRecording() {
		return recorder != null;
	}

	/** Starts recording into dirPath/fileName, making the folder if needed; no-op while recording. */
	public void startRecording(String dirPath, String fileName) throws IOException {
		if (recorder != null) {
			return;
		}
		File dir = new File(dirPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dirPath);
		}
		MediaRecorder mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException | RuntimeException e) {
			mediaRecorder.release();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
		recorder = mediaRecorder;
		if (listener != null) {
			listener.onStart();
		}
	}

	/** Stops and closes the file; no-op when not recording. */
	public void stopRecording() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when nothing was recorded yet; the file is then empty.
		}
		recorder.release();
		recorder = null;
		if (listener != null) {
			listener.onStop();
		}
	}
}
