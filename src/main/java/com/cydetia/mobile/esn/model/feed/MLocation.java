/*
 * Place data whose every field has a getter and a setter, so a caller builds it step by step and
 * each unset field reads null.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * A place attached to a feed or comment: name, address and coordinates; a fixed location was
 * taken by GPS at the given time and cannot be edited.
 */
public class MLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String addr;
	/**
	 * Coordinates are kept as text, so any numeric use must parse them, and Double.parseDouble
	 * throws on a null or empty value.
	 */
	private String lat;
	private String lon;
	/**
	 * Boxed, so it may be null; unboxing it in an if test would then throw NullPointerException.
	 */
	private Boolean fixed;
	private String gpsTimestamp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public Boolean getFixed() {
		return fixed;
	}

	public void setFixed(Boolean fixed) {
		this.fixed = fixed;
	}

	public String getGpsTimestamp() {
		return gpsTimestamp;
	}

	public void setGpsTimestamp(String gpsTimestamp) {
		this.gpsTimestamp = gpsTimestamp;
	}
}
