/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;

public final class LibraryUtil {
    private LibraryUtil() {
    }

    /** The table's library, as read with its TablePackage association; the stand-in needs no store. */
    public static SASLibrary getLibrary(PhysicalTable table, MdObjectStore store) {
        return (SASLibrary) table.first("TablePackage");
    }
}
