/*
 * Formats a message by fetching the pattern stored under the key in the bundle named by BUNDLE and
 * filling its {0}, {1} … placeholders from params with MessageFormat.
 */
package com.zendeno.integrations.idea.crypto;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The plug-in's messages, and the flags the editors read.
 */
public class Messages2 {
    public static int state;
    public static int counter;

    // The plug-in's hidden bundle names resolve to the root bundle
    private static final String BUNDLE = "";

    /**
     * A key missing from the bundle makes getString throw MissingResourceException; in the pattern
     * a single quote starts quoted text, so a literal apostrophe must be doubled.
     */
    public static String localize(String key, Object... params) {
        return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
    }
}
