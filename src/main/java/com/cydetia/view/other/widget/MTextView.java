/*
 * Maps a touch on a TextView to a character and claims it only when a ClickableSpan lies there;
 * anywhere else it returns false, so the touch is left to the surrounding views.
 * LocalLinkMovementMethod is shared through one lazily made instance and acts only once it is set
 * as a widget's movement method.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose links take the touch only where a link is; elsewhere the touch goes on to the
 * row the view sits in.
 */
public class MTextView extends TextView {

	public MTextView(Context context) {
		super(context);
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Link movement that handles a touch only when it falls on a clickable span.
	 */
	public static class LocalLinkMovementMethod extends LinkMovementMethod {

		private static LocalLinkMovementMethod instance;

		public static LocalLinkMovementMethod getInstance() {
			if (instance == null) {
				instance = new LocalLinkMovementMethod();
			}
			return instance;
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
				// Converts to layout coordinates by subtracting the padding and adding the scroll,
				// so a touch at x 50 with 10 padding and no scroll reads as 40.
				int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
				int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
				Layout layout = widget.getLayout();
				if (layout == null) {
					return false;
				}
				int line = layout.getLineForVertical(y);
				// The offset lookup snaps to the nearest character, so without this check a touch
				// past a short line's end would land on its last character's link.
				if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
					return false;
				}
				int offset = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
				if (links.length == 0) {
					return false;
				}
				// DOWN is claimed without a click so that the gesture's UP comes back here; MOVE,
				// CANCEL and other actions return false.
				if (action == MotionEvent.ACTION_UP) {
					links[0].onClick(widget);
				}
				return true;
			}
			return false;
		}
	}
}
