/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/** Holds the objects read from the server, one instance for each object Id. */
public class MdObjectStore {
    private final Map<String, CMetadata> objects = new HashMap<>();

    /**
     * Reads an object the server sent, with the objects of the associations sent along, into this
     * store; an object read before is the same instance, with what was sent now merged in.
     */
    CMetadata read(Element element) {
        CMetadata object = objects.computeIfAbsent(element.getAttribute("Id"), id -> CMetadata.create(element.getTagName(), this));
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            object.attributes.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
        for (Element association : children(element)) {
            AssociationList members = new AssociationList();
            for (Element member : children(association)) {
                members.add(read(member));
            }
            object.associations.put(association.getTagName(), members);
        }
        return object;
    }

    public void dispose() {
        objects.clear();
    }

    /** The child elements of an element of the repository's XML. */
    public static List<Element> children(Element element) {
        List<Element> children = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                children.add((Element) child);
            }
        }
        return children;
    }
}
