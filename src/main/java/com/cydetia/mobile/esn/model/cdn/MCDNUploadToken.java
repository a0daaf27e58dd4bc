/*
 * Read-only ticket with getters only. The gateway is an MCDNGateway whose getDomainHTTPS gives the
 * domain of the uploaded files.
 */
package com.cydetia.mobile.esn.model.cdn;

/**
 * Upload ticket from the CDN token call: the token, the upload channel type (e.g. "ccb") with its
 * upload URL, and the gateway whose domains serve the uploaded files.
 */
public class MCDNUploadToken {

	private String token;
	private String type;
	private String uploadURL;
	private MCDNGateway cdnGateway;

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public String getUploadURL() {
		return uploadURL;
	}

	public MCDNGateway getCdnGateway() {
		return cdnGateway;
	}
}
