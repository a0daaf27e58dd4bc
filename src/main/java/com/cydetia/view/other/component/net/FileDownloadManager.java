/*
 * Finds an attachment on disk by its file id and name, and otherwise fetches it over HTTP in a
 * DownloadTask. loadFile answers at once for a file already on disk and returns null after
 * starting a download. The task writes into a temporary file beside the target and reports sizes
 * through onProgressUpdate on the main thread. It ends with exactly one of onFileLoaded or
 * onFileError, and the error text is kept in the task's field between the background and
 * main-thread steps.
 */
package com.cydetia.view.other.component.net;

import android.content.Context;
import android.os.AsyncTask;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.file.FilePathUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Attachments kept in the download folder: a file already there is handed back at once, any
 * other is downloaded from the server with its progress reported.
 */
public class FileDownloadManager {

	/**
	 * Download progress and end. The first onProgressUpdate carries the total size in bytes, the
	 * later ones the bytes received so far.
	 */
	public interface IFileCallback {
		void onProgressUpdate(int progress);

		void onFileLoaded(String filePath);

		void onFileError(String message);
	}

	/**
	 * Returns the local path when the attachment was downloaded before; otherwise starts the
	 * download, returns null and reports through callback.
	 */
	public static String loadFile(Context context, String token, MAttachment attachment, String communityID,
			IFileCallback callback) {
		// The name joins file id and file name: id 42 and "a.pdf" give "42_a.pdf", so two
		// attachments with the same name do not collide.
		File file = new File(FilePathUtil.getDownloadAttachFolder(),
				attachment.getFileID() + "_" + StringUtil.filterNull(attachment.getFileName()));
		if (file.isFile()) {
			return file.getAbsolutePath();
		}
		// Every query value is URL-encoded in UTF-8, so a token or id containing & or = cannot
		// break the query.
		String url = Configuration.getMobileUrl(context, R.string.file_download) + "?access_token="
				+ encode(token) + "&fileID=" + encode(attachment.getFileID()) + "&communityID=" + encode(communityID);
		new DownloadTask(context, url, file, callback).execute();
		return null;
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(StringUtil.filterNull(value), "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	private static class DownloadTask extends AsyncTask<Void, Integer, String> {

		private final Context context;
		private final String url;
		private final File file;
		private final IFileCallback callback;
		private String error;

		DownloadTask(Context context, String url, File file, IFileCallback callback) {
			// The application context is kept so the task holds no reference to a screen that may
			// close before the download ends.
			this.context = context.getApplicationContext();
			this.url = url;
			this.file = file;
			this.callback = callback;
		}

		@Override
		protected String doInBackground(Void... params) {
			// Written beside the target with a _temp suffix; the target name appears only after
			// the rename.
			File temp = new File(file.getPath() + "_temp");
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				// A 404 means the file is gone from the server and gets its own message; any other
				// non-200 status gives the general failure text.
				if (code == HttpURLConnection.HTTP_NOT_FOUND) {
					error = context.getString(R.string.file_deleted);
					return null;
				}
				if (code != HttpURLConnection.HTTP_OK) {
					error = context.getString(R.string.file_download_fail);
					return null;
				}
				// The first update is the total; getContentLength gives -1 when the server sends
				// no length, so a callback must accept that value.
				publishProgress(conn.getContentLength());
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] buf = new byte[8192];
					int received = 0;
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
						received += len;
						// Each published count is the running total received, not the size of the
						// last block.
						publishProgress(received);
					}
				} finally {
					out.close();
					in.close();
				}
				// Renamed only when complete, so a broken download is never taken for the file.
				if (!temp.renameTo(file)) {
					error = context.getString(R.string.file_download_fail);
					return null;
				}
				return file.getAbsolutePath();
			} catch (IOException e) {
				// The partial temporary file is removed so a later attempt starts fresh; the
				// target itself was never written.
				temp.delete();
				error = context.getString(R.string.file_download_fail);
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			callback.onProgressUpdate(values[0]);
		}

		@Override
		protected void onPostExecute(String path) {
			if (path != null) {
				callback.onFileLoaded(path);
			} else {
				// Every null return in doInBackground sets error first, so onFileError always
				// receives a message.
				callback.onFileError(error);
			}
		}
	}
}
