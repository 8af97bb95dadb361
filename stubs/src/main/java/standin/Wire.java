/* Stand-in, not the platform's code: the framing that the stand-in servers and the stand-in client library speak. */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** A message is its count of fields, then each field as its length and its UTF-8 bytes. */
public final class Wire {
    private Wire() {
    }

    public static void write(DataOutputStream out, String[] fields) throws IOException {
        out.writeInt(fields.length);
        for (String field : fields) {
            byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        out.flush();
    }

    public static String[] read(DataInputStream in) throws IOException {
        String[] fields = new String[in.readInt()];
        for (int i = 0; i < fields.length; i++) {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            fields[i] = new String(bytes, StandardCharsets.UTF_8);
        }
        return fields;
    }
}
