/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.services.session.SessionContextInterface;

import java.rmi.RemoteException;

/** The current metadata workspace of the program: the last one made. */
public class Workspace {
    private static Workspace current;

    private final MdFactory factory;
    private CMetadata defaultRepository;

    public Workspace(SessionContextInterface session) {
        factory = new MdFactory(session);
        current = this;
    }

    public static Workspace getWorkspace() {
        return current;
    }

    public static MdFactory getMdFactory() {
        return current.factory;
    }

    public void setDefaultRepository(CMetadata repository) {
        defaultRepository = repository;
    }

    /** The stand-in has no server log or debug output to switch on, so it takes no arguments. */
    public static void processCommandLineArguments(String[] args) {
    }

    public static void handleRemoteException(RemoteException e) {
        System.err.println("ERROR: " + e.getMessage());
    }
}
