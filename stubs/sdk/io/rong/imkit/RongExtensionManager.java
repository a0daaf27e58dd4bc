/*
 * Stand-in for RongCloud IMKit's RongExtensionManager (no registry serves the SDK): the registered
 * extension modules, a DefaultExtensionModule from RongIM.init on.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/** Keeps the extension modules whose plugins the input bar shows. */
public class RongExtensionManager {

	private static final RongExtensionManager INSTANCE = new RongExtensionManager();

	private final List<IExtensionModule> modules = new ArrayList<IExtensionModule>();

	private RongExtensionManager() {
	}

	public static RongExtensionManager getInstance() {
		return INSTANCE;
	}

	/** A copy of the registered modules, in registration order. */
	public synchronized List<IExtensionModule> getExtensionModules() {
		return new ArrayList<IExtensionModule>(modules);
	}

	public synchronized void registerExtensionModule(IExtensionModule module) {
		if (module != null && !modules.contains(module)) {
			modules.add(module);
		}
	}

	public synchronized void unregisterExtensionModule(IExtensionModule module) {
		modules.remove(module);
	}
}
