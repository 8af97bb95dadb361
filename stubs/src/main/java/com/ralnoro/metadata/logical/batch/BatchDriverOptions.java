/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.logical.batch;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/** The options of a batch driver that works on a metadata server, each with a value. */
public class BatchDriverOptions extends Options {
    public BatchDriverOptions() {
        String[][] options = { { "host", "The metadata server's host name." }, { "port", "The metadata server's port." },
                { "user", "The user to log on with." }, { "password", "The user's password." },
                { "domain", "The authentication domain of the user." } };
        for (String[] option : options) {
            Option added = new Option(option[0], true, option[1]);
            added.setArgName(option[0]);
            addOption(added);
        }
    }
}
