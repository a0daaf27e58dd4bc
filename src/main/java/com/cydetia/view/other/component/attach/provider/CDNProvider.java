/*
 * Declares the two server calls of a CDN upload: one fetches an upload token, with the isAuth flag
 * passed through, and the other reports a stored file and returns the reply as a string map. Every
 * value, including the file size, is passed as a string.
 */
package com.cydetia.view.other.component.attach.provider;

import com.cydetia.mobile.esn.model.cdn.MCDNUploadToken;
import com.cydetia.mobile.esn.model.common.MReturnData;

import java.util.Map;

/**
 * CDN uploads: gets an upload token and reports an uploaded file to the server.
 */
public interface CDNProvider {

	MReturnData<MCDNUploadToken> getUploadToken(Boolean isAuth);

	Map<String, String> uploadCDNParamToServer(String communityID, String fileName, String cdnDomainHTTPS,
			String originalCDNAddr, String fileSize, String etag);
}
