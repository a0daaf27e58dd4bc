/*
 * Stand-in for RongCloud IMKit's ProviderTag (no registry serves the SDK): names the message
 * content class a message provider draws.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a message provider with the content class it draws. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
	/**
	 * The SDK's tag also has display flags such as showPortrait.
	 */
	Class<? extends MessageContent> messageContent();
}
