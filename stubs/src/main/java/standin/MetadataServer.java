/* Stand-in for the platform's metadata server, not its code: a small working replacement. */
package standin;

import com.ralnoro.metadata.remote.MdObjectStore;

import java.io.File;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves one foundation repository read from an XML file. Its root element is the repository (Id,
 * Name); below it stands one element per object, named by its type, with its attributes, and inside
 * an object one element per association, holding the associated objects. An object written out in
 * full once may stand elsewhere as an element with its Id alone. Requests: {@code REPOSITORY};
 * {@code LIST reposId type}, the objects of a type with their attributes; {@code GET id depth
 * association...}, one object with the associations named and, under them, every association of
 * each object, down to the depth given. Answers are objects in the same XML form.
 */
public class MetadataServer extends StandInServer {
    /** The class ID that clients of a metadata server ask for. */
    public static final String CLASS_ID = "7c1e52a0-4b9d-4e3f-a8d6-3f0b9e6c2d17";

    private final Element repository;
    /** Each object's element in full, by Id, in the order the file names them. */
    private final Map<String, Element> objects = new LinkedHashMap<>();

    public MetadataServer(int port, String user, String password, File file) throws Exception {
        super(CLASS_ID, port, user, password);
        repository = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        MdObjectStore.children(repository).forEach(this::index);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("Usage: MetadataServer port user password repository.xml");
            System.exit(1);
        }
        MetadataServer server = new MetadataServer(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        System.out.println("Metadata server stand-in listening on port " + server.getPort());
        server.run();
    }

    private void index(Element object) {
        if (!object.hasAttribute("Id")) {
            object.setAttribute("Id", "#" + objects.size());
        }
        List<Element> associations = MdObjectStore.children(object);
        if (object.getAttributes().getLength() > 1 || !associations.isEmpty() || !objects.containsKey(object.getAttribute("Id"))) {
            objects.put(object.getAttribute("Id"), object);
        }
        for (Element association : associations) {
            MdObjectStore.children(association).forEach(this::index);
        }
    }

    protected Session openSession() {
        return request -> {
            Document answer = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            switch (request[0]) {
            case "REPOSITORY":
                answer.appendChild(copy(answer, repository, 0, null));
                break;
            case "LIST":
                if (!request[1].equals(repository.getAttribute("Id"))) {
                    throw new IllegalArgumentException("There is no repository " + request[1] + ".");
                }
                Node list = answer.appendChild(answer.createElement("Objects"));
                for (Element object : objects.values()) {
                    if (object.getTagName().equals(request[2])) {
                        list.appendChild(copy(answer, object, 0, null));
                    }
                }
                break;
            default:
                Element object = objects.get(request[1]);
                if (object == null) {
                    throw new IllegalArgumentException("There is no object " + request[1] + ".");
                }
                answer.appendChild(copy(answer, object, Integer.parseInt(request[2]), List.of(request).subList(3, request.length)));
            }
            StringWriter xml = new StringWriter();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(answer), new StreamResult(xml));
            return new String[] { "OK", xml.toString() };
        };
    }

    /** The object with its attributes and, while depth is left, its associations (those named, where named). */
    private Element copy(Document answer, Element object, int depth, List<String> named) {
        Element full = objects.getOrDefault(object.getAttribute("Id"), object);
        Element copy = (Element) answer.importNode(full, false);
        for (Element association : depth > 0 ? MdObjectStore.children(full) : List.<Element>of()) {
            if (named == null || named.contains(association.getTagName())) {
                Node members = copy.appendChild(answer.importNode(association, false));
                for (Element member : MdObjectStore.children(association)) {
                    members.appendChild(copy(answer, member, depth - 1, null));
                }
            }
        }
        return copy;
    }
}
