/*
 * Base class whose three constructors all store the context, fetch the SkinManager for it and then
 * call initView. Because initView runs inside this constructor, before a subclass's own
 * constructor body and field initializers, a subclass field given an initializer is overwritten
 * after initView has set it. buildView does nothing here and exists for subclasses to override.
 */
package com.cydetia.view.other.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cydetia.view.other.component.skin.SkinManager;

/**
 * Base of the app's composite views: keeps the context and the skin, and runs initView from each
 * constructor; buildView finishes a view once its owner has set it up.
 */
public abstract class MRelativeLayout extends RelativeLayout {

	protected Context mContext;
	protected SkinManager skinManager;

	public MRelativeLayout(Context context) {
		super(context);
		init(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// The skin is fetched before initView, so initView may use skinManager.
		skinManager = SkinManager.getInstance(context);
		initView();
	}

	/** Inflates and finds the view's children. */
	protected abstract void initView();

	/** Called by the owner after it has set the view up. */
	public void buildView() {
	}
}
