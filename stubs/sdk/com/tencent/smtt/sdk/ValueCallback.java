/*
 * Stand-in for Tencent X5's ValueCallback (no registry serves the X5 SDK): as in X5, it is an
 * android.webkit.ValueCallback, so it hands straight on to the system web view.
 */
package com.tencent.smtt.sdk;

/** Takes a value the web view produces (script result, chosen files). */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
