package com.lanronia.talon.ui;

import com.lanronia.talon.project.ETProjectPlugin;
import com.lanronia.talon.ui.icons.ETSharedImageEnum;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The UI plug-in's shared instance and image information; this plug-in serves as both.
 */
public final class ETTalonUIPlugin {

	private ETTalonUIPlugin() {
	}

	public static AbstractUIPlugin getDefault() {
		return ETProjectPlugin.getDefault();
	}

	/**
	 * @return the information of a shared image, which names its file
	 */
	public static ETSharedImageEnum getSharedImageInfo(ETSharedImageEnum image) {
		return image;
	}
}
