/*
 * Holds all that a comment or instruction send needs, so it can be stored as JSON in an UploadBean
 * and sent later.
 */
package com.cydetia.view.feed.model;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.view.other.model.FileBean;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A comment (or instruction) waiting to be sent: the comment, its files and people; queued as
 * JSON in an UploadBean.
 */
public class UploadCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String commentID;
	public String userID;
	public String communityID;
	// 0 comment; other values come from the queue
	public int from;
	public MComment comment;
	public List<FileBean> fileList;
	// person ID to name
	public Map<String, String> atPersons;
	/**
	 * Recipients of an instruction, ID to name; CommentProviderHttpImpl.insertInstruction sends
	 * each one as JSON, and a null map as a null parameter.
	 */
	public Map<String, String> persons;
	public Map<String, String> groups;
	public Integer rangeType;
	public TransformCard transformCard;
}
