/* Stand-in for the platform's workspace server, not its code: a plain stand-in that runs no language. */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each session keeps its own log. Submitted source is echoed into it, each line numbered the way a
 * server log echoes source, and each {@code %put text;} statement writes its text as a log line of
 * its own. Requests: {@code SUBMIT line...}, and {@code FLUSH n}, which hands back and removes up to
 * n log lines.
 */
public class WorkspaceServer extends StandInServer {
    /** The class ID that clients of a workspace server ask for. */
    public static final String CLASS_ID = "440196d4-90f0-11d0-9f41-00a024bb830c";

    private static final Pattern PUT = Pattern.compile("%put\\s*([^;]*);", Pattern.CASE_INSENSITIVE);

    public WorkspaceServer(int port, String user, String password) throws IOException {
        super(CLASS_ID, port, user, password);
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("Usage: WorkspaceServer port user password");
            System.exit(1);
        }
        WorkspaceServer server = new WorkspaceServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Workspace server stand-in listening on port " + server.getPort());
        server.run();
    }

    protected Session openSession() {
        List<String> log = new ArrayList<>();
        int[] lineNumber = { 0 };
        return request -> {
            if (request[0].equals("SUBMIT")) {
                for (int i = 1; i < request.length; i++) {
                    request[i].lines().forEach(line -> {
                        log.add(String.format("%-6d %s", ++lineNumber[0], line));
                        for (Matcher put = PUT.matcher(line); put.find();) {
                            log.add(put.group(1).trim());
                        }
                    });
                }
                return new String[] { "OK" };
            }
            List<String> flushed = log.subList(0, Math.min(Integer.parseInt(request[1]), log.size()));
            List<String> answer = new ArrayList<>(List.of("OK"));
            answer.addAll(flushed);
            flushed.clear();
            return answer.toArray(new String[0]);
        };
    }
}
