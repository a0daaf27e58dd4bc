/*
 * On a background thread, queries the file paths of all external images, newest modification
 * first. It groups them by the name of their parent folder, and folders stay in the order their
 * first picture was met. onPostExecute then runs on the main thread and reports success exactly
 * when a list came back.
 */
package com.cydetia.view.other.component.multimage.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.cydetia.view.other.component.multimage.listener.OnTaskResultListener;
import com.cydetia.view.other.component.multimage.model.ImageGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, newest first, grouped by folder; the
 * listener gets the ArrayList of ImageGroup, or the error.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<ImageGroup>> {

	private final Context context;
	private final OnTaskResultListener listener;
	private String error;

	public ImageLoadTask(Context context, OnTaskResultListener listener) {
		// The application context keeps the task from holding an activity that may close before
		// the query ends.
		this.context = context.getApplicationContext();
		this.listener = listener;
	}

	@Override
	protected ArrayList<ImageGroup> doInBackground(Void... params) {
		Map<String, ImageGroup> groups = new LinkedHashMap<String, ImageGroup>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cursor == null) {
				error = "no media store";
				return null;
			}
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File parent = new File(path).getParentFile();
				// Grouping is by folder name alone, so folders that share a name in different
				// places share one group. A path with no parent goes under the empty name.
				String dirName = parent == null ? "" : parent.getName();
				ImageGroup group = groups.get(dirName);
				if (group == null) {
					group = new ImageGroup(dirName);
					groups.put(dirName, group);
				}
				group.getImages().add(path);
			}
			return new ArrayList<ImageGroup>(groups.values());
		} catch (RuntimeException e) {
			// A runtime failure during the query is reported with its message instead of crashing
			// the background thread.
			error = e.getMessage();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	protected void onPostExecute(ArrayList<ImageGroup> result) {
		listener.onResult(result != null, error, result);
	}
}
