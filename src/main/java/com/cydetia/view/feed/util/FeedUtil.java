/*
 * Updates the in-memory lists behind feed and group screens after single-item changes, and
 * converts server feeds into portal rows. The feed methods take a raw list that can hold MViewFeed
 * wrappers and MHotPicFeedRow rows, match an entry by feed ID, change only the first match and
 * report whether one was found. Other element types are skipped. convertFeedToPortal picks its
 * text and picture fields by the view type of each feed and escapes quotes and control characters
 * in the result.
 */
package com.cydetia.view.feed.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.mobile.esn.model.feed.MFeedRichText;
import com.cydetia.mobile.esn.model.feed.MFeedSms;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.app.model.PortalFeed;
import com.cydetia.view.feed.model.FeedContent;
import com.cydetia.view.feed.model.MHotPicFeedRow;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.MyFeedSms;
import com.cydetia.view.feed.model.ViewType;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.util.SpannableUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedUtil {

	/**
	 * Shared parser used as the second attempt when a board feed's JSON content fails to parse.
	 */
	public static Gson gson = new Gson();

	/**
	 * Stops at the first entry whose ID equals fID; an empty list gives false.
	 */
	public static boolean checkFeed(String fID, List<MFeed> mFeeds) {
		boolean isExist = false;
		for (int i = 0; i < mFeeds.size(); i++) {
			if (mFeeds.get(i).getFeedID().equals(fID)) {
				isExist = true;
				break;
			}
		}
		return isExist;

	}

	/**
	 * Removes by object and then breaks right away, so the index shift caused by the removal never
	 * affects the loop.
	 */
	public static boolean deleteFeed(String fID, List dataList) {
		boolean isRemove = false;
		for (int i = 0; i < dataList.size(); i++) {
			Object obj = dataList.get(i);
			if (obj instanceof MViewFeed) {
				MViewFeed mViewFeed = (MViewFeed) obj;
				if (mViewFeed != null && mViewFeed.getFeed().getFeedID().equals(fID)) {
					isRemove = dataList.remove(mViewFeed);
					break;
				}
			} else if (obj instanceof MHotPicFeedRow) {
				MHotPicFeedRow mViewFeedRow = (MHotPicFeedRow) obj;
				if (mViewFeedRow != null && mViewFeedRow.getmFeed().getFeedID().equals(fID)) {
					isRemove = dataList.remove(mViewFeedRow);
					break;
				}
			}
		}
		return isRemove;
	}

	/**
	 * An MViewFeed entry is replaced by the new wrapper from compareFeed, which keeps the old line
	 * counts. An MHotPicFeedRow is updated in place, so its list slot keeps the same object.
	 */
	public static boolean refreshFeed(MFeed feed, List dataList) {
		boolean isRefresh = false;
		for (int i = 0; i < dataList.size(); i++) {
			Object obj = dataList.get(i);
			if (obj instanceof MViewFeed) {
				MViewFeed mViewFeed = (MViewFeed) obj;
				MViewFeed newViewFeed = compareFeed(feed, mViewFeed);
				if (newViewFeed != null) {
					dataList.set(i, newViewFeed);
					isRefresh = true;
					break;
				}
			} else if (obj instanceof MHotPicFeedRow) {
				MHotPicFeedRow newViewFeedRow = (MHotPicFeedRow) obj;
				MFeed mFeed = newViewFeedRow.getmFeed();
				if (feed != null && mFeed != null && feed.getFeedID().equals(mFeed.getFeedID())) {
					newViewFeedRow.setmFeed(feed);
					isRefresh = true;
					break;
				}
			}

		}

		return isRefresh;
	}

	/**
	 * Only the person list is copied from feedRange into the matched feed's existing range; its
	 * other range fields stay as they were. A null range or blank feedID returns false without
	 * scanning.
	 */
	public static boolean addFeedRange(String feedID, MFeedRange feedRange, List dataList) {
		boolean isAdd = false;
		if (feedRange != null && !StringUtil.isBlank(feedID)) {
			List<MActionPerson> persons = feedRange.getPersons();

			for (int i = 0; i < dataList.size(); i++) {
				Object obj = dataList.get(i);
				if (obj instanceof MViewFeed) {
					MViewFeed mViewFeed = (MViewFeed) obj;
					if (mViewFeed != null && mViewFeed.getFeed() != null && feedID.equals(mViewFeed.getFeed().getFeedID())) {
						isAdd = true;
						MFeed feed = mViewFeed.getFeed();
						MFeedRange mFeedRange = feed.getRange();
						mFeedRange.setPersons(persons);
						feed.setRange(mFeedRange);
						mViewFeed.setFeed(feed);
						dataList.set(i, mViewFeed);
						break;
					}
				} else if (obj instanceof MHotPicFeedRow) {
					MHotPicFeedRow mViewFeedRow = (MHotPicFeedRow) obj;
					MFeed mFeed = mViewFeedRow.getmFeed();
					if (mFeed != null && feedID.equals(mFeed.getFeedID())) {
						isAdd = true;
						MFeedRange mFeedRange = mFeed.getRange();
						mFeedRange.setPersons(persons);
						mFeed.setRange(mFeedRange);
						mViewFeedRow.setmFeed(mFeed);
						break;
					}
				}
			}
		}
		return isAdd;
	}

	/**
	 * A null comment count counts as 0, so it becomes 1; a count of 4 becomes 5. Only the first
	 * entry with that ID is incremented.
	 */
	public static boolean addFeedCommentNum(String feedID, List dataList) {
		boolean isAdd = false;
		for (int i = 0; i < dataList.size(); i++) {
			Object obj = dataList.get(i);
			if (obj instanceof MViewFeed) {
				MViewFeed mViewFeed = (MViewFeed) obj;
				if (mViewFeed != null && mViewFeed.getFeed() != null && feedID.equals(mViewFeed.getFeed().getFeedID())) {
					isAdd = true;
					MFeed feed = mViewFeed.getFeed();
					Integer cn = feed.getCommentsNum();
					feed.setCommentsNum(cn == null ? 1 : cn + 1);
					mViewFeed.setFeed(feed);
					dataList.set(i, mViewFeed);
					break;
				}
			} else if (obj instanceof MHotPicFeedRow) {
				MHotPicFeedRow mViewFeedRow = (MHotPicFeedRow) obj;
				MFeed mFeed = mViewFeedRow.getmFeed();
				if (mFeed != null && feedID.equals(mFeed.getFeedID())) {
					isAdd = true;
					Integer cn = mFeed.getCommentsNum();
					mFeed.setCommentsNum(cn == null ? 1 : cn + 1);
					mViewFeedRow.setmFeed(mFeed);
					break;
				}
			}
		}
		return isAdd;
	}

	/**
	 * Only MViewFeed entries are checked, so a matching MHotPicFeedRow leaves the result false;
	 * the match gets failed-feed value 3.
	 */
	public static boolean addFeedWaiteNetToRefresh(String feedID, List dataList) {
		boolean isWait = false;
		for (int i = 0; i < dataList.size(); i++) {
			Object obj = dataList.get(i);
			if (obj instanceof MViewFeed) {
				MViewFeed mViewFeed = (MViewFeed) obj;
				if (mViewFeed != null && mViewFeed.getFeed() != null && feedID.equals(mViewFeed.getFeed().getFeedID())) {
					isWait = true;
					mViewFeed.setFailedFeed(3);
					break;
				}
			}
		}
		return isWait;
	}

	/**
	 * Returns null unless both feeds exist and their IDs are equal. The new wrapper carries only
	 * the fresh feed and the two line counts, so any other state of oldFeed is dropped.
	 */
	public static MViewFeed compareFeed(MFeed feed, MViewFeed oldFeed) {
		MViewFeed mViewFeed = null;
		if (feed != null && oldFeed != null && oldFeed.getFeed() != null && feed.getFeedID().equals(oldFeed.getFeed().getFeedID())) {
			mViewFeed = new MViewFeed();
			mViewFeed.setLineCount(oldFeed.getLineCount());
			mViewFeed.setLineCountFwd(oldFeed.getLineCountFwd());
			mViewFeed.setFeed(feed);
		}
		return mViewFeed;
	}

	/**
	 * Matches by group ID and removes the first hit only.
	 */
	public static boolean deleteGroup(String gID, List<MGroup> groups) {
		boolean isRemove = false;
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).getgID().equals(gID)) {
				isRemove = groups.remove(groups.get(i));
				break;
			}
		}
		return isRemove;

	}

	/**
	 * Replaces the first group with the same ID; the list is left unchanged when no ID matches.
	 */
	public static boolean refreshGroup(MGroup group, List<MGroup> groups) {
		boolean isRefresh = false;
		for (int i = 0; i < groups.size(); i++) {
			if (group.getgID().equals(groups.get(i).getgID())) {
				groups.set(i, group);
				isRefresh = true;
				break;
			}
		}
		return isRefresh;

	}

	/**
	 * The result list is created inside the loop, so both a null and an empty input return null
	 * rather than an empty list. Entries keep the input order, one PortalFeed per feed.
	 */
	public static List<PortalFeed> convertFeedToPortal(List<MFeed> mFeedList) {
		List<PortalFeed> portalList = null;
		if (mFeedList != null) {
			for (MFeed feed : mFeedList) {
				if (portalList == null) {
					portalList = new ArrayList<PortalFeed>();
				}
				// The view type decides which of the branches below fills subject, content, picID,
				// attList and isUnRead; any other type leaves them all null.
				ViewType viewType = FeedViewUtils.viewTypeWithFeed(feed);
				String feedID = feed.getFeedID();
				String personID = feed.getAuthor().getAuthID();
				String personName = feed.getAuthor().getAuthName();
				// The publish time is formatted against the current time at conversion.
				String date = DateUtil.getDateFot(new Date(), feed.getPublishTime());
				Integer readNum = feed.getRead().getCount();
				List<MActionPerson> aps = feed.getRead().getPersonList();
				boolean isReadSelf = feed.getRead().isOperated();
				Integer commentNum = feed.getCommentsNum();
				Integer browseNum = feed.getBrowseNum();
				Integer praiseNum = feed.getPraise().getCount();
				String infoType = feed.getInfoType();
				String subject = null;
				String content = null;
				String picID = null;
				Integer isUnRead = null;
				List<MAttachment> attList = null;
				// Plain feeds have no subject; their content is reduced to text by SpannableUtil.
				if (ViewType.ViewTypeNB == viewType) {
					subject = null;
					content = SpannableUtil.getText(feed.getContent(), true);
				} else if (ViewType.ViewTypeBB == viewType) {
					FeedContent fc = null;
					try {
						fc = JSONUtil.parseJSON(feed.getContent(), FeedContent.class);
					} catch (Exception e) {
						// 解析失败且含反斜杠时，去掉反斜杠后再试一次
						if (feed.getContent().indexOf("\\") != -1) {
							try {
								String content1 = feed.getContent().replaceAll("\\\\", "");
								fc = gson.fromJson(content1, FeedContent.class);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} else {
							e.printStackTrace();
						}
					}
					// Content stays null when both parse attempts fail or the title is blank.
					if (fc != null && StringUtil.isNotBlank(fc.title)) {
						content = fc.title;
					}
				} else if (ViewType.ViewTypeP == viewType) {
					// Rich-text feeds supply title, summary, attachments and unread flag, each
					// copied only when present.
					MFeedRichText richText = feed.getText();
					if (StringUtil.isNotBlank(richText.getTitle())) {
						subject = richText.getTitle();
					}
					if (StringUtil.isNotBlank(richText.getSummary())) {
						content = richText.getSummary();
					}

					if (StringUtil.isNotBlank(richText.getCoverPicID())) {
						picID = richText.getCoverPicID();
					} else {
						// Without a cover picture a template key is built, for example templateID
						// 3 gives "template_cover_3".
						picID = "template_cover_" + richText.getTemplateID();
					}

					if (richText.getAttList() != null) {
						attList = richText.getAttList();
					}

					if (richText.getIsUnRead() != null) {
						isUnRead = richText.getIsUnRead();
					}
				} else if (ViewType.ViewTypeDefault == viewType) {
					subject = null;
					content = SpannableUtil.getText(feed.getContent(), true);
				}

				// 双引号转为&quot;，换行、回车、制表、退格和空字符替换为空格
				if (StringUtil.isNotBlank(content)) {
					StringBuilder sb = new StringBuilder(content);
					// Each replaceAll pattern is a single literal character, so `say "hi"`
					// followed by a newline and "ok" becomes `say &quot;hi&quot; ok`; blank text
					// is skipped and passes through unchanged.
					content = sb.toString().replaceAll("\"", "&quot;").replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ").replaceAll("\b", " ")
							.replaceAll("\0", " ");
				}
				if (StringUtil.isNotBlank(subject)) {
					StringBuilder sb = new StringBuilder(subject);
					subject = sb.toString().replaceAll("\"", "&quot;").replaceAll("\n", " ").replaceAll("\r", " ").replaceAll("\t", " ").replaceAll("\b", " ")
							.replaceAll("\0", " ");
				}

				// Comment, forward and share permissions are not constructor arguments, so they
				// are set separately right after.
				PortalFeed portalFeed = new PortalFeed(feedID, personID, personName, subject, content, picID, date, readNum, commentNum, praiseNum, browseNum, attList,
						aps, infoType, isUnRead, isReadSelf);

				portalFeed.setCanComment(feed.isCanComment());
				portalFeed.setCanForword(feed.isCanForword());
				portalFeed.setCanShare(feed.isCanShare());

				portalList.add(portalFeed);
			}
		}

		return portalList;
	}

	/**
	 * Builds one MyFeedSms per input entry in the same order, marking as checked each entry whose
	 * ID equals smsID; a null smsID leaves all of them unchecked.
	 */
	public static List<MyFeedSms> swapMyFeedSms(String smsID, List<MFeedSms> mFeedSmsList) {
		List<MyFeedSms> list = new ArrayList<MyFeedSms>();
		for (int i = 0; i < mFeedSmsList.size(); i++) {
			MyFeedSms myFeedSms = new MyFeedSms();
			MFeedSms mFeedSms = mFeedSmsList.get(i);
			myFeedSms.setSmsID(mFeedSms.getSmsID());
			if (mFeedSms.getSmsID().equals(smsID)) {
				myFeedSms.setIsCheck(true);
			} else {
				myFeedSms.setIsCheck(false);
			}
			myFeedSms.setContent(mFeedSms.getContent());
			list.add(myFeedSms);
		}
		return list;

	}

}
