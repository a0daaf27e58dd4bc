/*
 * Keeps one app-wide protocol grant-or-deny flag in a separate cache, reached through a lazily
 * created singleton. The flag sits under a single fixed key that is not scoped by company, portal
 * or person.
 */
package com.cydetia.view.other.protocol.cache;

import com.cydetia.mobile.android.base.cache.CacheDataBase;
import com.cydetia.mobile.android.base.constant.BaseConstant;

/**
 * 用于协议框架用的缓存数据类
 */
public class CacheProtocolData extends CacheDataBase {
	/** ---------------------- Const -------------------------- */
	private static CacheProtocolData INSTANCE;
	public static final String LOCAL_PROTOCOL_STATE = "LOCAL_PROTOCOL_STATE";
	public static final String LOCAL_PROTOCOL_STATE_DENY = "LOCAL_PROTOCOL_STATE_DENY";
	public static final String LOCAL_PROTOCOL_STATE_GRANT = "LOCAL_PROTOCOL_STATE_GRANT";

	private CacheProtocolData() {
		super();
	}

	/**
	 * Synchronized lazy creation; every call returns the same instance.
	 */
	public synchronized static CacheProtocolData getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CacheProtocolData();
		}
		return INSTANCE;
	}

	@Override
	public String getSpName() {
		return BaseConstant.CACHE_APP_DATA + "_PROTOCOL";
	}

	/** ----------- Helper method -------------- */
	/** 缓存同意的状态 **/
	public void cacheStateGrant() {
		this.keep(LOCAL_PROTOCOL_STATE, LOCAL_PROTOCOL_STATE_GRANT);
	}

	/** 缓存拒绝的状态 **/
	public void cacheStateDeny() {
		this.keep(LOCAL_PROTOCOL_STATE, LOCAL_PROTOCOL_STATE_DENY);
	}

	/** 读取缓存的状态 **/
	public String readState() {
		// Falls back to LOCAL_PROTOCOL_STATE_DENY, so nothing stored counts as denied until
		// cacheStateGrant runs.
		return this.read(LOCAL_PROTOCOL_STATE, LOCAL_PROTOCOL_STATE_DENY);
	}
}
