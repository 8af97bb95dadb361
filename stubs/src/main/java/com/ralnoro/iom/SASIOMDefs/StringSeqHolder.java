/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SASIOMDefs;

/** Holds the lines a call hands back. */
public final class StringSeqHolder {
    public String[] value;
}
