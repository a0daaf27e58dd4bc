/*
 * Generic read-only page: content is typed by T, while config is a plain Object that callers must
 * cast. The boxed counts stay null when they are absent.
 */
package com.cydetia.mobile.esn.model.common;

import java.util.List;

/**
 * One page of a server list: the items, paging counts, the server's query time and an optional
 * config object sent with the page.
 */
public class MPageObject<T> {

	private List<T> content;
	private Integer totalPage;
	private Long totalNumber;
	// server time of the query, used as the next unread mark
	private String queryTime;
	private Object config;

	public List<T> getContent() {
		return content;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public Long getTotalNumber() {
		return totalNumber;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public Object getConfig() {
		return config;
	}
}
