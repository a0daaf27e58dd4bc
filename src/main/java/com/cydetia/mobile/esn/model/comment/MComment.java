/*
 * Serializable holder for one comment. Most members have both accessors. objMessage, personID,
 * ctoMessage, ctomessageHiding and cdnGateway can only be set, and sourceInfoType can only be
 * read. Integer members are boxed, so a missing value is null and unboxing it without a check
 * throws NullPointerException.
 */
package com.cydetia.mobile.esn.model.comment;

import com.cydetia.mobile.esn.model.cdn.MCDNFile;
import com.cydetia.mobile.esn.model.cdn.MCDNGateway;
import com.cydetia.mobile.esn.model.feed.MLocation;
import java.io.Serializable;
import java.util.List;

/**
 * A comment on a feed (objType "feed", objID the feed) or a reply to another comment: text,
 * authors, visibility, location and uploaded files.
 */
public class MComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String communityID;
	private String objID;
	private String objType;
	// summary of the commented object
	private String objMessage;
	private String sourceInfoType;
	// 0 comment on the feed, 1 reply to a comment
	private Integer replyType;
	private String authorID;
	private String authorName;
	private String personID;
	/**
	 * toAuthorId and toAuthorName are set separately and nothing links them, so change them
	 * together.
	 */
	private String toAuthorId;
	private String toAuthorName;
	private String message;
	// 1 when only the named people may see it
	private Integer messageHiding;
	// text of what is replied to
	private String ctoMessage;
	/**
	 * Hiding flag for ctoMessage, kept apart from messageHiding so that each text has its own
	 * flag.
	 */
	private Integer ctomessageHiding;
	// JSON map of extra values
	private String extensionDict;
	/**
	 * The setters store the caller's list and the getters return that same list. Changing a list
	 * from getLbs or getCdnAtts therefore changes this comment.
	 */
	private List<MLocation> lbs;
	private List<MCDNFile> cdnAtts;
	/**
	 * Write-only here. It goes with cdnAtts as the gateway that serves those files.
	 */
	private MCDNGateway cdnGateway;

	public String getCommunityID() {
		return communityID;
	}

	public void setCommunityID(String communityID) {
		this.communityID = communityID;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
	}

	public String getObjType() {
		return objType;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setObjMessage(String objMessage) {
		this.objMessage = objMessage;
	}

	public String getSourceInfoType() {
		return sourceInfoType;
	}

	public Integer getReplyType() {
		return replyType;
	}

	public void setReplyType(Integer replyType) {
		this.replyType = replyType;
	}

	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getToAuthorId() {
		return toAuthorId;
	}

	public void setToAuthorId(String toAuthorId) {
		this.toAuthorId = toAuthorId;
	}

	public String getToAuthorName() {
		return toAuthorName;
	}

	public void setToAuthorName(String toAuthorName) {
		this.toAuthorName = toAuthorName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Integer getMessageHiding() {
		return messageHiding;
	}

	public void setMessageHiding(Integer messageHiding) {
		this.messageHiding = messageHiding;
	}

	public void setCtoMessage(String ctoMessage) {
		this.ctoMessage = ctoMessage;
	}

	public void setCtomessageHiding(Integer ctomessageHiding) {
		this.ctomessageHiding = ctomessageHiding;
	}

	public String getExtensionDict() {
		return extensionDict;
	}

	public void setExtensionDict(String extensionDict) {
		this.extensionDict = extensionDict;
	}

	public List<MLocation> getLbs() {
		return lbs;
	}

	public void setLbs(List<MLocation> lbs) {
		this.lbs = lbs;
	}

	public List<MCDNFile> getCdnAtts() {
		return cdnAtts;
	}

	public void setCdnAtts(List<MCDNFile> cdnAtts) {
		this.cdnAtts = cdnAtts;
	}

	public void setCdnGateway(MCDNGateway cdnGateway) {
		this.cdnGateway = cdnGateway;
	}
}
