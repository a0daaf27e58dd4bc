/*
 * Stand-in for RongCloud IMKit's PhotoFragment (no registry serves the SDK): shows an image
 * message full-size. There is no download here: an image whose file is on the device is shown and
 * reported downloaded; any other gives onDownloadError.
 */
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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
		show();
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
		show();
		if (listener != null) {
			if (full != null) {
				listener.onDownloaded(full);
			} else {
				// The SDK's fragment downloads a remote image and then reports onDownloaded
				// instead of this error.
				listener.onDownloadError();
			}
		}
	}

	/**
	 * Draws the shown file, decoded from its bytes (decoding by path or URI goes through file
	 * descriptors that Robolectric cannot reach on JDK 17).
	 */
	private void show() {
		if (imageView == null || shownUri == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (FileInputStream in = new FileInputStream(shownUri.getPath())) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
		} catch (IOException e) {
			return;
		}
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()));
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
