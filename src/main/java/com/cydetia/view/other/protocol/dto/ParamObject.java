/*
 * Carries the four ids that CachePortalProtocolData joins into its cache keys, plus an app name,
 * as a serializable object whose setters return itself so that calls can be chained.
 */
package com.cydetia.view.other.protocol.dto;

import com.cydetia.view.other.util.ResourceUtils;
import com.umeng.umzid.R;

import java.io.Serializable;

public class ParamObject implements Serializable {

	private static final long serialVersionUID = -1014864579559619618L;

	private String companyID;

	private String portalID;

	private String personID;

	private String companyInfoID;

	/**
	 * Filled from the app_name string resource when the object is created; setAppName can replace
	 * it.
	 */
	private String appName = ResourceUtils.getString(R.string.app_name);

	public String getCompanyID() {
		return companyID;
	}

	public ParamObject setCompanyID(String companyID) {
		this.companyID = companyID;
		return this;
	}

	public String getPortalID() {
		return portalID;
	}

	public ParamObject setPortalID(String portalID) {
		this.portalID = portalID;
		return this;
	}

	public String getPersonID() {
		return personID;
	}

	public ParamObject setPersonID(String personID) {
		this.personID = personID;
		return this;
	}

	public String getCompanyInfoID() {
		return companyInfoID;
	}

	public ParamObject setCompanyInfoID(String companyInfoID) {
		this.companyInfoID = companyInfoID;
		return this;
	}

	public String getAppName() {
		return appName;
	}

	public ParamObject setAppName(String appName) {
		this.appName = appName;
		return this;
	}

}
