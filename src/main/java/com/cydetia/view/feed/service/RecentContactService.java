package com.cydetia.view.feed.service;

import com.cydetia.mobile.esn.model.personInfo.MContactPerson;

import java.util.List;

/**
 * 最近联系人服务接口
 */
public interface RecentContactService {

	/**
	 * 当前用户在当前企业的最近联系人组，最新的在前（同步执行，勿在主线程调用）
	 */
	List<List<MContactPerson>> queryContactList();
}
