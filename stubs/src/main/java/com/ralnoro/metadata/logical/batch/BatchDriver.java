/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.logical.batch;

import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.BridgeConnection;
import com.ralnoro.services.connection.BridgeServer;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionFactoryManager;
import com.ralnoro.services.connection.ManualConnectionFactoryConfiguration;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;
import java.util.Arrays;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

import standin.MetadataServer;

/** A command-line program that works on a metadata server. */
public class BatchDriver {
    protected String _logContextName;
    protected String _logFileName;
    protected boolean _help;
    protected boolean _debug;
    protected Options _options = new BatchDriverOptions();
    protected CommandLine _commandLine;
    protected SessionContextInterface _session;
    protected MdFactory _factory;

    private String host;
    private String port;
    private String user;
    private String password;

    public void setConnection(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /** Works in a session the caller has logged on already. */
    public void setConnection(SessionContextInterface session) {
        _session = session;
    }

    public void setCredential(String user, String password) {
        this.user = user;
        this.password = password;
    }

    protected void parse(String[] args) throws ParseException {
        _commandLine = new DefaultParser().parse(_options, args);
    }

    /** Logs on to the metadata server, unless a session was handed in, and makes the factory of the session. */
    public void initialize() throws ServiceException, LogicalTypeException, RemoteException {
        if (_session == null) {
            try {
                BridgeServer server = new BridgeServer(MetadataServer.CLASS_ID, host, Integer.parseInt(port));
                BridgeConnection connection = (BridgeConnection) new ConnectionFactoryManager()
                        .getFactory(new ManualConnectionFactoryConfiguration(server)).getConnection(user, password);
                _session = () -> connection;
            } catch (ConnectionFactoryException e) {
                throw new ServiceException(e);
            }
        }
        _factory = new MdFactory(_session);
    }

    protected void validateSetup() throws ServiceException {
        if (_factory == null) {
            throw new ServiceException(new IllegalStateException("There is no metadata session: initialize() has not run."));
        }
    }

    /** The options but for those named in the exclusions. */
    protected Options getHelpOptions(Options options, String[] exclusions) {
        Options help = new Options();
        for (Option option : options.getOptions()) {
            if (!Arrays.asList(exclusions).contains(option.getOpt())) {
                help.addOption(option);
            }
        }
        return help;
    }
}
