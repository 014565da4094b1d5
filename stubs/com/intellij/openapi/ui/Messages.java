// Stand-in for IntelliJ IDEA's OpenAPI: message dialogs (printed to standard error where there is no display).
package com.intellij.openapi.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public class Messages {
    /** The text of the last error dialog, as the user saw it. */
    public static volatile String lastErrorMessage;

    public static void showErrorDialog(String message, String title) {
        lastErrorMessage = message;
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("[error dialog] " + title + ": " + message);
        } else {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
