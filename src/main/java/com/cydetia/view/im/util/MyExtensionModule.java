/*
 * Input-bar extension module for the chat library that keeps every default plugin for the
 * conversation type and appends GroupDIYPlugin after them.
 */
package com.cydetia.view.im.util;

import com.cydetia.view.im.provider.GroupDIYPlugin;

import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * The chat input bar's extension module: the default plugins and the group card plugin.
 */
public class MyExtensionModule extends DefaultExtensionModule {

	@Override
	public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
		List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
		// Added whatever the conversation type is, always last in the list.
		pluginModules.add(new GroupDIYPlugin(RongContext.getInstance()));
		return pluginModules;
	}
}
