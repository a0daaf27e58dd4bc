/*
 * A FrameLayout that inflates a person-card layout into itself and looks up its parts once. It
 * exposes them through getters so the caller fills in the data. Subclasses pass their own layout
 * to the protected constructor and look up extra views after it, so any layout they pass must hold
 * every id looked up here, with the same view types. refreshView repaints only the background,
 * using the theme's "titleColor" with the topbar blue as fallback.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.other.widget.RecCircleView;
import com.cydetia.view.yixincaifu.R;

/**
 * The person card at the top of the personal page: background, avatar, name, sex, signature,
 * level and points; the theme colour is its background.
 */
public class PersonMessageView extends FrameLayout implements IRefreshView {

	private final ImageView bgView;
	private final CircleWithCirqueImageView headView;
	private final TextView nameView;
	private final RecCircleView sexView;
	private final ImageView ivSexView;
	private final TextView descView;
	private final TextView editButton;
	private final TextView levelView;
	private final IntegralBarView integralView;
	private final TextView partyBirthView;

	public PersonMessageView(Context context) {
		this(context, R.layout.view_person_message);
	}

	/**
	 * A card drawn from layoutId, which holds the views of view_person_message.
	 */
	protected PersonMessageView(Context context, int layoutId) {
		super(context);
		// Inflating must come first, because the findViewById calls below search the views just
		// added.
		inflate(context, layoutId, this);
		bgView = (ImageView) findViewById(R.id.person_bg);
		headView = (CircleWithCirqueImageView) findViewById(R.id.person_userhead);
		nameView = (TextView) findViewById(R.id.person_name);
		sexView = (RecCircleView) findViewById(R.id.person_sex);
		ivSexView = (ImageView) findViewById(R.id.person_iv_sex);
		descView = (TextView) findViewById(R.id.person_desc);
		editButton = (TextView) findViewById(R.id.person_edit);
		levelView = (TextView) findViewById(R.id.person_level);
		integralView = (IntegralBarView) findViewById(R.id.person_integral);
		partyBirthView = (TextView) findViewById(R.id.person_party_birth);
	}

	public ImageView getBgView() {
		return bgView;
	}

	public CircleWithCirqueImageView getHeadView() {
		return headView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public RecCircleView getSexView() {
		return sexView;
	}

	public ImageView getIvSexView() {
		return ivSexView;
	}

	public TextView getDescView() {
		return descView;
	}

	/**
	 * The button is returned as a plain View, so callers can attach click listeners but cannot set
	 * its text through this getter.
	 */
	public View getEditButton() {
		return editButton;
	}

	public TextView getLevelView() {
		return levelView;
	}

	public IntegralBarView getIntegralView() {
		return integralView;
	}

	public TextView getPerson_party_birth() {
		return partyBirthView;
	}

	@Override
	public void refreshView() {
		// This sets the image view's background colour, so any picture set as its source still
		// draws over it.
		bgView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
	}
}
