/*
 * Stand-in for RongCloud IMKit's PhotoFragment (no registry serves the SDK): shows an image
 * message full-size. There is no download here: an image whose file is on the device is shown and
 * reported downloaded; any other gives onDownloadError.
 */
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

/** Full-size view of an image message. */
public class PhotoFragment extends Fragment {

	/** Told when the image is on the device (its file URI), or that it cannot be had. */
	public interface PhotoDownloadListener {
		void onDownloaded(Uri uri);

		void onDownloadError();
	}

	private ImageView imageView;
	private Uri shownUri;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (shownUri != null) {
			imageView.setImageURI(shownUri);
		}
		return imageView;
	}

	/** Shows the message's image: its local file, else its thumbnail, else nothing. */
	public void initPhoto(Message message, PhotoDownloadListener listener) {
		Uri full = null;
		Uri thumb = null;
		if (message != null && message.getContent() instanceof ImageMessage) {
			ImageMessage image = (ImageMessage) message.getContent();
			full = onDevice(image.getLocalUri());
			thumb = onDevice(image.getThumUri());
		}
		shownUri = full != null ? full : thumb;
		if (imageView != null && shownUri != null) {
			imageView.setImageURI(shownUri);
		}
		if (listener != null) {
			if (full != null) {
				listener.onDownloaded(full);
			} else {
				listener.onDownloadError();
			}
		}
	}

	/** The URI if it names an existing file, else null. */
	private static Uri onDevice(Uri uri) {
		if (uri == null || uri.getPath() == null) {
			return null;
		}
		if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
			return null;
		}
		File file = new File(uri.getPath());
		return file.isFile() ? Uri.fromFile(file) : null;
	}
}
