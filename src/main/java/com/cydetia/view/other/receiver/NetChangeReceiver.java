/*
 * Reacts to network change broadcasts by asking ConnectRongUtils for the IM token, but only when
 * the im_switch configuration is supported, NetworkUtil reports an active connection and
 * DJCacheUtil holds a non-empty token; every other case returns without action.
 */
package com.cydetia.view.other.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.tools.NetworkUtil;
import com.cydetia.view.im.util.ConnectRongUtils;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

public class NetChangeReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (!Configuration.isSupport(context, R.string.im_switch))
		{
			return;
		}
		
		if (NetworkUtil.checkNetActive(context))
		{
			
			if (!StringUtil.isEmpty(DJCacheUtil.readToken()))
			{
				ConnectRongUtils.getTheIMToken(context);
			}		

		}
	}
}
