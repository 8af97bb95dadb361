/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.util;

public final class Strings {
    private Strings() {
    }

    /** The length of the text without its leading and trailing white space; 0 for null. */
    public static int trimmedLength(String text) {
        return text == null ? 0 : text.trim().length();
    }
}
