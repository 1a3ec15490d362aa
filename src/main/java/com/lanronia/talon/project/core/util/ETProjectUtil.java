package com.lanronia.talon.project.core.util;

import com.lanronia.talon.project.ETProjectPlugin;

import java.net.URL;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.xmlrules.DigesterLoader;
import org.eclipse.jface.preference.IPreferenceStore;

public final class ETProjectUtil {
    private ETProjectUtil() {
        // do nothing
    }
    
    /**
     * Returns the preference store held by this plugin's shared instance.
     */
    public static IPreferenceStore getPreferenceStore() {
        return ETProjectPlugin.getDefault().getPreferenceStore();
    }
    
    /**
     * Digest the specified xml file from within this plugin using the mappings 
     * specified in the digester file.
     * @param digesterFile the location inside this plugin of the digester xml
     * file.
     * @param xmlFile the location inside this plugin of the xml
     * file to be digested.
     * @return an object populated from the specified xml file in the specified
     * digester, or null if parsing failed
     */
    public static Object digestInternalXMLFile(String digesterFile, String xmlFile) {
        URL digesterURL = getClassLoader().getResource(digesterFile);
        // A missing rules file throws, whereas a data file that fails to parse only yields null
        // below.
        if (digesterURL == null) {
            throw new RuntimeException(ETMessages.ETProjectUtil_0);
        }
        Digester digester = DigesterLoader.createDigester(digesterURL);
        digester.setNamespaceAware(false);
        digester.setValidating(false);
        // Objects created by the rules are loaded through this plugin's class loader, the same one
        // that located both files.
        digester.setClassLoader(getClassLoader());
        
        // Stays null whenever parsing throws, so callers must check for null.
        Object o = null;
        try {
            o = digester.parse(getClassLoader().getResourceAsStream(xmlFile));
        } catch (Exception e) {
            // just suppress, null is returned
        }
        return o;
    }
    
    private static ClassLoader getClassLoader() {
        // the configuration file and all of the configured classes are part of this plugin,
        // so use this plugin as the classloader
        return ETProjectPlugin.class.getClassLoader();
    }
}
