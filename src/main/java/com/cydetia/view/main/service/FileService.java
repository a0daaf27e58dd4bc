package com.cydetia.view.main.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MReturnObject;

/**
 * 文件服务接口
 */
public interface FileService {

	/**
	 * 文件短链：成功时 message 为短链（接在 Configuration.getWebShortChain 之后）
	 */
	void getFileShortChain(String fileID, String communityID,
			DataCallbackHandler<Void, Void, MReturnObject> handler);
}
