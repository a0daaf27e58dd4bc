/*
 * Bare holder with public fields, filled from a feed's JSON content.
 */
package com.cydetia.view.feed.model;

/**
 * The JSON content of a shared blog feed: its title and summary.
 */
public class FeedContent {

	public String title;
	public String summary;
}
