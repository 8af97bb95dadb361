/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import com.ralnoro.services.session.SessionContextInterface;

import java.io.IOException;
import java.io.StringReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Requests to the metadata server, whose answers are objects in the repository's XML form. */
public class MdOMIUtil {
    private final SessionContextInterface session;

    MdOMIUtil(SessionContextInterface session) {
        this.session = session;
    }

    public CMetadata getFoundationRepository() throws MdException, RemoteException {
        return new MdObjectStore().read(call("REPOSITORY"));
    }

    public String getFoundationReposID() throws MdException, RemoteException {
        return getFoundationRepository().getId();
    }

    /** The repository's objects of a type, read into the store with their attributes alone. */
    public List getMetadataObjectsSubset(MdObjectStore store, String reposId, String type, int flags, String template)
            throws MdException, RemoteException {
        List<CMetadata> objects = new ArrayList<>();
        for (Element object : MdObjectStore.children(call("LIST", reposId, type))) {
            objects.add(store.read(object));
        }
        return objects;
    }

    /**
     * Reads the named associations of an object into its store, and every association of the
     * objects under them, down to the depth given.
     */
    public void getMetadataAllDepths(CMetadata object, List attributes, List associations, String template, int depth)
            throws MdException, RemoteException {
        List<String> request = new ArrayList<>(List.of(object.getId(), String.valueOf(depth)));
        for (Object association : associations) {
            request.add((String) association);
        }
        object.getObjectStore().read(call("GET", request.toArray(new String[0])));
    }

    /** A folder's path from the root folder down, as read with its ParentTree associations. */
    public String getObjectPath(MdObjectStore store, Tree folder, boolean flag) {
        StringBuilder path = new StringBuilder();
        for (CMetadata tree = folder; tree != null; tree = tree.first("ParentTree")) {
            path.insert(0, "/" + tree.getName());
        }
        return path.toString();
    }

    private Element call(String command, String... arguments) throws MdException, RemoteException {
        String[] answer;
        try {
            answer = session.getConnection().call(command, arguments);
        } catch (IOException e) {
            throw new RemoteException("The connection to the metadata server is broken.", e);
        }
        if (!answer[0].equals("OK")) {
            throw new MdException(answer[1]);
        }
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(answer[1])))
                    .getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new MdException("The metadata server's answer can't be read: " + e);
        }
    }
}
