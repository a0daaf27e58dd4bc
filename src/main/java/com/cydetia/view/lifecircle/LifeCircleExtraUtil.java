/*
 * Tells a page in a WebView whether its native container is showing, by calling the page's
 * JavaScript function web.appViewShowState.
 */
package com.cydetia.view.lifecircle;

import android.webkit.WebView;

public class LifeCircleExtraUtil {

    /**
     * 通知原生Webview容器页面进行方法回调
     */
    public static void webOriginalAppViewShowState(WebView webView, OnLifeCircleExtraState state) {
        if (webView != null && state != null) {

            // RESTART sends '1' and PAUSE sends '0'; if the WebView or the state is null, nothing
            // is sent.
            if (state == OnLifeCircleExtraState.RESTART) {
                webView.loadUrl("javascript:web.appViewShowState('1')");
            } else if (state == OnLifeCircleExtraState.PAUSE) {
                webView.loadUrl("javascript:web.appViewShowState('0')");
            }
        }
    }
}
