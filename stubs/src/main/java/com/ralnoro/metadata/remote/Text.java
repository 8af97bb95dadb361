/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

/** Source text: a TextStore that holds it, or a File that names it. */
public class Text extends CMetadata {
}
