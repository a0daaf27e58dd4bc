package com.cydetia.view.app.service;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;

import java.util.List;

/**
 * 话题（预设菜单）服务接口：从服务端接收社区的预设菜单存到本地，按ID读本地的菜单
 */
public interface TopicService {

	/**
	 * 接收社区的预设菜单并替换本地保存的（保留已有的未读数和未读更新时间）；handler 可为 null
	 */
	void receive(String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler);

	/**
	 * 本地保存的社区预设菜单，没有时为 null
	 */
	void loadPresetMenuByID(String communityID, String menuID, DataCallbackHandler<Void, Void, PresetMenu> handler);
}
