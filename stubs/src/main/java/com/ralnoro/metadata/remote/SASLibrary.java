/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

/** A library: Libref and Engine, and a UsingPackages association to the folder whose DirectoryName is its path. */
public class SASLibrary extends CMetadata {
}
