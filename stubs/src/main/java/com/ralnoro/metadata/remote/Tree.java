/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

/** A folder; its ParentTree association names the folder it stands in. */
public class Tree extends CMetadata {
}
