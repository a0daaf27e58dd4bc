/*
 * Data holder for one page entry. Only the title and the icon have setters; the other fields are
 * only read, so they keep whatever they held when the object was built.
 */
package com.seeyon.esn.entity.mainpage;

/**
 * An entry of the personal page: its code, title, icon and icon colour, and the company menu it
 * opens.
 */
public class ApplyElement {

	private String uniqueCode;
	private String show_title;
	private String ico;
	private String iconBgColor;
	private String companyMenuID;

	public String getUniqueCode() {
		return uniqueCode;
	}

	public String getShow_title() {
		return show_title;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getIconBgColor() {
		return iconBgColor;
	}

	public String getCompanyMenuID() {
		return companyMenuID;
	}
}
