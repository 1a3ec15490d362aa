/*
 * Loads this package's message bundle through NLS at class load, filling ETProjectUtil_0 from its
 * matching key.
 */
package com.lanronia.talon.project.core.util;

import org.eclipse.osgi.util.NLS;

public class ETMessages extends NLS {
    private static final String BUNDLE_NAME = "com.lanronia.talon.project.core.util.ETMessages"; //$NON-NLS-1$

    public static String ETProjectUtil_0;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ETMessages.class);
    }

    private ETMessages() {
    }
}
