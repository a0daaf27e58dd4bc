/*
 * Extends the standard card with its own layout, which adds an edit area, a member-level image and
 * three points fields. The parent constructor inflates that layout and finds the shared views.
 * This constructor then finds the extra views and exposes them through getters like the parent's.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

/**
 * The person card of the Alashan style: the standard card with an edit button, a crown for the
 * member level and the funds, activity and growth points.
 */
public class PersonMessageViewAlashan extends PersonMessageView {

	private final View editView;
	private final ImageView personLevelView;
	private final TextView fundsIntegralView;
	private final TextView joinActivityIntegralView;
	private final TextView growIntegralView;

	public PersonMessageViewAlashan(Context context) {
		super(context, R.layout.view_person_message_alashan);
		// rl_edit is a different view from the parent's person_edit, and both are looked up in
		// this one layout.
		editView = findViewById(R.id.rl_edit);
		personLevelView = (ImageView) findViewById(R.id.person_member_level);
		fundsIntegralView = (TextView) findViewById(R.id.person_funds_integral);
		joinActivityIntegralView = (TextView) findViewById(R.id.person_join_integral);
		growIntegralView = (TextView) findViewById(R.id.person_grow_integral);
	}

	public View getEditView() {
		return editView;
	}

	public ImageView getPersonLevelView() {
		return personLevelView;
	}

	public TextView getFundsIntegralView() {
		return fundsIntegralView;
	}

	public TextView getJoinActivityIntegralView() {
		return joinActivityIntegralView;
	}

	public TextView getGrowIntegralView() {
		return growIntegralView;
	}
}
