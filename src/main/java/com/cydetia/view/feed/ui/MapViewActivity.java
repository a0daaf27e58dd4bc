/*
 * Shows the MLocation from the extra as text. processLogic fills the name, the address and the
 * coordinates, which are formatted through map_coordinates as latitude then longitude.
 */
package com.cydetia.view.feed.ui;

import android.widget.TextView;

import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * The place of the "location" extra (MLocation): its name, address and coordinates. No map is
 * drawn: the map renderer is not part of this build.
 */
public class MapViewActivity extends PlaceholderTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_map_view);
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_map);
		MLocation location = (MLocation) getIntent().getSerializableExtra("location");
		// Without the extra the fields stay as the layout inflated them.
		if (location != null) {
			((TextView) findViewById(R.id.map_name)).setText(location.getName());
			((TextView) findViewById(R.id.map_addr)).setText(location.getAddr());
			((TextView) findViewById(R.id.map_coordinates)).setText(getString(R.string.map_coordinates, location.getLat(), location.getLon()));
		}
	}
}
