/*
 * A plain bean with getters and setters for one agreement; every field is null until its setter
 * runs.
 */
package com.cydetia.view.other.protocol.dto;

/**
 * A portal agreement the user is asked to accept: ID, name, type and version.
 */
public class Protocol {

	private String id;
	private String name;
	private String type;
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
