/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * A metadata object as read from the metadata server: its attributes, and the associations read so
 * far, each a list of objects. A getter getX reads the attribute or association named X.
 */
public class CMetadata {
    final Map<String, String> attributes = new HashMap<>();
    final Map<String, AssociationList> associations = new HashMap<>();
    private MdObjectStore store;

    /** An object of the class named by the type, or a plain CMetadata for a type with no class here. */
    static CMetadata create(String type, MdObjectStore store) {
        CMetadata object;
        try {
            object = (CMetadata) Class.forName(CMetadata.class.getPackageName() + "." + type).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            object = new CMetadata();
        }
        object.store = store;
        return object;
    }

    public String getId() {
        return attribute("Id");
    }

    public String getName() {
        return attribute("Name");
    }

    public MdObjectStore getObjectStore() {
        return store;
    }

    /** The attribute's value, or "" where the object has none. */
    public String attribute(String name) {
        return attributes.getOrDefault(name, "");
    }

    /** The association's objects: none until it is read from the server. */
    public AssociationList association(String name) {
        return associations.getOrDefault(name, new AssociationList());
    }

    /** The association's first object, or null. */
    public CMetadata first(String association) {
        AssociationList objects = association(association);
        return objects.isEmpty() ? null : objects.get(0);
    }
}
