/*
 * Singleton LocationListener that registers itself with every enabled provider except the passive
 * one, stores each fix in static latitude/longitude strings, and can unregister after the first
 * callback. startLocation is the entry point; it records the once flag, and onLocationChanged
 * later reads that flag to decide whether to call stopLocation. The position is static, so
 * getLatitude and getLongitude work without an instance, and the values outlast repeated starts
 * and stops.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cydetia.mobile.android.framework.DJUtil;

import java.util.List;

/**
 * The device's position from the system LocationManager (network and GPS). The last position is
 * kept as latitude/longitude text, empty until one is known.
 */
public class LocationService implements LocationListener {

	private static LocationService instance;

	private static String latitude = "";
	private static String longitude = "";

	/**
	 * Each startLocation call sets this and onLocationChanged reads it; a later call replaces the
	 * mode set by an earlier one.
	 */
	private boolean once;

	public static synchronized LocationService getInstance() {
		if (instance == null) {
			instance = new LocationService();
		}
		return instance;
	}

	public static String getLatitude() {
		return latitude;
	}

	public static String getLongitude() {
		return longitude;
	}

	/**
	 * Takes the last known position at once and asks for updates on the main looper; with once,
	 * the updates stop after the first new position. Without the location permission nothing is
	 * asked and the kept position stays as it is.
	 */
	public void startLocation(boolean once) {
		if (DJUtil.application() == null) {
			return;
		}
		LocationManager manager = (LocationManager) DJUtil.application()
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		this.once = once;
		try {
			// Removing the listener first stops repeated starts from stacking duplicate
			// registrations of this listener.
			manager.removeUpdates(this);
			List<String> providers = manager.getProviders(true);
			for (String provider : providers) {
				if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
					continue;
				}
				// The last fix of each provider is kept in turn, so when several providers have
				// one, the last provider in the list wins.
				Location last = manager.getLastKnownLocation(provider);
				if (last != null) {
					keep(last);
				}
				// A minimum time and distance of zero asks for every update; the main looper
				// delivers the callbacks on the main thread, whatever thread called this method.
				manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// no location permission
		}
	}

	/** Stops asking for position updates; the kept position stays. */
	private void stopLocation() {
		if (DJUtil.application() == null) {
			return;
		}
		LocationManager manager = (LocationManager) DJUtil.application()
				.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			manager.removeUpdates(this);
		}
	}

	/**
	 * Stores String.valueOf of each coordinate, so 31.5 becomes "31.5".
	 */
	private static void keep(Location location) {
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		keep(location);
		if (once) {
			// stopLocation unregisters from every provider at once, so in once mode the first fix
			// from any provider ends all updates.
			stopLocation();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
