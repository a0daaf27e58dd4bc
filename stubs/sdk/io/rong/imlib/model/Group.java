/*
 * Stand-in for RongCloud IMLib's Group (no registry serves the SDK): a chat group's id, name and
 * avatar, as a GroupInfoProvider returns it.
 */
package io.rong.imlib.model;

import android.net.Uri;

/** An IM group: id, name and avatar. */
public class Group {

	private final String id;
	private final String name;
	private final Uri portraitUri;

	public Group(String id, String name, Uri portraitUri) {
		this.id = id;
		this.name = name;
		this.portraitUri = portraitUri;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Uri getPortraitUri() {
		return portraitUri;
	}
}
