/*
 * A TextView that also stores one MActionPerson and a select flag next to its text; both are only
 * kept and read back here, so setting them changes nothing on screen.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MActionPerson;

/**
 * A chip of a chosen person: the person it shows and whether it is marked for removal.
 */
public class ZLTextView extends TextView {

	public Context context;
	private MActionPerson person;
	private boolean select;

	public ZLTextView(Context context) {
		super(context);
		this.context = context;
	}

	public MActionPerson getPerson() {
		return person;
	}

	public void setPerson(MActionPerson person) {
		this.person = person;
	}

	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
