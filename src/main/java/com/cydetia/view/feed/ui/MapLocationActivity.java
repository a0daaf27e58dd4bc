/*
 * Same location pick as MapSelectActivity, but keep marks the choice fixed and stamps it with the
 * fix's own time (Location.getTime, milliseconds since the epoch) rather than the current time.
 */
package com.cydetia.view.feed.ui;

import android.location.Location;

import com.cydetia.android.base.util.DateUtil;
import com.cydetia.mobile.esn.model.feed.MLocation;

import java.util.Date;

/**
 * Takes a fixed location (one that cannot be edited): the device's location with the time it was
 * taken, returned in "location".
 */
public class MapLocationActivity extends MapSelectActivity {

	@Override
	protected void keep(MLocation location, Location here) {
		location.setFixed(true);
		location.setGpsTimestamp(DateUtil.format(new Date(here.getTime()), "yyyy-MM-dd HH:mm:ss"));
	}
}
