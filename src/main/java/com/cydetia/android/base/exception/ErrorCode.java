/*
 * A fixed table of numeric error codes and their user-facing descriptions. desc maps a raw code,
 * such as one a server sends, back to its text.
 */
package com.cydetia.android.base.exception;

/**
 * 错误码，常量名中的数字即错误码
 */
public enum ErrorCode {
	e1001(1001, "Access token缺失"),
	e1003(1003, "无效的Access token"),
	e1004(1004, "登录验证失败，请重试"),
	e2001(2001, "请求参数错误"),
	e3000(3000, "服务器错误"),
	e3006(3006, "访问被拒绝，请更新到最新版本"),
	e8000(8000, "网络太慢"),
	e8001(8001, "网络请求失败"),
	e8002(8002, "数据读取失败"),
	e8003(8003, "未找到SD卡"),
	e9000(9000, "网络未连接");

	/**
	 * 未知错误码的描述
	 */
	private static final String UNKNOWN = "未知错误";

	private final int code;

	private final String content;

	ErrorCode(int code, String content) {
		this.code = code;
		this.content = content;
	}

	/**
	 * @return 错误码
	 */
	public int code() {
		return code;
	}

	/**
	 * @return 错误描述
	 */
	public String content() {
		return content;
	}

	/**
	 * 根据错误码取描述
	 *
	 * @param code 错误码
	 * @return 错误描述，未知的错误码返回"未知错误"
	 */
	public static String desc(int code) {
		// Scans every constant in order. A code with no constant, such as 1002, falls through to
		// the unknown-error description.
		for (ErrorCode errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode.content;
			}
		}
		return UNKNOWN;
	}
}
