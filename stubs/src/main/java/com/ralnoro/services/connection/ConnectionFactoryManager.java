/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.services.connection;

import java.util.ArrayList;
import java.util.List;

public class ConnectionFactoryManager {
    public ConnectionFactoryInterface getFactory(ConnectionFactoryConfiguration configuration) {
        return new BridgeConnectionFactory((BridgeServer) configuration.getServer());
    }

    /** Opens connections to one server and keeps them until it is shut down. */
    private static class BridgeConnectionFactory implements ConnectionFactoryInterface, ConnectionFactoryAdminInterface {
        private final BridgeServer server;
        private final List<ConnectionInterface> connections = new ArrayList<>();

        BridgeConnectionFactory(BridgeServer server) {
            this.server = server;
        }

        public synchronized ConnectionInterface getConnection(String user, String password) throws ConnectionFactoryException {
            ConnectionInterface connection = new BridgeConnection(server, user, password);
            connections.add(connection);
            return connection;
        }

        public ConnectionFactoryAdminInterface getAdminInterface() {
            return this;
        }

        public synchronized void shutdown() {
            connections.forEach(ConnectionInterface::close);
            connections.clear();
        }

        public void destroy() {
            shutdown();
        }
    }
}
