/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

import com.ralnoro.services.session.SessionContextInterface;

/** The factory that Workspace.getMdFactory() answers with, for one metadata server session. */
public class MdFactory {
    private final MdOMIUtil omiUtil;

    public MdFactory(SessionContextInterface session) {
        omiUtil = new MdOMIUtil(session);
    }

    public MdObjectStore createObjectStore() {
        return new MdObjectStore();
    }

    public MdOMIUtil getOMIUtil() {
        return omiUtil;
    }
}
