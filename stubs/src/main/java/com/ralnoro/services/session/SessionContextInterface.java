/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.session;

import com.ralnoro.services.connection.BridgeConnection;

/** A session on the metadata server. */
public interface SessionContextInterface {
    BridgeConnection getConnection();
}
