/*
 * Generic result of a service call: an int code, a message and a typed payload, set and read
 * through plain accessors; data stays null until it is set.
 */
package com.cydetia.view.main.model;

/**
 * 服务层返回结果：结果码、提示信息和数据（如首页模板加载后的本地页面路径）
 */
public class Response<T> {

	private int code;
	private String msg;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
