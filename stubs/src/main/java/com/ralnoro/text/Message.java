/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.text;

import java.text.MessageFormat;

public final class Message {
    private Message() {
    }

    /** The pattern with its {0}, {1}, ... replaced by the arguments. */
    public static String format(String pattern, Object... arguments) {
        return MessageFormat.format(pattern, arguments);
    }
}
