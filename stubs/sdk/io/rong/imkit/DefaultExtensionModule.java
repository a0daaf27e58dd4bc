/*
 * Stand-in for RongCloud IMKit's DefaultExtensionModule (no registry serves the SDK): the kit's own
 * module; its image/location/... plugins are not rebuilt here, so it gives none.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/** The default extension module; subclasses add their plugins to the (empty) list. */
public class DefaultExtensionModule implements IExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		// A new empty list on each call, so a subclass may add to it; the kit's own default module
		// returns its built-in plugins here, such as image and file.
		return new ArrayList<IPluginModule>();
	}
}
