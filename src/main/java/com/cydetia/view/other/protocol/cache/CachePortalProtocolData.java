/*
 * Persists portal protocol data per company, portal, person and company-info combination in its
 * own cache, reached through the lazily created singleton from getInstance. Every key starts from
 * makeupKeyPrefix, and all but the title/content keys also append the four ParamObject ids through
 * makeupPortalProtocolCacheKey. Protocol lists are stored twice, as a full merged record and as a
 * list for showing, and cacheAndReplaceProtocolJsonData rebuilds both from server data. The on/off
 * state key embeds the dialog version, so increaseDialogVersion must run before cacheState for the
 * new version.
 */
package com.cydetia.view.other.protocol.cache;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheDataBase;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.view.other.protocol.dto.ParamObject;

import java.util.List;
import java.util.Map;

public class CachePortalProtocolData extends CacheDataBase {
	/** ---------------------- Const -------------------------- */
	private static CachePortalProtocolData INSTANCE;
	private static final String PORTAL_PROTOCOL_KEY_PREFIX = "PORTAL_PROTOCOL_KEY_PREFIX";
	/** 协议开关未开启状态 **/
	public static final String STATE_NO = "STATE_NO";
	/** 协议开关启用状态 **/
	public static final String STATE_YES = "STATE_YES";

	/** 启用协议时对应的标题(由服务端返回) **/
	public static final String PORTAL_PROTOCOL_DIALOG_TEXT_TITLE = "PORTAL_PROTOCOL_DIALOG_TEXT_TITLE";
	/** 启用协议时对应的内容(由服务端返回) **/
	public static final String PORTAL_PROTOCOL_DIALOG_TEXT_PART_START = "PORTAL_PROTOCOL_DIALOG_TEXT_PART_START";
	/** 启用协议时对应的内容(由服务端返回) **/
	public static final String PORTAL_PROTOCOL_DIALOG_TEXT_PART_END = "PORTAL_PROTOCOL_DIALOG_TEXT_PART_END";

	private CachePortalProtocolData() {
		super();
	}

	@Override
	public String getSpName() {
		// Cache name is the shared app-data name plus a portal-protocol suffix, which keeps these
		// keys apart from CacheProtocolData and its different suffix.
		return BaseConstant.CACHE_APP_DATA + "_PORTAL_PROTOCOL";
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; every later call
	 * returns that same object.
	 */
	public synchronized static CachePortalProtocolData getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CachePortalProtocolData();
		}
		return INSTANCE;
	}

	/** ------------- Private --------------- */
	private String makeupPortalProtocolCacheKey(String prefix, ParamObject paramObject) {
		// Key order is prefix, company, portal, person, then company info; ParamObjects that
		// differ in any of these ids read and write separate entries.
		return StringUtil.makeupStringWithUnderline(prefix, paramObject.getCompanyID(),
				paramObject.getPortalID(), paramObject.getPersonID(), paramObject.getCompanyInfoID());
	}

	private String makeupKeyPrefix(String function) {
		return StringUtil.makeupStringWithUnderline(PORTAL_PROTOCOL_KEY_PREFIX, function);
	}

	/** ------------- 在Portal上显示相关 --------------- */
	/**
	 * 缓存场景下的协议JSON数据
	 * 
	 * @param jsonData
	 * @param paramObject
	 * @param forShowing
	 *            是否是为了显示
	 */
	private void cachePortalProtocolJsonData(String jsonData, ParamObject paramObject, boolean forShowing) {
		String function = "JSON_DATA";
		// The full record and the shown list differ only by the _SHOW suffix, so forShowing picks
		// one of two parallel keys for the same ParamObject.
		if (forShowing) {
			function += "_SHOW";
		}
		this.keep(makeupPortalProtocolCacheKey(makeupKeyPrefix(function), paramObject), jsonData);
	}

	/**
	 * 替换并缓存协议数据
	 * @param agLists
	 * @param paramObject
	 */
	public void cacheAndReplaceProtocolJsonData(List<Map<String, Object>> agLists, ParamObject paramObject) {
		// The full (not-for-showing) record decides the branch; when none is stored yet, the
		// server list is written unchanged to both keys.
		String presentJsonData = readPortalProtocolJsonData(paramObject, false);
		if (presentJsonData == null) {
			this.cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, true);
			this.cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, false);
		} else {
			// 用于不默认显示的逻辑处理
			List<Map<String, Object>> presentAgLists = mergeList(JSONUtil.parseJSON(presentJsonData, List.class),
					agLists);
			// The full record takes in the server changes through mergeList: entries with a
			// matching id are replaced, and those with version -1 are dropped.
			this.cachePortalProtocolJsonData(JSONUtil.toJSON(presentAgLists), paramObject, false);

			boolean someProtocolsHasBeenDeleted = false;
			int serverSize = agLists.size();
			// Strips entries with version -1 from agLists itself, so the caller's list changes.
			// Example: for [A v1, B v-1, C v2], B is removed at index 1, f drops back to 0, and
			// the next pass checks C at index 1.
			for (int f = 0; f < serverSize; f++) {
				Map<String, Object> forShowingMap = agLists.get(f);
				String forShowingVersion = (String) forShowingMap.get("version");
				if ("-1".equals(forShowingVersion)) {
					agLists.remove(forShowingMap);
					// 列表已缩短, 保持下标与长度一致
					f--;
					serverSize--;
					someProtocolsHasBeenDeleted = true;
				}
			}

			// When the server deleted something, the shown list becomes the merged full record
			// rather than the stripped server list.
			if (someProtocolsHasBeenDeleted) {// 当删除的协议多于0条
				this.cachePortalProtocolJsonData(JSONUtil.toJSON(presentAgLists), paramObject, true);
			} else if (STATE_NO.equals(readState(paramObject))) {// 判断是否以前选择了不显示(不同步不显示的记录)
				// With the switch off for the current dialog version, server entries are merged
				// into the previously shown list, so earlier entries without a server match stay.
				String lastDenyJsonData = readPortalProtocolJsonData(paramObject, true);
				List<Map<String, Object>> finalAgLists = mergeList(
						JSONUtil.parseJSON(lastDenyJsonData, List.class), agLists);
				this.cachePortalProtocolJsonData(JSONUtil.toJSON(finalAgLists), paramObject, true);
			} else {
				// Otherwise the shown list is just the server list with the -1 versions removed.
				this.cachePortalProtocolJsonData(JSONUtil.toJSON(agLists), paramObject, true);
			}
		}
	}

	/**
	 * 把远程的数据里新增的(非-1的版本号的数据)合并进本地版本
	 * 
	 * @param localList
	 *            以它为基础添加远程的列表数据
	 * @param remoteList
	 *            远程列表数据
	 * @return 合并后的本地数据列表
	 */
	private List<Map<String, Object>> mergeList(List<Map<String, Object>> localList, List<Map<String, Object>> remoteList) {
		// Mutates and returns localList. Example: local [id1, id2] with remote [id2 v3, id1 v-1]
		// removes id2 and appends the remote map, then removes id1 without re-adding it, giving
		// [id2 v3].
		int localSize = localList.size();
		int remoteSize = remoteList.size();
		for (int i = 0; i < remoteSize; i++) {
			Map<String, Object> remoteMap = remoteList.get(i);
			String remoteID = (String) remoteMap.get("id");
			String remoteVersion = (String) remoteMap.get("version");

			// Remote entries without an id are ignored entirely.
			if (remoteID != null) {
				// 删除已存在的本地数据
				for (int j = 0; j < localSize; j++) {
					Map<String, Object> localMap = localList.get(j);
					String localID = (String) localMap.get("id");
					if (remoteID.equals(localID)) {
						localList.remove(localMap);
						localSize--;
						break;
					}
				}
				// 向本地数据里添加远程数据
				if (!"-1".equals(remoteVersion)) {
					localList.add(remoteMap);
				}
			}
		}
		return localList;
	}

	/**
	 * 读取本地JSON协议数据
	 * @param paramObject
	 * @param forShowing
	 * @return
	 */
	public String readPortalProtocolJsonData(ParamObject paramObject, boolean forShowing) {
		String function = "JSON_DATA";
		if (forShowing) {
			function += "_SHOW";
		}
		// Passes null as the fallback; cacheAndReplaceProtocolJsonData uses a null result to
		// detect the first sync.
		return this.read(makeupPortalProtocolCacheKey(makeupKeyPrefix(function), paramObject), null);
	}

	/**
	 * 用于缓存协议的标题和内容
	 * @param cacheKey
	 * @param content
	 */
	public void cachePortalLProtocolTitleAndPartsContent(String cacheKey, String content) {
		// These keys are not tied to a ParamObject, so one cacheKey value is shared across all
		// companies, portals and persons.
		this.keep(makeupKeyPrefix("CONTENT") + "_" + cacheKey, content);
	}

	/**
	 * 用于读取协议的标题和内容
	 * @param cacheKey
	 * @return
	 */
	public String readPortalLProtocolTitleAndPartsContent(String cacheKey) {
		return this.read(makeupKeyPrefix("CONTENT") + "_" + cacheKey, null);
	}

	/**
	 * 缓存状态 没打开 - STATE_NO | 打开 - STATE_YES
	 * @param paramObject
	 * @param state
	 */
	public void cacheState(ParamObject paramObject, String state) {
		// The dialog version is part of the key, so a state saved before increaseDialogVersion is
		// not seen afterwards.
		this.keep(
				makeupPortalProtocolCacheKey(makeupKeyPrefix("STATE") + "_" + readDialogVersion(paramObject),
						paramObject), state);
	}

	/**
	 * 读取协议是否打开
	 * 
	 * @param paramObject
	 * @return
	 */
	public String readState(ParamObject paramObject) {
		// Example: STATE_YES is saved under version 0; after one increaseDialogVersion the key
		// ends in 1, nothing is stored there, and STATE_NO is returned.
		return this.read(
				makeupPortalProtocolCacheKey(makeupKeyPrefix("STATE") + "_" + readDialogVersion(paramObject),
						paramObject), STATE_NO);
	}

	/** 缓存协议对应的强制同意标识(0-不强制/1-强制同意) **/
	public void cacheForceFlag(ParamObject paramObject, String isForce) {
		this.keep(makeupPortalProtocolCacheKey(makeupKeyPrefix("FORCE_FLAG"), paramObject), isForce);
	}

	/** 读取协议对应的强制同意标识(0-不强制/1-强制同意) **/
	public String readForceFlag(ParamObject paramObject) {
		// An unstored flag reads as "0", meaning not forced.
		return this.read(makeupPortalProtocolCacheKey(makeupKeyPrefix("FORCE_FLAG"), paramObject), "0");
	}

	/** 对话框版本号自增 **/
	public void increaseDialogVersion(ParamObject paramObject) {
		// The first call stores 1, because an unstored version reads as 0.
		this.keepInt(makeupPortalProtocolCacheKey(makeupKeyPrefix("DIALOG_VERSION"), paramObject),
				readDialogVersion(paramObject) + 1);
	}

	/** 读取当前的对话框版本号 **/
	public int readDialogVersion(ParamObject paramObject) {
		return this.readInt(makeupPortalProtocolCacheKey(makeupKeyPrefix("DIALOG_VERSION"), paramObject), 0);
	}

	/** 缓存发送统计数据的频率 **/
	public void cacheStatisticsDataSendFrequency(ParamObject paramObject, int frequency) {
		this.keepInt(makeupPortalProtocolCacheKey(makeupKeyPrefix("SEND_FREQUENCY"), paramObject), frequency);
	}

	/** 读取发送统计数据的频率 **/
	public int readStatisticsDataSendFrequency(ParamObject paramObject) {
		// Reads 0 when no frequency has been cached.
		return this.readInt(makeupPortalProtocolCacheKey(makeupKeyPrefix("SEND_FREQUENCY"), paramObject), 0);
	}

	/**
	 * True both when STATE_NO was stored and when no state exists for the current dialog version.
	 */
	public boolean stateNo(ParamObject paramObject) {
		return STATE_NO.equals(this.readState(paramObject));
	}

}
