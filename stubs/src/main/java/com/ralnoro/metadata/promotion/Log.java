/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.promotion;

import java.util.logging.Logger;

public final class Log {
    private Log() {
    }

    /** The stand-in writes no log of its own, so the logger of the context is taken as it is configured. */
    public static Logger initAlreadyConfiguredLogger(String contextName, String fileName) {
        return Logger.getLogger(contextName);
    }
}
