/*
 * Fetches a community's preset menus from the topic provider and converts them to local PresetMenu
 * objects. It carries over unread values from the stored copies, then replaces the stored set
 * through the database provider. Single menus are read back from that store. Both calls run on
 * MAsyncTask, so receive's handler gets the menus only after they are stored.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.service.TopicService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.util.ObjUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题（预设菜单）服务实现类
 */
public class TopicServiceImpl extends BaseService implements TopicService {

	public TopicServiceImpl(Context context) {
		super(context);
	}

	@Override
	public void receive(final String communityID, DataCallbackHandler<Void, Void, List<PresetMenu>> handler) {
		new MAsyncTask<Void, Void, List<PresetMenu>>(handler) {
			@Override
			protected List<PresetMenu> doBackground(Void... params) {
				List<MPresetMenuMini> menus = ProviderFactory.getTopicProvider(mContext).getPresetMenuList(communityID);
				List<PresetMenu> presetMenus = ObjUtil.convertPresetMenuMiniToLocal(menus);
				TopicReceiveProvider provider = ProviderFactory.getTopicReceiveProviderDB(mContext);
				// 保留已有的未读数和未读更新时间
				Map<String, PresetMenu> stored = new HashMap<String, PresetMenu>();
				for (PresetMenu old : provider.list(communityID)) {
					stored.put(old.getmID(), old);
				}
				// Example: stored menu A has 3 unread, and the server sends A and B. The new A
				// gets 3 and A's stored time, B keeps what the conversion gave it, and any stored
				// menu the server no longer sends is dropped by deleteAndSave.
				for (PresetMenu presetMenu : presetMenus) {
					PresetMenu old = stored.get(presetMenu.getmID());
					if (old != null) {
						presetMenu.setUnReadNum(old.getUnReadNum());
						presetMenu.setUnreadUpdateTime(old.getUnreadUpdateTime());
					}
				}
				// The returned list is the one just stored, so the handler sees the carried-over
				// unread values.
				provider.deleteAndSave(communityID, presetMenus);
				return presetMenus;
			}
		}.execute();
	}

	@Override
	public void loadPresetMenuByID(final String communityID, final String menuID,
			DataCallbackHandler<Void, Void, PresetMenu> handler) {
		new MAsyncTask<Void, Void, PresetMenu>(handler) {
			@Override
			protected PresetMenu doBackground(Void... params) {
				return ProviderFactory.getTopicReceiveProviderDB(mContext).loadPresetMenuByID(communityID, menuID);
			}
		}.execute();
	}
}
