/*
 * commandType says whether to read action or presetMenuMini. Both have getters only.
 */
package com.cydetia.mobile.esn.model.command;

import java.io.Serializable;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

/**
 * The command a scanned QR code resolves to: either a preset menu to open or an action to run.
 */
public class MCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are String constants, so compare with equals, not ==. A null commandType matches
	 * neither.
	 */
	public static final String COMMAND_TYPE_PRESETMENU = "presetMenu";
	public static final String COMMAND_TYPE_ACTION = "action";

	private String commandType;
	private MAction action;
	private MPresetMenuMini presetMenuMini;

	public String getCommandType() {
		return commandType;
	}

	public MAction getAction() {
		return action;
	}

	public MPresetMenuMini getPresetMenuMini() {
		return presetMenuMini;
	}
}
