/*
 * An ArrayList of upload items that also carries two pieces of upload state: the isPublic flag and
 * the CDN token used. Callers set both; they default to false and null.
 */
package com.cydetia.view.main.model;

import com.cydetia.mobile.esn.model.cdn.MCDNUploadToken;

import java.util.ArrayList;

/**
 * The files of one upload: public files get an unauthorised CDN token; the token used is kept
 * with the list.
 */
public class UploadFileList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	public boolean isPublic;
	private MCDNUploadToken cdnUploadToken;

	public MCDNUploadToken getCdnUploadToken() {
		return cdnUploadToken;
	}

	public void setCdnUploadToken(MCDNUploadToken cdnUploadToken) {
		this.cdnUploadToken = cdnUploadToken;
	}
}
