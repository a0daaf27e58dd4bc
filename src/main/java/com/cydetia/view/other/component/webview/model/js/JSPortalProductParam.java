/*
 * Input and output of requestPortalProduct. Paging (page, count), the topic tagID and the cache
 * flag come from the page, and the hook puts MPortalProduct items in data.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.view.app.model.MPortalProduct;
import java.util.List;

/**
 * A web page's request for a page of the portal's products, from the cache or the server; the
 * answer is put in data.
 */
public class JSPortalProductParam {

	private String callbackId;
	private Integer page;
	private String count;
	private String tagID;
	private boolean cache;
	private List<MPortalProduct> data;

	public String getCallbackId() {
		return callbackId;
	}

	public Integer getPage() {
		return page;
	}

	public String getCount() {
		return count;
	}

	public String getTagID() {
		return tagID;
	}

	public boolean isCache() {
		return cache;
	}

	public void setData(List<MPortalProduct> data) {
		this.data = data;
	}
}
