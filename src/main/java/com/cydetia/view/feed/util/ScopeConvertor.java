/*
 * Maps contacts and groups to ScopeModel items and back, copying only the fields both sides share.
 * The trip back loses data: a contact regains only ID, name and pinyin, a group only ID and name,
 * and descriptions are dropped.
 */
package com.cydetia.view.feed.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.model.ScopeModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns contacts and groups into the scope picker's items and back.
 */
public class ScopeConvertor {

	/** A person's item: ID, name, pinyin, and department and position as its description. */
	public static ScopeModel contactToScope(MContactPerson person) {
		ScopeModel scope = new ScopeModel();
		scope.setID(person.getpID());
		scope.setName(person.getpName());
		scope.setPy(person.getPy());
		StringBuilder desc = new StringBuilder();
		// Joins the non-empty parts with two spaces. Department "Sales" and position "Lead" give
		// "Sales  Lead"; only one present gives just that one; none gives "".
		for (String part : new String[] { person.getDep(), person.getPos() }) {
			if (StringUtil.isNotEmpty(part)) {
				desc.append(desc.length() > 0 ? "  " : "").append(part);
			}
		}
		scope.setDesc(desc.toString());
		return scope;
	}

	public static ScopeModel groupToScope(MGroup group) {
		ScopeModel scope = new ScopeModel();
		scope.setID(group.getgID());
		scope.setName(group.getgName());
		// The group's own description is copied as it is.
		scope.setDesc(group.getDesc());
		return scope;
	}

	public static MContactPerson scopeToContact(ScopeModel scope) {
		MContactPerson person = new MContactPerson();
		person.setpID(scope.getID());
		person.setpName(scope.getName());
		person.setPy(scope.getPy());
		return person;
	}

	public static MGroup scopeToGroup(ScopeModel scope) {
		MGroup group = new MGroup();
		group.setgID(scope.getID());
		group.setgName(scope.getName());
		return group;
	}

	/** The items of a JSON array of contacts; empty when the text is not such an array. */
	public static List<ScopeModel> jsonToScopeList(String json) {
		List<ScopeModel> scopes = new ArrayList<ScopeModel>();
		List<MContactPerson> persons = JSONUtil.parseJSON(json, new TypeToken<List<MContactPerson>>() {
		}.getType());
		// A null parse result yields an empty list, never null.
		if (persons != null) {
			for (MContactPerson person : persons) {
				// Each contact goes through contactToScope, so items from JSON carry the same
				// description format.
				scopes.add(contactToScope(person));
			}
		}
		return scopes;
	}
}
