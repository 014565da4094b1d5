/*
 * Handles errors reported through the protocol interface by logging them and then showing them to
 * the user. showError writes the text and any exception to the logger and builds a one-line
 * summary with buildMessage. It then queues an ErrorDialogRunnable with invokeLater, so the dialog
 * opens on the UI thread whichever thread reported the error.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.zendeno.integrations.protocol.ZendeNoErrorHandler;

class ErrorReporter implements ZendeNoErrorHandler {

    private static final String[] messages;
    static {
        messages = new String[] {decode(""), decode(""), decode("")};
    }

    // Strings are stored XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
            case 0:
                key = 122;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 83;
                break;
            case 3:
                key = 90;
                break;
            default:
                key = 123;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
    
    private final Logger log = Logger.getInstance(messages[2]);

    @Override
    public void showError(String text, Exception ex) {
        if (ex == null) {
            log.error(text);
            // With the shared trace flag on, the text is logged a second time through the
            // two-argument form.
            if (ProfilingSession.trace) {
                log.error(text, ex);
            }
        } else {
            log.error(text, ex);
        }

        String message = buildMessage(text, ex);
        ApplicationManager.getApplication().invokeLater(new ErrorDialogRunnable(this, message));
    }

    private String buildMessage(String text, Exception ex) {
        // The result is the text alone when ex is null. Otherwise it is the text, a separator, the
        // exception's toString, a second separator, the top stack frame and a closing bracket. The
        // frame part is dropped when the stack trace is empty.
        StringBuilder builder = new StringBuilder(text);

        if (ex != null) {
            builder.append(messages[0]).append(ex);

            StackTraceElement[] stackTrace = ex.getStackTrace();
            if (stackTrace.length > 0)
                builder.append(messages[1]).append(stackTrace[0]).append(']');
        }

        return builder.toString();
    }
}
