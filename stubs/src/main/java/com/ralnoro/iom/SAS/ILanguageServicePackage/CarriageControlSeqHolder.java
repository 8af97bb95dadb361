/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SAS.ILanguageServicePackage;

/** The stand-in's log lines carry no carriage controls, so this holds none. */
public final class CarriageControlSeqHolder {
}
