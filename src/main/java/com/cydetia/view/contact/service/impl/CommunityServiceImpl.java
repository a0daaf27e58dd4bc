/*
 * Runs each community request as an MAsyncTask whose doBackground calls the community HTTP
 * provider from ProviderFactory and returns its value as the callback's result. The two
 * person-list methods share fetchUsers, readUsers and cacheFile. fetchUsers pages through all
 * persons and writes them to a JSON file, readUsers reads that file back, and cacheFile names it
 * from the community, the org and the signed-in person. Both list methods therefore hit the same
 * file only when given the same communityID and orgID.
 */
package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.community.MCommunityTag;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区服务实现类；当前人员由请求的token确定，personID不另外发送。社区人员列表缓存在
 * files/contacts/ 下的JSON文件里（按社区、组织和当前人员分开）。
 */
public class CommunityServiceImpl extends BaseService implements CommunityService {

	public CommunityServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void accessCommunity(String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunity> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunity>(callbackHandler) {
			@Override
			protected MCommunity doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).find(communityID);
			}
		}.execute();
	}

	@Override
	public void joinCommunity(String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunityInfo>(callbackHandler) {
			@Override
			protected MCommunityInfo doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).join(communityID);
			}
		}.execute();
	}

	@Override
	public void joinCommunity(String personID, final String communityID, final String groupID,
			final String shopID, final MAction action,
			DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunityInfo>(callbackHandler) {
			@Override
			protected MCommunityInfo doBackground(Void... params) {
				// Passes the group, shop and action along with the community; the shorter overload
				// sends only communityID.
				return ProviderFactory.getCommunityHttpProvider(mContext).join(communityID, groupID, shopID, action);
			}
		}.execute();
	}

	@Override
	public void listCategories(final int page, final int count,
			DataCallbackHandler<Void, Void, MPageObject<MCommunityTag>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MCommunityTag>>(callbackHandler) {
			@Override
			protected MPageObject<MCommunityTag> doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).getCommunityCategoryList(page, count);
			}
		}.execute();
	}

	@Override
	public void listCommunities(final Integer page, final Integer count, final String tagID,
			DataCallbackHandler<Void, Void, MPageObject<MCommunity>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MCommunity>>(callbackHandler) {
			@Override
			protected MPageObject<MCommunity> doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).getTagCommunityList(page, count, tagID);
			}
		}.execute();
	}

	@Override
	public void listMyCommunities(DataCallbackHandler<Void, Void, List<MCommunity>> callbackHandler) {
		new MAsyncTask<Void, Void, List<MCommunity>>(callbackHandler) {
			@Override
			protected List<MCommunity> doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).list();
			}
		}.execute();
	}

	/** Persons asked for per page when the whole list is fetched. */
	private static final int PAGE_SIZE = 500;

	@Override
	public void getUserFromLocalElseNet(final String communityID, final String orgID,
			DataCallbackHandler<Void, String, List<MContactPerson>> callbackHandler) {
		new MAsyncTask<Void, String, List<MContactPerson>>(callbackHandler) {
			@Override
			protected List<MContactPerson> doBackground(Void... params) {
				// A cached list is used as soon as readUsers returns non-null, even when it holds
				// no persons. Only a null read falls back to fetchUsers, which also writes the
				// file for next time.
				List<MContactPerson> cached = readUsers(communityID, orgID);
				return cached != null ? cached : fetchUsers(communityID, orgID);
			}
		}.execute();
	}

	@Override
	public void getAllUsers(final String communityID, final String orgID,
			DataCallbackHandler<Void, String, List<MContactPerson>> callbackHandler) {
		new MAsyncTask<Void, String, List<MContactPerson>>(callbackHandler) {
			@Override
			protected List<MContactPerson> doBackground(Void... params) {
				// Always goes to the server; a full fetch overwrites the file for this community,
				// org and person.
				return fetchUsers(communityID, orgID);
			}
		}.execute();
	}

	/** All pages of the community's persons from the server, kept as the cache (a list cut short by a failed page is not kept); null when not signed in. */
	private List<MContactPerson> fetchUsers(String communityID, String orgID) {
		List<MContactPerson> users = new ArrayList<MContactPerson>();
		// Pages start at 1 and continue until a stop condition below. For 1200 persons the loop
		// asks for pages 1, 2 and 3 and gets 500, 500 and 200.
		for (int page = 1;; page++) {
			MPageObject<MContactPerson> result = ProviderFactory.getCommunityHttpProvider(mContext)
					.getAllContact(communityID, page, PAGE_SIZE, orgID);
			// A null first page means nothing was fetched, so null is returned and no file is
			// written, and the next getUserFromLocalElseNet tries the network again. A null later
			// page returns the persons gathered so far and skips the write.
			if (result == null) {
				if (page == 1) {
					return null;
				}
				return users;
			}
			List<MContactPerson> content = result.getContent();
			if (content != null) {
				users.addAll(content);
			}
			// Stops on missing content, a short page, or the last page by totalPage. With exactly
			// 1000 persons and totalPage 2, page 2 ends the loop without asking for page 3. With
			// totalPage null, page 3 is requested and ends the loop by coming back empty.
			if (content == null || content.size() < PAGE_SIZE
					|| (result.getTotalPage() != null && page >= result.getTotalPage())) {
				break;
			}
		}
		File file = cacheFile(communityID, orgID);
		// Creates files/contacts/ when absent so the write has a folder.
		file.getParentFile().mkdirs();
		FileUtil.writeToFile(file, JSONUtil.toJSON(users));
		return users;
	}

	private List<MContactPerson> readUsers(String communityID, String orgID) {
		String json = FileUtil.getFileContent(cacheFile(communityID, orgID).getPath());
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		// The anonymous TypeToken subclass keeps the List<MContactPerson> element type at runtime,
		// so entries are parsed as MContactPerson.
		return JSONUtil.parseJSON(json, new TypeToken<List<MContactPerson>>() {
		}.getType());
	}

	private File cacheFile(String communityID, String orgID) {
		// For community c1, org o2 and signed-in person p3 the name is c1_o2_p3.json; with an
		// empty orgID it is c1_p3.json. Each person therefore has a separate cache per community
		// and org.
		String name = communityID + (StringUtil.isEmpty(orgID) ? "" : "_" + orgID) + "_"
				+ DJCacheUtil.readPersonID() + ".json";
		return new File(new File(mContext.getFilesDir(), "contacts"), name);
	}
}
