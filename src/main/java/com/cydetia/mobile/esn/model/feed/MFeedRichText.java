/*
 * Holds the article part of a feed as plain fields. Title, summary, content and cover picture ID
 * can be read and written. Template, attachment list, list style and unread mark are only read
 * here, and the two CDN fields are only written, so this class never assigns the first group and
 * never hands back the second.
 */
package com.cydetia.mobile.esn.model.feed;

import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.cdn.MCDNFile;
import com.cydetia.mobile.esn.model.cdn.MCDNGateway;
import java.io.Serializable;
import java.util.List;

/**
 * Rich-text (article) part of a feed: title, summary and body, the cover picture and
 * attachments, the list style and the unread mark; uploads add their CDN files and gateway.
 */
public class MFeedRichText implements Serializable {

	/**
	 * Kept at 1L so serialized copies still read after fields are added; changing it makes objects
	 * serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String summary;
	private String content;
	private String coverPicID;
	// cover template, used when there is no cover picture
	private String templateID;
	private List<MAttachment> attList;
	private Integer listStyle;
	// 1 when unread
	private Integer isUnRead;
	private List<MCDNFile> cdnAtts;
	private MCDNGateway cdnGateway;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverPicID() {
		return coverPicID;
	}

	public void setCoverPicID(String coverPicID) {
		this.coverPicID = coverPicID;
	}

	public String getTemplateID() {
		return templateID;
	}

	public List<MAttachment> getAttList() {
		return attList;
	}

	public Integer getListStyle() {
		return listStyle;
	}

	/**
	 * Returns the boxed value as stored, so it is null when unset; a check such as getIsUnRead()
	 * == 1 unboxes it and then throws NullPointerException.
	 */
	public Integer getIsUnRead() {
		return isUnRead;
	}

	public void setCdnAtts(List<MCDNFile> cdnAtts) {
		this.cdnAtts = cdnAtts;
	}

	public void setCdnGateway(MCDNGateway cdnGateway) {
		this.cdnGateway = cdnGateway;
	}
}
