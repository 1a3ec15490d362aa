package com.lanronia.talon.ui;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Access to the workbench's active window.
 */
public final class ETWorkbenchUtil {

	private ETWorkbenchUtil() {
	}

	/**
	 * @return the active workbench window, or null when there is none (off the UI thread too)
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * @return the shell of the active workbench window, or null when there is none
	 */
	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow window = getActiveWorkbenchWindow();
		return window == null ? null : window.getShell();
	}
}
