package com.cydetia.view.im.util;

import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * The chat input bar's extension module: the default plugins (the group card plugin joins with the
 * chat screens).
 */
public class MyExtensionModule extends DefaultExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
		return pluginModules;
	}
}
