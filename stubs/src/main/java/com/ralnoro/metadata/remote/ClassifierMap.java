/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class ClassifierMap extends Transformation {
    public AssociationList getSteps() {
        return association("Steps");
    }

    public AssociationList getClassifierSources() {
        return association("ClassifierSources");
    }
}
