/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class Cube extends CMetadata {
    public AssociationList getNotes() {
        return association("Notes");
    }

    public AssociationList getTrees() {
        return association("Trees");
    }

    public AssociationList getReachThruTables() {
        return association("ReachThruTables");
    }

    public AssociationList getTargetClassifierMaps() {
        return association("TargetClassifierMaps");
    }

    public AssociationList getTargetTransformations() {
        return association("TargetTransformations");
    }

    public OLAPSchema getAssociatedOLAPSchema() {
        return (OLAPSchema) first("AssociatedOLAPSchema");
    }
}
