/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class Job extends Transformation {
    /** 1 where the job's code is user-written, else 0. */
    public int getIsUserDefined() {
        return attribute("IsUserDefined").equals("1") ? 1 : 0;
    }

    public AssociationList getTransformationTargets() {
        return association("TransformationTargets");
    }
}
