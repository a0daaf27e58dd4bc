/*
 * Serializable holder for one feed. The forwarded feed's details sit in flat *Fwd members beside
 * the feed's own, not in a nested MFeed. Plain text is in content and rich text in text, and the
 * forwarded feed uses contentFwd and textFwd the same way. Counts are boxed Integers that stay
 * null when absent, while the can* flags are primitives that default to false. Only some members
 * have setters, so most values can only be read once the object has been filled from outside.
 */
package com.cydetia.mobile.esn.model.feed;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.cdn.MCDNFile;
import com.cydetia.mobile.esn.model.cdn.MCDNGateway;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A feed (post) from the server: its text or rich text, author, type, counts, praise and read
 * state, range and attachments, and the same for the feed it forwards (the *Fwd members).
 */
public class MFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private String feedID;
	private String communityID;
	// "5" blog, "11" form, "13" rich text, ...
	private String infoType;
	private String subType;
	private String content;
	private MFeedRichText text;
	private MFeedAuth author;
	private String tagNames;
	/**
	 * A mutable Date returned by reference, so changing the returned object changes the feed's
	 * publish time.
	 */
	private Date publishTime;
	private Integer browseNum;
	/**
	 * commentsNum, collStatus and collectionNum have setters and can be updated in place.
	 * browseNum has no setter.
	 */
	private Integer commentsNum;
	// 1 when the current user has it in favorites
	private Integer collStatus;
	private Integer collectionNum;
	/**
	 * praise and read have no setters. Update them through MFeedAction's setters on the returned
	 * object, which is the same instance the feed holds.
	 */
	private MFeedAction praise;
	private MFeedAction read;
	private MFeedRange range;
	/**
	 * The setters store the caller's list and the getters return that same list, so a change to
	 * either side shows on both.
	 */
	private List<MLocation> lbs;
	private List<MFeedWeb> webs;
	/**
	 * Primitive flags default to false, so a feed that never received them reads as not
	 * commentable, forwardable or shareable.
	 */
	private boolean canComment;
	private boolean canForword;
	private boolean canShare;
	private String feedIDFwd;
	private String sourceInfoIDFwd;
	private String contentFwd;
	private MFeedRichText textFwd;
	private MFeedAuth authorFwd;
	private String tagNamesFwd;
	/**
	 * Forwarded pictures are MAttachment objects with their own CDN addresses. The feed's own
	 * uploads use cdnAtts with cdnGateway, both of which can only be set here.
	 */
	private List<MAttachment> picsFwd;
	private List<MCDNFile> cdnAtts;
	private MCDNGateway cdnGateway;

	public String getFeedID() {
		return feedID;
	}

	public void setFeedID(String feedID) {
		this.feedID = feedID;
	}

	public String getCommunityID() {
		return communityID;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getSubType() {
		return subType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MFeedRichText getText() {
		return text;
	}

	public void setText(MFeedRichText text) {
		this.text = text;
	}

	public MFeedAuth getAuthor() {
		return author;
	}

	public void setAuthor(MFeedAuth author) {
		this.author = author;
	}

	public String getTagNames() {
		return tagNames;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	public Integer getBrowseNum() {
		return browseNum;
	}

	public Integer getCommentsNum() {
		return commentsNum;
	}

	public void setCommentsNum(Integer commentsNum) {
		this.commentsNum = commentsNum;
	}

	public Integer getCollStatus() {
		return collStatus;
	}

	public void setCollStatus(Integer collStatus) {
		this.collStatus = collStatus;
	}

	public Integer getCollectionNum() {
		return collectionNum;
	}

	public void setCollectionNum(Integer collectionNum) {
		this.collectionNum = collectionNum;
	}

	public MFeedAction getPraise() {
		return praise;
	}

	public MFeedAction getRead() {
		return read;
	}

	public MFeedRange getRange() {
		return range;
	}

	public void setRange(MFeedRange range) {
		this.range = range;
	}

	public List<MLocation> getLbs() {
		return lbs;
	}

	public void setLbs(List<MLocation> lbs) {
		this.lbs = lbs;
	}

	public List<MFeedWeb> getWebs() {
		return webs;
	}

	public void setWebs(List<MFeedWeb> webs) {
		this.webs = webs;
	}

	public boolean isCanComment() {
		return canComment;
	}

	public boolean isCanForword() {
		return canForword;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public String getFeedIDFwd() {
		return feedIDFwd;
	}

	public String getSourceInfoIDFwd() {
		return sourceInfoIDFwd;
	}

	public String getContentFwd() {
		return contentFwd;
	}

	public void setContentFwd(String contentFwd) {
		this.contentFwd = contentFwd;
	}

	public MFeedRichText getTextFwd() {
		return textFwd;
	}

	public MFeedAuth getAuthorFwd() {
		return authorFwd;
	}

	public String getTagNamesFwd() {
		return tagNamesFwd;
	}

	public List<MAttachment> getPicsFwd() {
		return picsFwd;
	}

	public void setCdnAtts(List<MCDNFile> cdnAtts) {
		this.cdnAtts = cdnAtts;
	}

	public void setCdnGateway(MCDNGateway cdnGateway) {
		this.cdnGateway = cdnGateway;
	}
}
