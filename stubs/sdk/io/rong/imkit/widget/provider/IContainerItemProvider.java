/*
 * Stand-in for RongCloud IMKit's IContainerItemProvider (no registry serves the SDK): draws one row
 * of the chat; MessageProvider draws a message content class named by its ProviderTag.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/** Makes and fills the view of one row. */
public interface IContainerItemProvider<T> {

	View newView(Context context, ViewGroup group);

	void bindView(View v, int position, T data);

	/** Draws messages whose content is a K; a click on the row comes to onItemClick. */
	abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<Message> {

		@SuppressWarnings("unchecked")
		@Override
		public final void bindView(View v, int position, Message message) {
			bindView(v, position, (K) message.getContent(), message);
		}

		public abstract void bindView(View v, int position, K content, Message message);

		/** Called when the row is clicked and the conversation listener did not take the click. */
		public void onItemClick(View view, int position, K content, Message message) {
		}
	}
}
