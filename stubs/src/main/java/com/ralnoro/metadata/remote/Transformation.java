/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class Transformation extends CMetadata {
    public String getTransformRole() {
        return attribute("TransformRole");
    }

    public AssociationList getSourceCodes() {
        return association("SourceCodes");
    }

    public AssociationList getTransformationSources() {
        return association("TransformationSources");
    }
}
