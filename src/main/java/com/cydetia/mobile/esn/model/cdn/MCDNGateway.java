/*
 * Holds one value, the HTTPS domain, with a getter only. The domain stays null unless something
 * outside sets it.
 */
package com.cydetia.mobile.esn.model.cdn;

import java.io.Serializable;

/**
 * CDN gateway that serves uploaded files; sent back with feeds and comments that carry CDN files.
 */
public class MCDNGateway implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domainHTTPS;

	public String getDomainHTTPS() {
		return domainHTTPS;
	}
}
