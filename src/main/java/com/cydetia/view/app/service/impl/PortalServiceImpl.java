package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.android.base.util.DateUtil;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.listener.IDownloadListener;
import com.cydetia.mobile.android.framework.provider.listener.impl.SimpleDownloadListener;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.tools.MD5Utils;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.portal.MHomeResource;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadObject;
import com.cydetia.mobile.esn.model.portal.MHomeUnReadParam;
import com.cydetia.mobile.esn.model.portal.MPortalTheme;
import com.cydetia.view.app.model.MPortalGroup;
import com.cydetia.view.app.model.MPortalListForDB;
import com.cydetia.view.app.model.MPortalProduct;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.provider.PortalAllGroupProvider;
import com.cydetia.view.app.provider.PortalGroupProvider;
import com.cydetia.view.app.provider.PortalListProvider;
import com.cydetia.view.app.provider.PortalProductProvider;
import com.cydetia.view.app.provider.TopicReceiveProvider;
import com.cydetia.view.app.service.PortalService;
import com.cydetia.view.app.ui.AppBaseFragment;
import com.cydetia.view.feed.dto.FeedRelation;
import com.cydetia.view.feed.model.MFeedDB;
import com.cydetia.view.feed.provider.FeedDBProvider;
import com.cydetia.view.feed.provider.FeedRelationProvider;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.libs.zip.ZipUtils;
import com.cydetia.view.other.protocol.ProtocolUtil;
import com.cydetia.view.other.protocol.dto.ParamObject;
import com.cydetia.view.other.util.DJFileUtil;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页Service
 */
public class PortalServiceImpl extends BaseService implements PortalService {

	public PortalServiceImpl(Context context) {
		super(context);
	}
	
	@Override
	public void loadHomeUnread(final String communityID, DataCallbackHandler<Void, Void, MHomeUnReadObject> handler) {
        new MAsyncTask<Void, Void, MHomeUnReadObject>(handler) {
			@Override
			protected MHomeUnReadObject doBackground(Void... params) {
				MHomeUnReadObject unRead = new MHomeUnReadObject();
				
				unRead.setCommunityID(communityID);
				unRead.setTopicPreset(new ArrayList<MHomeUnReadParam>());
				
				//预设话题
				TopicReceiveProvider topicProvider = ProviderFactory.getTopicReceiveProviderDB(mContext);
    			List<PresetMenu> receiveTopics = topicProvider.list(communityID);
    			if (receiveTopics != null) {
    				MHomeUnReadParam param;
    				for(PresetMenu presetMenu: receiveTopics) {
    					param = new MHomeUnReadParam();
    					
    					param.setTagID(presetMenu.getmID());
    					param.setTagName(presetMenu.getmName());
    					param.setTime(presetMenu.getUnreadUpdateTime());
    					param.setCount(presetMenu.getUnReadNum());
    					
    					unRead.getTopicPreset().add(param);
    				}
    			}
    			
    			//圈
    			unRead.setGroup(new ArrayList<MHomeUnReadParam>());
    			PortalGroupProvider groupProvider = ProviderFactory.getPortalGroupProvider(mContext);
    			MPortalGroup homeGroup = new MPortalGroup();
    			homeGroup.setcID(communityID);
    			homeGroup.setuID(DJCacheUtil.readPersonID());
    			List<MPortalGroup> list = groupProvider.list(homeGroup);
    			if (list != null) {
    				MHomeUnReadParam param;
    				for(MPortalGroup mPortalGroup: list) {
    					param = new MHomeUnReadParam();
    					
    					param.setTagID(mPortalGroup.getGroupID());
    					param.setTagName(mPortalGroup.getGroupName());
    					param.setTime(mPortalGroup.getUnreadUpdateTime());
    					param.setCount(mPortalGroup.getUnreadCount());
    					
    					unRead.getGroup().add(param);
    				}
    			}
    			
    			return unRead;
			}
        }.execute();
	}
	
	@Override
	public void forward(final String pageID, final String pageType,
			final String targetType, final boolean isPreview,
			DataCallbackHandler<Void, Void, Void> handler) {
		new MAsyncTask<Void, Void, Void>(handler) {
			@Override
			protected Void doBackground(Void... params) {
				ProviderFactory.getPortalProvider(mContext).forward(pageID, pageType, targetType, isPreview);
				return null;
			}
		}.execute();
	}

	@Override
	public void loadHomePage(final String communityID, final boolean loadCache, final String portalID, DataCallbackHandler<Void, Integer, Response<String>> handler) {
		new MAsyncTask<Void, Integer, Response<String>>(handler) {
			
			@Override
			protected Response<String> doBackground(Void... params) {
				
				return loadSource(communityID, loadCache, portalID, new SimpleDownloadListener() {
					
					private int currentItem = 0;
					
					@Override
					public void downloadProgress(int progress, int total) {
						float f = 100;
						if (total != 0 && total >= progress) {
							f = (currentItem == 0 ? 0 : 50) + (progress * 100.0f / total / 2);
						} else if (currentItem == 0) {
							f = 50;
						}
						publishProgress((int)f);
						super.downloadProgress(progress, total);
					}
					
					@Override
					public void downloadEnd() {
						if (currentItem == 0) {
							currentItem++;
							publishProgress(50);
						} else {
							publishProgress(100);
						}
						super.downloadEnd();
					}
				});
			}
		}.execute();
	}
	
	public synchronized Response<String> loadSource(String communityID, boolean loadCache, String portalID, IDownloadListener downListener) {

		Response<String> res = new Response<String>();

		String keyID = DJCacheUtil.readPersonID() + "_";
		String htmlKey = DJCacheUtil.readPersonID() + "_" + communityID + (portalID == null ? "" : ("_" + portalID));
		String zipFileName = keyID + "portal.zip";
		String htmlFileName = htmlKey + "portal.html";

		// 首次运行时重置资源和h5模板的版本号
		if (!CacheAppData.readBoolean(mContext, "appFilePathChange552", false)) {
			CacheAppData.keepInt(mContext, keyID + "sourceVersion", -1);
			DJCacheUtil.keep(htmlKey + "htmlVersion", "");
			CacheAppData.keepBoolean(mContext, "appFilePathChange552", true);
		}

		// 判断program资源文件夹
		File portalFolder = new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID());
		if (!portalFolder.exists()) {
			portalFolder.mkdirs();
		}

		File htmlFile = new File(portalFolder, htmlFileName);
		// 请求首页模板，返回资源和h5模板的版本号和url
		MHomeResource homeTemplate = ProviderFactory.getTopicProvider(mContext).getHomeTemplate(
				communityID,
				CacheAppData.readInt(mContext, keyID + "sourceVersion", -1), 
				DJCacheUtil.read(htmlKey + "htmlVersion"), 
				portalID);

		if (homeTemplate != null) {
			//首页办事协议
			DJCacheUtil.keepPortalID(mContext, homeTemplate.getPortalID());
			if(!Configuration.isDangJianDev(mContext)) {
				ProtocolUtil.getAndCachePortalProtocol(mContext, new ParamObject()
					.setCompanyID(DJCacheUtil.readCommunityID())
					.setPortalID(homeTemplate.getPortalID())
					.setCompanyInfoID(Configuration.isCustomization(mContext) ? Configuration.getCustomID(mContext) 
							: "10000")
					.setPersonID(DJCacheUtil.readPersonID()));
			}
			
			// 判断当前状态是否发生变化，比如由访客状态变为成员
			int currentStatus = DJCacheUtil.readInt(mContext, "CStatus_" + communityID + DJCacheUtil.readPersonID(), -1);
			Integer pcStatus = homeTemplate.getPcStatus();
			if (pcStatus != null) {
				if (currentStatus != -1) {
					if (pcStatus != 4 && pcStatus != 5 && pcStatus != currentStatus) {
						// 清理缓存和首页模版
						DJCacheUtil.remove(StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(),communityID,"Tab2"));

						if (portalFolder.exists()) {
							portalFolder.delete();
							htmlFile.delete();
						}
						DJCacheUtil.keep(htmlKey + "htmlVersion", "");
						
						if (pcStatus == 0) {
							res.setCode(AppBaseFragment.RESPONSE_CODE_TO_MEMBER);// 变为成员状态
							return res;
						} else if (pcStatus == 3) {
							res.setCode(AppBaseFragment.RESPONSE_CODE_TO_REFUSE);
							res.setMsg(homeTemplate.getStatusMessage());
							return res;
						} else if (pcStatus == 1) {
							res.setCode(AppBaseFragment.RESPONSE_CODE_TO_VISITOR);// 变为访客状态
							return res;
						}
					}
				} else if (pcStatus == 0) {
					// A community first entered: the member status and hasCommunity, as sign-in keeps them
					DJCacheUtil.keepInt(mContext, "CStatus_" + communityID + DJCacheUtil.readPersonID(), 0);
					DJCacheUtil.keepBoolean(mContext, "hasCommunity", true);
				}
			}

			// 如果企业状态为：已关闭
			if (pcStatus != null && pcStatus == 4) {
				res.setCode(AppBaseFragment.RESPONSE_CODE_TO_CLOSE);
				res.setMsg(homeTemplate.getStatusMessage());
			} else {
				res.setCode(AppBaseFragment.RESPONSE_CODE_IS_NEW);
			}

			res.setData(htmlFile.getAbsolutePath());
			// a closed community keeps its close code even with a cached page
			if (loadCache && htmlFile.exists() && !(pcStatus != null && pcStatus == 4)) {
				res.setCode(AppBaseFragment.RESPONSE_CODE_READ_CACHE);
			} else {
				//加载皮肤
				if (StringUtil.isEmpty(portalID)) {
					ThemeEngine.getInstance().loadThemeColorByJson(JSONUtil.toJSON(homeTemplate.getTheme()));
					BaseApplication.isStatusBarFontColorBlack = "000".equalsIgnoreCase(ThemeEngine.getInstance().getProperties("appStatusTitleColor"));
					ConfigManager.keepBottoms(mContext, homeTemplate.getBottom());
				} else {
					MPortalTheme portalTheme = homeTemplate.getTheme();
					if (portalTheme != null) {
						ThemeEngine.getInstance().setSubPageBackBgColor(portalTheme.getSecondPortalBackgroundColor());
						ThemeEngine.getInstance().loadSubThemeColorByJson(portalTheme, portalID, communityID,  DJCacheUtil.readPersonID());
					}
				}
				
				BaseApplication.statusBarColor = ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue);
				MPortalTheme portalTheme = homeTemplate.getTheme();
				if (portalTheme != null) {
					String titleImageUrl = portalTheme.getTitleImgUrl();
					String title = portalTheme.getTitleName();
					
					DJCacheUtil.keep("titleImageUrl", titleImageUrl);
					DJCacheUtil.keep("titleName", title);
				}
				
				try {
					// 下载模板
					if (StringUtil.isNotEmpty(homeTemplate.getSourceURL())) {

						File success = new File(portalFolder, "success");
						if (success.exists()) {
							success.delete();
						}

						File file = null;
						try {
							file = ProviderFactory.getFileProvider(mContext).downloadFile(homeTemplate.getSourceURL(),
									portalFolder.getAbsolutePath(), zipFileName, downListener);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (file == null) {
							file = ProviderFactory.getFileProvider(mContext).downloadFile(homeTemplate.getServiceSourceUrl(),
									portalFolder.getAbsolutePath(), zipFileName, downListener);
						}

						// 解压并检查文件的md5值
						if (!checkFiles(file, portalFolder, false)) {
							res.setCode(AppBaseFragment.RESPONSE_CODE_FAILED);
							return res;
						}
						res.setCode(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE);

						success.createNewFile();
						FileUtil.writeToFile(success, "SourceVersion: " + homeTemplate.getSourceVersion());
						CacheAppData.keepInt(mContext, keyID + "sourceVersion", homeTemplate.getSourceVersion());
					} else if (downListener != null) {
						downListener.downloadEnd();
					}

					// 下载首页h5
					if (StringUtil.isNotEmpty(homeTemplate.getHtmlURL())) {
						File htmlTempFile = null;
						
						try {
							htmlTempFile = ProviderFactory.getFileProvider(mContext).downloadFile(homeTemplate.getHtmlURL(),
									portalFolder.getAbsolutePath(), htmlFileName + "_html");
						} catch (Exception e) {
							e.printStackTrace();
						}

                        if(htmlTempFile == null) {
                            htmlTempFile = ProviderFactory.getFileProvider(mContext).downloadFile(homeTemplate.getServiceHtmlUrl(),
                                            portalFolder.getAbsolutePath(), htmlFileName + "_html");
                        }

                        try {
                            File file = new File(htmlTempFile.getAbsolutePath());
                            file.renameTo(htmlFile);
                            DJCacheUtil.keep(htmlKey + "htmlVersion", homeTemplate.getHtmlID());

                            res.setCode(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE);
                        } catch (Exception e) {
                            Logger.E(getClass().getSimpleName(), "html文件下载失败" + e);
                            res.setCode(AppBaseFragment.RESPONSE_CODE_FAILED);
                        }
					} else if (downListener != null) {
						downListener.downloadEnd();
					}
				} catch (Exception e) {
					e.printStackTrace();
					res.setCode(AppBaseFragment.RESPONSE_CODE_FAILED);
					return res;
				}

				//获取话题信息
				ServiceFactory.getTopicService(mContext).receive(communityID, null);
				
				if (StringUtil.isEmpty(portalID)) {
					((GlobalApplication) this.mContext.getApplicationContext()).setCustomMainPageMap(homeTemplate.getCustomMainPage());
				}
			}
		}
		return res;
	}

	private boolean checkFiles(File file, File filePath, boolean twice) throws IOException {
		ZipUtils.decompressionFile(file.getAbsolutePath(), filePath.getAbsolutePath());
		String noteFileName = filePath.getAbsolutePath() + "/note";
		String noteContent = FileUtil.getFileContent(noteFileName);

		if (StringUtil.isNotEmpty(noteContent)) {
			Type token = new TypeToken<Map<String, String>>() {
			}.getType();
			Map<String, String> noteMap = JSONUtil.parseJSON(noteContent, token);
			Iterator<Map.Entry<String, String>> entries = noteMap.entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry<String, String> entry = entries.next();
				Logger.D("djsq", "key= " + entry.getKey() + " and value= "
						+ entry.getValue());
				File currentFile = new File(filePath.getAbsolutePath() + "/"
						+ entry.getKey());
				if (!isInsideFolder(filePath, currentFile)) {
					return false;
				}
				String currentMd5 = MD5Utils.getMd5ByFile(currentFile);
				if (!currentMd5.equalsIgnoreCase(entry.getValue())) {
					if (twice) {
						return false;
					}
					// 有md5不匹配，则删除原目录并重新解压校验
					if (filePath.exists()) {
						filePath.delete();
						return checkFiles(
								file,
								new File(DJFileUtil.getPortalFolder() + "/" + DJCacheUtil.readPersonID()), true);
					}
				}
			}
			return true;
		}
		return false;
	}

	private boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base + File.separator);
	}
	
	@Override
	public void loadPortalGroupInCache(final String communityID, final String count,
			DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		new MAsyncTask<Void, Void, List<MPortalGroup>>(handler) {

			@Override
			protected List<MPortalGroup> doBackground(Void... params) {
				int c = 5;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalGroupProvider provider = ProviderFactory.getPortalGroupProvider(mContext);
				MPortalGroup homeGroup = new MPortalGroup();
				homeGroup.setuID(DJCacheUtil.readPersonID());
				homeGroup.setcID(communityID);
				List<MPortalGroup> list = provider.list(homeGroup);
				if (list != null) {
					if (list.size() > c) {
						list = list.subList(0, c);
					}
				}
				return list;
			}
		}.execute();
	}

	@Override
	public void loadAllGroupInCache(final String communityID,
			final String count, DataCallbackHandler<Void, Void, List<MGroup>> handler) {
		new MAsyncTask<Void, Void, List<MGroup>>(handler) {

			@Override
			protected List<MGroup> doBackground(Void... params) {
				int c = 5;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalAllGroupProvider provider = ProviderFactory.getPortalAllGroupProvider(mContext);
				MGroup homeGroup = new MGroup();
				homeGroup.setcID(communityID);
				List<MGroup> list = provider.list(homeGroup);
				if (list != null) {
					if (list.size() > c) {
						list = list.subList(0, c);
					}
				}
				return list;
			}
		}.execute();
	}

	@Override
	public void loadPortalGroup(final String communityID, final Integer page,
			final String count, DataCallbackHandler<Void, Void, List<MPortalGroup>> handler) {
		new MAsyncTask<Void, Void, List<MPortalGroup>>(handler) {

			@Override
			protected List<MPortalGroup> doBackground(Void... params) {
				int c = 5;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalGroupProvider provider = ProviderFactory.getPortalGroupProvider(mContext);
				List<MPortalGroup> list = ProviderFactory.getTopicProvider(mContext).getPortalGroup(communityID, page,10);
				if (Integer.valueOf(1).equals(page) && list != null) {
					MPortalGroup homeGroup = new MPortalGroup();
					homeGroup.setuID(DJCacheUtil.readPersonID());
					homeGroup.setcID(communityID);
					List<MPortalGroup> oldList = ProviderFactory.getPortalGroupProvider(mContext).list(homeGroup);
					String t = DateUtil.timeStampToString(new Timestamp(DateUtil.currentTimestamp().getTime()+CacheAppData.readLong(mContext, "diffTime", 0)));
					for (MPortalGroup mHomeGroup : list) {
						mHomeGroup.setuID(DJCacheUtil.readPersonID());
						mHomeGroup.setcID(communityID);
						mHomeGroup.setUnreadUpdateTime(t);
						mHomeGroup.setUnreadCount(0);
						if (oldList != null) {
							for (MPortalGroup mPortalGroup : oldList) {
								if (mPortalGroup != null && StringUtil.isNotEmpty(mPortalGroup.getGroupID()) && mPortalGroup.getGroupID().equals(mHomeGroup.getGroupID())) {
									if (StringUtil.isNotEmpty(mPortalGroup.getUnreadUpdateTime())) {
										// 保留已有的未读更新时间
										mHomeGroup.setUnreadUpdateTime(mPortalGroup.getUnreadUpdateTime());
									}
									mHomeGroup.setUnreadCount(mPortalGroup.getUnreadCount());
									break;
								}
							}
						}
					}
					provider.saveGroup(homeGroup, list);
				}
				if (list != null) {
					if (list.size() > c) {
						list = list.subList(0, c);
					}
				}
				return list;
			}
		}.execute();
	}
	
	@Override
	public void loadAllPortalGroup(final String communityID, final Integer page,
			final String count, DataCallbackHandler<Void, Void, List<MGroup>> handler) {
		new MAsyncTask<Void, Void, List<MGroup>>(handler) {

			@Override
			protected List<MGroup> doBackground(Void... params) {
				int c = 5;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalAllGroupProvider provider = ProviderFactory.getPortalAllGroupProvider(mContext);
				MPageObject<MGroup> pageList = ProviderFactory.getTopicProvider(mContext).getPortalAllGroup(communityID, page,10);
				List<MGroup> list = pageList.getContent();
				if (list != null) {
					MGroup mDBGroup = new MGroup();
					mDBGroup.setcID(communityID);
					provider.saveGroup(mDBGroup, list);
				}
				if (list != null) {
					if (list.size() > c) {
						list = list.subList(0, c);
					}
				}
				return list;
			}
		}.execute();
	}
	
	@Override
	public void loadPortalFeedInCache(final String communityID, final String tagID,
			final String tagName, final String count,
			DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		new MAsyncTask<Void, Void, List<PortalFeed>>(handler) {

			@Override
			protected List<PortalFeed> doBackground(Void... params) {
				List<PortalFeed> portalFeeds = FeedUtil.convertFeedToPortal(loadFeedInCache(communityID, tagID, tagName, count));
				return portalFeeds;
			}
		}.execute();
	}
	
	@Override
	public void loadFeedInCache(final String communityID, final String tagID,
			final String tagName, final String count,
			DataCallbackHandler<Void, Void, List<MFeed>> handler) {
		new MAsyncTask<Void, Void, List<MFeed>>(handler) {

			@Override
			protected List<MFeed> doBackground(Void... params) {
				return loadFeedInCache(communityID, tagID, tagName, count);
			}
			
		}.execute();
	}
	
	private List<MFeed> loadFeedInCache(final String communityID, final String tagID,
			final String tagName, final String count) {
		int c = 3;
		if (StringUtil.isNotEmpty(count)) {
			c = Integer.parseInt(count);
		}
		
		FeedRelationProvider feedRelationProvider = ProviderFactory.getFeedRelationDBProvider(mContext);
		FeedDBProvider feedDBProvider = ProviderFactory.getFeedDBProvider(mContext);
		MFeed mFeed;
		MFeedDB mFeedDB;
		List<FeedRelation> relationList = feedRelationProvider
				.findFeedByType(communityID, tagID);

		if (relationList != null && relationList.size() > 0) {
			List<MFeed> mFeedsList = new ArrayList<MFeed>();
			for (FeedRelation feedRelation : relationList) {
				mFeedDB = feedDBProvider.find(feedRelation.getFeedID(),
						communityID);
				if (mFeedDB != null && StringUtil.isNotEmpty(mFeedDB.getFeedJson())) {
					mFeed = JSONUtil.parseJSON(mFeedDB.getFeedJson(),MFeed.class);
					mFeedsList.add(mFeed);
				} else {
					feedRelationProvider.clearRelationByFeedID(communityID,feedRelation.getFeedID());
				}
			}
			if (mFeedsList.size() > c) {
				mFeedsList = mFeedsList.subList(0, c);
			}
			mFeedsList = resetFeedList(mFeedsList);
			return mFeedsList;
		}
		return null;
	}
	
	private List<MFeed> resetFeedList(List<MFeed> feeds) {
		if (feeds != null) {
			for (MFeed feed : feeds) {
				if (feed.getContent() != null) {
					feed.setContent(replaceChar(feed.getContent(), "\"", "\\\""));
				}
				if (feed.getContentFwd() != null) {
					feed.setContentFwd(replaceChar(feed.getContentFwd(), "\"", "\\\""));	
				}
				if (feed.getText() != null) {
					feed.getText().setTitle(replaceChar(feed.getText().getTitle(), "\\", " "));
					feed.getText().setContent(replaceChar(feed.getText().getContent(), "\\", " "));
					feed.getText().setSummary(replaceChar(feed.getText().getSummary(), "\\", " "));
				}
				if (feed.getTextFwd() != null) {
					feed.getTextFwd().setTitle(replaceChar(feed.getTextFwd().getTitle(), "\\", " "));
					feed.getTextFwd().setContent(replaceChar(feed.getTextFwd().getContent(), "\\", " "));
					feed.getTextFwd().setSummary(replaceChar(feed.getTextFwd().getSummary(), "\\", " "));
				}
			}
		}
		return feeds;
	}
	
	private String replaceChar(String content, String oldChar, String newChar) {
		if (StringUtil.isNotEmpty(content)) {
			content = content.replace(oldChar, newChar);
		}
		return content;
	}
	
	@Override
	public void loadPortalFeed(final String communityID, final String tagID,
			final String tagName, final Integer page, final String count,
			final String sinceTime, DataCallbackHandler<Void, Void, List<PortalFeed>> handler) {
		new MAsyncTask<Void, Void, List<PortalFeed>>(handler) {

			@Override
			protected List<PortalFeed> doBackground(Void... params) {
				List<PortalFeed> portalFeeds = FeedUtil.convertFeedToPortal(loadFeed(communityID, tagID, tagName, page, count, sinceTime));
				return portalFeeds;
			}
		}.execute();
	}
	
	@Override
	public void loadFeed(final String communityID, final String tagID,
			final String tagName, final Integer page, final String count,
			final String maxTime, DataCallbackHandler<Void, Void, List<MFeed>> handler) {
		new MAsyncTask<Void, Void, List<MFeed>>(handler) {

			@Override
			protected List<MFeed> doBackground(Void... params) {
				return loadFeed(communityID, tagID, tagName, page, count, maxTime);
			}
		}.execute();
	}
	
	public List<MFeed> loadFeed(final String communityID, final String tagID,
			final String tagName, final Integer page, final String count, String maxTime) {
		
		int c = 3;
		if (StringUtil.isNotEmpty(count)) {
			c = Integer.parseInt(count);
		}
		MPageObject<MFeed> mFeedPage = ProviderFactory.getFeedHttpProvider(mContext).findTimelineFeed(
				communityID, page, 10, null, maxTime,null,null,tagID,tagName);

		List<MFeed> mFeeds = null;
		if (mFeedPage != null) {
			MFeedDB mFeedDB;
			FeedDBProvider feedDBProvider = ProviderFactory.getFeedDBProvider(mContext);
			if (mFeedPage.getContent() != null && Integer.valueOf(1).equals(page)) {
				if (StringUtil.isNotEmpty(mFeedPage.getQueryTime())) {
					TopicReceiveProvider provider = ProviderFactory.getTopicReceiveProviderDB(mContext);
					//更新未读数,更新列表的未读数,修改时间
					provider.updateUnreadCount(communityID, tagID, 0, mFeedPage.getQueryTime());
				}
				FeedRelation feedRelation;// 关联关系数据库对象
				FeedRelationProvider relationProvider = ProviderFactory.getFeedRelationDBProvider(mContext);// 关联关系数据库Provider
				
				List<MFeed> list = mFeedPage.getContent();
				List<FeedRelation> relations = new ArrayList<FeedRelation>();
				MFeedRichText mFeedRichText;
				String title, content;
				for (int i = 0; i < list.size(); i++) {
					MFeed mFeed = list.get(i);
					
					mFeedRichText = mFeed.getText();
					if (mFeedRichText != null) {
						title = mFeedRichText.getTitle();
						if (StringUtil.isNotBlank(title)) {
							title = title.replaceAll("\"", "&quot;")
							.replaceAll("\n", " ").replaceAll("\r", " ")
							.replaceAll("\t", " ").replaceAll("\b", " ")
							.replaceAll("\u0000", " ");
						}
						
						
						content = mFeedRichText.getContent();
						if (StringUtil.isNotBlank(content)) {
							content = content.replaceAll("\"", "&quot;")
							.replaceAll("\n", " ").replaceAll("\r", " ")
							.replaceAll("\t", " ").replaceAll("\b", " ")
							.replaceAll("\u0000", " ");
						}
						mFeedRichText.setTitle(title);
						mFeedRichText.setContent(content);
					}
					
					mFeedDB = new MFeedDB();
					mFeedDB.setUid(DJCacheUtil.readPersonID());
					mFeedDB.setCommunityID(mFeed.getCommunityID());
					mFeedDB.setFeedID(mFeed.getFeedID());
					
					feedDBProvider.deleteFeed(mFeedDB);
					mFeedDB.setFeedJson(JSONUtil.toJSON(mFeed));
					feedDBProvider.insertFeed(mFeedDB);

					feedRelation = new FeedRelation();
					feedRelation.setcID(communityID);
					feedRelation.setuID(DJCacheUtil.readPersonID());
					feedRelation.setFeedID(mFeed.getFeedID());
					feedRelation.setSeq(i);
					feedRelation.setType(tagID);

					relations.add(feedRelation);
				}
				
				// 删除并重新保存feed关联关系
				relationProvider.deleteAndSave(communityID, tagID, relations);

				// 删除所有不被关联的内容为空的数据
				feedDBProvider.clearRelation(communityID);
			}
			
			mFeeds = mFeedPage.getContent();
			if (mFeeds != null && (mFeeds.size() > c)) {
				mFeeds = mFeeds.subList(0, c);
			}
			mFeeds = resetFeedList(mFeeds);
		}
		return mFeeds;
	}
	
	@Override
	public void loadPortalProductInCache(final String communityID, final String count,
			DataCallbackHandler<Void, Void, List<MPortalProduct>> handler) {
		new MAsyncTask<Void, Void, List<MPortalProduct>>(handler) {

			@Override
			protected List<MPortalProduct> doBackground(Void... params) {
				int c = 3;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				
				PortalProductProvider provider = ProviderFactory.getProductDBProvider(mContext);
				MPortalProduct mProduct = new MPortalProduct();
				mProduct.setuID(DJCacheUtil.readPersonID());
				mProduct.setcID(communityID);
				List<MPortalProduct> list = provider.list(mProduct);
				if (list != null && list.size() > c) {
					list = list.subList(0, c);
				}
				return list;
			}
			
		}.execute();
		
	}
	
	@Override
	public void loadPortalProduct(final String page, final String count,
			final String communityID, final String companyMenuID,
			final String lon, final String lat,
			DataCallbackHandler<Void, Void, List<MPortalProduct>> handler) {
		new MAsyncTask<Void, Void, List<MPortalProduct>>(handler) {

			@Override
			protected List<MPortalProduct> doBackground(Void... params) {
				int c = 3;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalProductProvider provider = ProviderFactory.getProductDBProvider(mContext);
				MPageObject<MPortalProduct> list = ProviderFactory.getTopicProvider(mContext).getPortalProduct(page,""+c, communityID, companyMenuID,lon,lat);
				if ("1".equals(page) && list != null && list.getContent() != null) {
					for (MPortalProduct m : list.getContent()) {
						m.setcID(communityID);
						m.setuID(DJCacheUtil.readPersonID());
					}
					provider.saveProduct(new MPortalProduct(), list.getContent());
				}
				return list == null ? null : list.getContent() != null && list.getContent().size() > c ? list.getContent().subList(0, c) : list.getContent();
			}
		}.execute();
	}
	
	@Override
	public void loadPortalListInCache(final String count, final String communityID, final String tagID,
			DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler) {
		new MAsyncTask<Void, Void, List<Map<String,Object>>>(handler) {

			@Override
			protected List<Map<String, Object>> doBackground(Void... params) {
				int c = 3;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalListProvider provider = ProviderFactory.getPortalListDBProvider(mContext);
				MPortalListForDB pl = new MPortalListForDB();
				pl.setUserID(DJCacheUtil.readPersonID());
				pl.setCommunityID(communityID);
				pl.setTagID(tagID);
				List<MPortalListForDB> dbList = provider.list(pl);

				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				Map<String, Object> map;
				String content;
				for (MPortalListForDB mPortalListForDB : dbList) {
					content = mPortalListForDB.getContent();
					map = new HashMap<String, Object>();
					map = JSONUtil.parseJSON(content,new TypeToken<Map<String, Object>>() {}.getType());
					list.add(map);
				}
				if (list != null && list.size() > c) {
					list = list.subList(0, c);
				}
				return list;
			}
		}.execute();
	}
	
	@Override
	public void loadPortalList(final String page, final String count, 
			final String communityID, final String tagID,
			final String lon, final String lat,
			DataCallbackHandler<Void, Void, List<Map<String, Object>>> handler) {
		new MAsyncTask<Void, Void, List<Map<String, Object>>>(handler) {

			@Override
			protected List<Map<String, Object>> doBackground(Void... params) {
				int c = 3;
				if (StringUtil.isNotEmpty(count)) {
					c = Integer.parseInt(count);
				}
				PortalListProvider provider = ProviderFactory.getPortalListDBProvider(mContext);
				MPageObject<Map<String, Object>> list = ProviderFactory.getTopicProvider(mContext).getPortalList(page,""+c, communityID, tagID,lon,lat);
				List<Map<String, Object>> l = list != null ? list.getContent() : null;

				List<MPortalListForDB> list2 = new ArrayList<MPortalListForDB>();
				List<Map<String, Object>> reList = null;
				if (l != null) {
					if ("1".equals(page) && list != null) {
						String temp;
						for (Map<String, Object> mPortalList : l) {
							MPortalListForDB m = new MPortalListForDB();
							m.setTagID(tagID);
							m.setUserID(DJCacheUtil.readPersonID());
							m.setCommunityID(communityID);
							temp = JSONUtil.toJSON(mPortalList);
							temp = temp
									.replaceAll("\\\\n", "")
									.replaceAll("\\\\r", "")
									.replaceAll("\\\\t", "")
									.replaceAll("\\\\b", "")
									.replaceAll("\\\\u0000", "");
							m.setContent(temp);

							list2.add(m);
						}
						MPortalListForDB temp2 =new MPortalListForDB();
						temp2.setTagID(tagID);
						temp2.setUserID(DJCacheUtil.readPersonID());
						temp2.setCommunityID(communityID);
						
						provider.savePortalList(temp2, list2);
					}
					String tml = JSONUtil.toJSON(l)
							.replaceAll("\\\\n", "")
							.replaceAll("\\\\r", "")
							.replaceAll("\\\\t", "")
							.replaceAll("\\\\b", "")
							.replaceAll("\\\\u0000", "");
					reList =JSONUtil.parseJSON(tml, new TypeToken<List<Map<String, Object>>>() {}.getType());
					if (reList != null && reList.size() > c) {
						reList = reList.subList(0, c);
					}

				} else {
					reList =  new ArrayList<Map<String, Object>>();
				}
				return reList;
			}
		}.execute();
	}
}
