/*
 * Stand-in for RongCloud IMKit's IExtensionModule (no registry serves the SDK): a module that adds
 * plugins to the chat input bar.
 */
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

/** Gives the plugins shown in a conversation's input bar. */
public interface IExtensionModule {
	List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
