/*
 * Inflates the title bar layout into itself and keeps references to the left, centre and right
 * parts. Setters swap which child of a slot is visible. The right slot's clicks pass through a
 * wrapper that checks rightClickEnabled when the click happens. So setRightClickEnable and
 * setRightEnable also govern listeners that were set earlier. A caller's custom view replaces the
 * built-in children of its slot, and only the last one set is kept.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

/**
 * The app's title bar: left button (topbar_left), centre title (topbar_center) with an optional
 * scope line, right button (topbar_right) holding an image, icon, text (topRightTV) or a view.
 */
public class TopbarView extends RelativeLayout {

	private RelativeLayout leftLayout;
	private ImageView leftImage;
	private IconView leftIC;
	private View leftCustomView;

	private LinearLayout centerLayout;
	private TextView titleTV;
	private LinearLayout scopeLayout;
	private TextView scopeDetailTV;
	private TextView downIcon;

	private LinearLayout rightLayout;
	private ImageView rightImage;
	private IconView rightIC;
	private TextView rightTV;
	private View rightCustomView;
	/**
	 * Read by the wrapped right-side listeners on every click, not copied when they are set.
	 */
	private boolean rightClickEnabled = true;

	public TopbarView(Context context) {
		this(context, null);
	}

	public TopbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the findViewById calls below resolve its
		// children.
		LayoutInflater.from(context).inflate(R.layout.view_topbar, this, true);
		// The blue background is a default only; a background given in XML is kept.
		if (getBackground() == null) {
			setBackgroundResource(R.color.topbar_blue);
		}
		// 48dp is converted to pixels for the current screen; at a density of 2 this gives 96 px.
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics()));

		leftLayout = (RelativeLayout) findViewById(R.id.topbar_left);
		leftImage = (ImageView) findViewById(R.id.topLeftImage);
		leftIC = (IconView) findViewById(R.id.topLeftIC);
		centerLayout = (LinearLayout) findViewById(R.id.topbar_center);
		titleTV = (TextView) findViewById(R.id.topTitleTV);
		scopeLayout = (LinearLayout) findViewById(R.id.topScopeLL);
		scopeDetailTV = (TextView) findViewById(R.id.topScopeDetailTV);
		downIcon = (TextView) findViewById(R.id.topDownIcon);
		rightLayout = (LinearLayout) findViewById(R.id.topbar_right);
		rightImage = (ImageView) findViewById(R.id.topRightImage);
		rightIC = (IconView) findViewById(R.id.topRightIC);
		rightTV = (TextView) findViewById(R.id.topRightTV);
	}

	public void setTitle(int resId) {
		titleTV.setText(resId);
	}

	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setTitleTextColor(int color) {
		titleTV.setTextColor(color);
	}

	/**
	 * Colours the scope line under the title.
	 */
	public void setNewTitleTextColor(int color) {
		scopeDetailTV.setTextColor(color);
		downIcon.setTextColor(color);
	}

	/**
	 * Shows a second line under the title with a down arrow, e.g. the chosen scope.
	 */
	public void setCenterScopeDetail(String detail) {
		scopeDetailTV.setText(detail);
		scopeLayout.setVisibility(View.VISIBLE);
	}

	public void hideDownIconImage() {
		downIcon.setVisibility(View.GONE);
	}

	public void setLeftClickListener(OnClickListener listener) {
		leftLayout.setOnClickListener(listener);
	}

	public void setCenterClickListener(OnClickListener listener) {
		centerLayout.setOnClickListener(listener);
	}

	public void setRightClickListener(OnClickListener listener) {
		// The listener is wrapped, so clicks are ignored while rightClickEnabled is false.
		rightLayout.setOnClickListener(whenRightEnabled(listener));
	}

	public void setRightTVClickListener(OnClickListener listener) {
		// The text has its own listener, so it needs the same wrapper as the layout.
		rightTV.setOnClickListener(whenRightEnabled(listener));
	}

	/**
	 * Shows a drawable as the left button, in place of the left icon.
	 */
	public void setLeftImage(int resId) {
		// Image and icon share the left slot, so showing one hides the other.
		leftImage.setImageResource(resId);
		leftImage.setVisibility(View.VISIBLE);
		leftIC.setVisibility(View.GONE);
	}

	public void setLeftImageVisibility(int visibility) {
		leftImage.setVisibility(visibility);
	}

	/**
	 * Shows an icon (a string resource) as the left button, in place of the left image.
	 */
	public void setLeftIC(int resId) {
		leftIC.setText(resId);
		leftIC.setVisibility(View.VISIBLE);
		leftImage.setVisibility(View.GONE);
	}

	public void setLeftICVisibility(int visibility) {
		leftIC.setVisibility(visibility);
	}

	public void setLeftIcColor(int color) {
		leftIC.setTextColor(color);
	}

	/**
	 * Puts a view of the caller's in the left button instead of the image and icon.
	 */
	public void setLeftView(View view) {
		// Only one custom view is kept at a time. Passing null removes it but does not bring back
		// the image or icon.
		if (leftCustomView != null) {
			leftLayout.removeView(leftCustomView);
		}
		leftImage.setVisibility(View.GONE);
		leftIC.setVisibility(View.GONE);
		leftCustomView = view;
		if (view != null) {
			leftLayout.addView(view);
		}
	}

	/**
	 * Shows a drawable in the right button, in place of the right icon.
	 */
	public void setRightImage(int resId) {
		// Hides the icon but leaves the right text as it was.
		rightImage.setImageResource(resId);
		rightImage.setVisibility(View.VISIBLE);
		rightIC.setVisibility(View.GONE);
	}

	public void setRightImageVisibility(int visibility) {
		rightImage.setVisibility(visibility);
	}

	/**
	 * Shows an icon (a string resource) in the right button, in place of the right image and
	 * text.
	 */
	public void setRightIC(int resId) {
		// Unlike setRightImage, this also hides the right text.
		rightIC.setText(resId);
		rightIC.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		rightTV.setVisibility(View.GONE);
	}

	public void setRightICVisibility(int visibility) {
		rightIC.setVisibility(visibility);
	}

	public void setRightIcColor(int color) {
		rightIC.setTextColor(color);
	}

	public void setRightTV(String text) {
		// Only shows the text; the image and icon keep their visibility.
		rightTV.setText(text);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setRightTV(int resId) {
		rightTV.setText(resId);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setRightTVVisibility(int visibility) {
		rightTV.setVisibility(visibility);
	}

	public void setRightTVColor(int color) {
		rightTV.setTextColor(color);
	}

	/**
	 * Puts a view of the caller's in the right button instead of its image, icon and text.
	 */
	public void setRightView(View view) {
		// As on the left, the previous custom view is removed first, so a second call does not
		// stack views.
		if (rightCustomView != null) {
			rightLayout.removeView(rightCustomView);
		}
		rightImage.setVisibility(View.GONE);
		rightIC.setVisibility(View.GONE);
		rightTV.setVisibility(View.GONE);
		rightCustomView = view;
		if (view != null) {
			rightLayout.addView(view);
		}
	}

	/**
	 * Turns the right button's clicks on or off; its look stays.
	 */
	public void setRightClickEnable(boolean enable) {
		rightClickEnabled = enable;
		// Both the layout and the text are disabled, because each can hold its own click listener.
		rightLayout.setEnabled(enable);
		rightTV.setEnabled(enable);
	}

	/**
	 * Turns the right button on or off and greys it out while off.
	 */
	public void setRightEnable(boolean enable) {
		setRightClickEnable(enable);
		// The whole right slot is dimmed to half opacity, including any custom view.
		rightLayout.setAlpha(enable ? 1f : 0.5f);
	}

	private OnClickListener whenRightEnabled(final OnClickListener listener) {
		// Null passes through unwrapped, so a listener can still be cleared.
		if (listener == null) {
			return null;
		}
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading the flag at click time means later enable changes also affect listeners
				// that were already set.
				if (rightClickEnabled) {
					listener.onClick(v);
				}
			}
		};
	}
}
