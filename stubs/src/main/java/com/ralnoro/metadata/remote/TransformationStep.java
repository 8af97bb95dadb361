/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class TransformationStep extends CMetadata {
    public AssociationList getActivities() {
        return association("Activities");
    }
}
