/*
 * Stand-in for RongCloud IMKit's IPluginModule (no registry serves the SDK): one button of the chat
 * input bar's plugin area.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

/** A plugin: its icon and title, its click, and the result of the screen it started. */
public interface IPluginModule {
	Drawable obtainDrawable(Context context);

	String obtainTitle(Context context);

	void onClick(Fragment currentFragment, RongExtension extension);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
