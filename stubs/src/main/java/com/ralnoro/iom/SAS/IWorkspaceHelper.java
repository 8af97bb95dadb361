/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.connection.BridgeConnection;

import java.io.IOException;
import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;

import standin.WorkspaceServer;

public final class IWorkspaceHelper {
    private IWorkspaceHelper() {
    }

    /** Turns the remote object of a workspace server connection into that session's IWorkspace. */
    public static IWorkspace narrow(org.omg.CORBA.Object object) {
        if (!(object instanceof BridgeConnection) || !((BridgeConnection) object)._ids()[0].equals(WorkspaceServer.CLASS_ID)) {
            throw new BAD_PARAM("Not a workspace server object: " + object);
        }
        BridgeConnection connection = (BridgeConnection) object;
        ILanguageService language = new ILanguageService() {
            public void SubmitLines(String[] lines) throws GenericError {
                call(connection, "SUBMIT", lines);
            }

            public void FlushLogLines(int count, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes,
                    StringSeqHolder lines) throws GenericError {
                String[] answer = call(connection, "FLUSH", String.valueOf(count));
                // Element 0 is the status, so only the rest are log lines; this stub fills only
                // this holder, whereas the library also fills the carriage control and line type
                // holders.
                lines.value = Arrays.copyOfRange(answer, 1, answer.length);
            }
        };
        return () -> language;
    }

    private static String[] call(BridgeConnection connection, String command, String... arguments) throws GenericError {
        String[] answer;
        try {
            answer = connection.call(command, arguments);
        } catch (IOException e) {
            throw new GenericError("The connection to the workspace server is broken: " + e);
        }
        if (!answer[0].equals("OK")) {
            throw new GenericError(answer[1]);
        }
        return answer;
    }
}
