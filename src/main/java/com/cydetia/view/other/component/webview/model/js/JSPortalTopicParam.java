package com.cydetia.view.other.component.webview.model.js;

/**
 * A web page's request for the portal's topics (kept for the page; the portal answers nothing).
 */
public class JSPortalTopicParam {

}
