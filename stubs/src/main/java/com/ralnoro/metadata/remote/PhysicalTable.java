/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

/** A table; its TablePackage association names its library. */
public class PhysicalTable extends CMetadata {
}
