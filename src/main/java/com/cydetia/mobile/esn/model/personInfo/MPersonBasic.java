/*
 * Read-only profile with no setters, so every field starts null. Sex is a boxed Integer and may be
 * null, so a check like getSex() == 1 can throw NullPointerException; birthday and all other
 * values stay text. MPerson and MPersonCommon both embed this type.
 */
package com.cydetia.mobile.esn.model.personInfo;

/**
 * Basic profile of a person: name, sex (1 male, 2 female), birthday, department, position,
 * room number, signature, avatar and pinyin.
 */
public class MPersonBasic {

	private String pID;
	private String pName;
	private Integer sex;
	private String birth;
	private String dep;
	private String pos;
	private String roomNum;
	private String desc;
	private String logo;
	private String py;
	private String jm;

	public String getpID() {
		return pID;
	}

	public String getpName() {
		return pName;
	}

	public Integer getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getDep() {
		return dep;
	}

	public String getPos() {
		return pos;
	}

	public String getRoomNum() {
		return roomNum;
	}

	public String getDesc() {
		return desc;
	}

	public String getLogo() {
		return logo;
	}

	public String getPy() {
		return py;
	}

	public String getJm() {
		return jm;
	}
}
