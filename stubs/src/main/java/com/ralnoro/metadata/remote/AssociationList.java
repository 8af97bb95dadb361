/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import java.util.Vector;

/** The objects of one association. */
public class AssociationList extends Vector<CMetadata> {
}
