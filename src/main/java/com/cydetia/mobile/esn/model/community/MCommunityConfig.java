/*
 * Bundles a list of communities with a template flag and a URL string. useTemplate is a primitive
 * and reads false until set, while cList and ccUrl start null.
 */
package com.cydetia.mobile.esn.model.community;

import java.io.Serializable;
import java.util.List;

public class MCommunityConfig implements Serializable {

	private static final long serialVersionUID = -418321244152457574L;

	private List<MCommunity> cList;

	private boolean useTemplate;
	private String ccUrl;

	public List<MCommunity> getcList() {
		return cList;
	}

	public void setcList(List<MCommunity> cList) {
		this.cList = cList;
	}

	public boolean isUseTemplate() {
		return useTemplate;
	}

	public void setUseTemplate(boolean useTemplate) {
		this.useTemplate = useTemplate;
	}

	public String getCcUrl() {
		return ccUrl;
	}

	public void setCcUrl(String ccUrl) {
		this.ccUrl = ccUrl;
	}

}
