/*
 * Built in one step by its constructor, which takes every field except the three permission flags.
 * Those are primitive booleans that stay false until setCanComment, setCanForword or setCanShare
 * is called. The class has no getters, so nothing here reads the values back. Counts and the
 * unread mark are boxed Integers that keep null if given null, and both lists are stored as given,
 * not copied.
 */
package com.cydetia.view.app.model;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.feed.MActionPerson;

import java.util.List;

/**
 * A feed as the portal page shows it (sent to the page as JSON): author, subject and content text,
 * cover picture, date, counts, attachments and readers, and what may be done with it.
 */
public class PortalFeed {

	private String feedID;
	private String personID;
	private String personName;
	private String subject;
	private String content;
	private String picID;
	private String date;
	private Integer readNum;
	private Integer commentNum;
	private Integer praiseNum;
	private Integer browseNum;
	private List<MAttachment> attList;
	private List<MActionPerson> aps;
	private String infoType;
	private Integer isUnRead;
	private boolean isReadSelf;
	private boolean canComment;
	private boolean canForword;
	private boolean canShare;

	/**
	 * Argument order matters: the five leading Strings and the four Integer counts share types, so
	 * swapped arguments compile without error and store values in the wrong fields.
	 */
	public PortalFeed(String feedID, String personID, String personName, String subject, String content, String picID,
			String date, Integer readNum, Integer commentNum, Integer praiseNum, Integer browseNum,
			List<MAttachment> attList, List<MActionPerson> aps, String infoType, Integer isUnRead, boolean isReadSelf) {
		this.feedID = feedID;
		this.personID = personID;
		this.personName = personName;
		this.subject = subject;
		this.content = content;
		this.picID = picID;
		this.date = date;
		this.readNum = readNum;
		this.commentNum = commentNum;
		this.praiseNum = praiseNum;
		this.browseNum = browseNum;
		this.attList = attList;
		this.aps = aps;
		this.infoType = infoType;
		this.isUnRead = isUnRead;
		this.isReadSelf = isReadSelf;
	}

	public void setCanComment(boolean canComment) {
		this.canComment = canComment;
	}

	public void setCanForword(boolean canForword) {
		this.canForword = canForword;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}
}
