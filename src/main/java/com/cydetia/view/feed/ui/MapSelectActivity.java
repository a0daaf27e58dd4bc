/*
 * Takes the device's newest last known location as the choice. processLogic, and again each
 * permission result, call locate once location permission is held. locate fills location, shows
 * its name and lets keep adjust it. OK returns the location only after one has been found.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.android.tools.PermissionUtil;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

import java.util.Locale;

/**
 * Picks the location to attach: the device's last known location (android.location; no map is
 * drawn), returned as an MLocation in "location" on "OK".
 */
public class MapSelectActivity extends PlaceholderTopActivity {

	/**
	 * Null until locate finds a fix; until then OK falls through to the parent's click handling.
	 */
	protected MLocation location;

	@Override
	protected void findView() {
		super.findView();
		topbarView.setRightTV(R.string.btn_submit);
	}

	@Override
	protected void setListener() {
		super.setListener();
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_right && location != null) {
			setResult(RESULT_OK, new Intent().putExtra("location", location));
			finish();
		} else {
			super.onClickEvent(v);
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_map);
		if (PermissionUtil.verifyLocationPermissions(this)) {
			locate();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks the permission again instead of reading grantResults, so any permission result
		// retries the lookup.
		if (PermissionUtil.verifyLocationPermissions(this)) {
			locate();
		}
	}

	/** The newest last known location of the enabled providers, shown and kept as the choice. */
	private void locate() {
		LocationManager manager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
		Location here = null;
		// getProviders(true) lists only the enabled providers.
		for (String provider : manager.getProviders(true)) {
			Location known = manager.getLastKnownLocation(provider);
			// Keeps the newest fix by time; example: gps at time 100 and network at time 200 gives
			// the network fix.
			if (known != null && (here == null || known.getTime() > here.getTime())) {
				here = known;
			}
		}
		TextView place = (TextView) findViewById(R.id.screen_empty);
		// With no fix, the choice stays null and OK returns nothing.
		if (here == null) {
			place.setText(R.string.map_no_location);
			return;
		}
		location = new MLocation();
		location.setLat(String.valueOf(here.getLatitude()));
		location.setLon(String.valueOf(here.getLongitude()));
		// Five decimals in the US locale so the separator is a dot; example: 31.2304, 121.4737
		// gives "31.23040, 121.47370".
		location.setName(String.format(Locale.US, "%.5f, %.5f", here.getLatitude(), here.getLongitude()));
		location.setAddr(location.getName());
		// Not fixed by default; keep may change this before the name is shown.
		location.setFixed(false);
		keep(location, here);
		place.setText(location.getName());
	}

	/** Sets what this kind of choice adds to the location taken. */
	protected void keep(MLocation location, Location here) {
	}
}
