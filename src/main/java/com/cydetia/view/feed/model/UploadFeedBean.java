/*
 * Holds the arguments of a feed publish so it can wait in the queue as JSON; its fields mirror
 * FeedProvider.insertFeed's parameters except pics, with feed carried as the MFeed itself.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.other.model.FileBean;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A feed waiting to be sent: the feed, its files, the people and groups it is sent to and the
 * send options; queued as JSON in an UploadBean.
 */
public class UploadFeedBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String feedID;
	public String commentID;
	public String userID;
	public String communityID;
	// where the publisher was opened from
	public int from;
	public MFeed feed;
	public List<FileBean> fileList;
	// person ID to name
	public Map<String, String> atPersons;
	// range: person ID to name
	public Map<String, String> persons;
	// range: group ID to name
	public Map<String, String> groups;
	/**
	 * Categories map ID to name, like the range maps, and go to the server as JSON text.
	 */
	public Map<String, String> categories;
	public Integer rangeType;
	public String topicPresetID;
	/**
	 * Boxed Integer so an unset option can stay null; FeedProviderHttpImpl then sends it as a null
	 * parameter.
	 */
	public Integer sendNotice;
	public Integer sendWeixin;
	public String smsID;
	// forwarded card
	public TransformCard transformCard;
}
