/*
 * Stand-in for RongCloud IMKit's AsyncImageView (no registry serves the SDK): an ImageView that
 * shows an image given by URI; with no download here, only device files and resources show.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView taking its image as a URI. */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the image at the URI (file, content or resource); null or a remote URI clears it. */
	public void setResource(Uri uri) {
		String scheme = uri == null ? null : uri.getScheme();
		// The SDK's view downloads http images rather than clearing them.
		if (scheme == null || scheme.startsWith("http")) {
			setImageDrawable(null);
		} else {
			setImageURI(uri);
		}
	}
}
