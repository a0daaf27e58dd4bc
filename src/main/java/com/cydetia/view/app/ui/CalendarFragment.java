/*
 * Shows one month of a pager as a day grid plus a count of the month's sign-in records. initData
 * takes the month from the page position in the arguments unless setMonth has already set one, and
 * processLogic then fills the grid and the count. The grid begins with the weekday names, then has
 * one empty cell for each weekday before the 1st, then the day numbers. setMonth and setSignInMood
 * store their value and redraw only once the views are found and the fragment is added, so values
 * set earlier are drawn by processLogic.
 */
package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.mood.MPersonMood;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.yixincaifu.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * One month page of the sign-in history: the month's days under the week names and how many
 * sign-ins the month has.
 */
public class CalendarFragment extends BaseFragment {

	/**
	 * Key of the pager position in the arguments bundle; create writes it and initData reads it.
	 */
	static final String ARG_POSITION = "position";

	private GridView calendar_grid;
	private TextView calendar_count;
	/** First day of the shown month. */
	private Calendar month;
	/**
	 * Null until setSignInMood is called, and null hides the count; an empty list shows a count of
	 * 0.
	 */
	private List<MPersonMood> moods;

	/** The page at position of the history pager (page 500 is the current month). */
	public static CalendarFragment create(int position) {
		CalendarFragment fragment = new CalendarFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_calendar;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Without this check, a month that setMonth stored before initData ran would be replaced
		// by the position's month.
		if (month == null) {
			month = Utils.getSelectCalendar(getArguments().getInt(ARG_POSITION));
		}
	}

	@Override
	protected void findView() {
		calendar_grid = findViewById(R.id.calendar_grid);
		calendar_count = findViewById(R.id.calendar_count);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
		showMonth();
		showCount();
	}

	/** Shows the month given as "yyyy-MM". */
	public void setMonth(String yearMonth) {
		try {
			Calendar calendar = Calendar.getInstance();
			// Parsing "yyyy-MM" gives midnight on the 1st of that month, so month still holds a
			// first day; Locale.US makes the digits parse the same whatever the device locale.
			calendar.setTime(new SimpleDateFormat("yyyy-MM", Locale.US).parse(yearMonth));
			month = calendar;
		} catch (ParseException e) {
			// An unparsable string leaves the previous month in place and redraws nothing.
			return;
		}
		// Before findView the grid is null, and isAdded guards the getResources call in showMonth;
		// if either check fails, processLogic draws the stored month later.
		if (calendar_grid != null && isAdded()) {
			showMonth();
		}
	}

	/** The month's sign-in records. */
	public void setSignInMood(List<MPersonMood> moods) {
		this.moods = moods;
		if (calendar_count != null && isAdded()) {
			showCount();
		}
	}

	private void showMonth() {
		// The list is copied into an ArrayList because Arrays.asList is fixed-size and the blank
		// and day cells are appended to it.
		List<String> cells = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.calendar_weekdays)));
		Calendar first = (Calendar) month.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month starting on a Wednesday (4)
		// gets blanks for i = 1, 2, 3, and day 1 lands in the fourth column; a Sunday start adds
		// no blank. Columns are always Sunday-first, whatever the locale's first weekday.
		for (int i = Calendar.SUNDAY; i < first.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add("");
		}
		// getActualMaximum gives 28, 29, 30 or 31 for this month and year.
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int day = 1; day <= days; day++) {
			cells.add(String.valueOf(day));
		}
		calendar_grid.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_calendar_day, cells));
	}

	private void showCount() {
		if (moods == null) {
			calendar_count.setVisibility(View.GONE);
		} else {
			// The count is the number of records, not the number of distinct days.
			calendar_count.setText(getString(R.string.signin_month_count, moods.size()));
			calendar_count.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
