/*
 * Displays one error dialog whose body is the message given at construction and whose title is the
 * class's constant passed through Messages2.localize; ErrorReporter queues it with invokeLater.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.ui.Messages;
import com.zendeno.integrations.idea.crypto.Messages2;

class ErrorDialogRunnable implements Runnable {

    final String message;
    final ErrorReporter owner;
    private static final String text;
    static {
        text = decode("");
    }

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 67;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 16;
                break;
            case 3:
                key = 26;
                break;
            default:
                key = 81;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    

    ErrorDialogRunnable(ErrorReporter ownerObject, String messageText) {
        owner = ownerObject;
        message = messageText;
    }

    @Override
    public void run() {
        // The dialog is modal and must be shown on the event dispatch thread, which the
        // invokeLater call in ErrorReporter provides.
        Messages.showErrorDialog(message, Messages2.localize(text));
    }
}
