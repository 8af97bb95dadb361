/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.metadata.remote;

public class MdModelUtil implements MdLibGenInterface {
    /** The stand-in needs no factory, store or flags to write a LIBNAME statement. */
    public static MdLibGenInterface getInstance(MdFactory factory, MdObjectStore store, boolean flag1, boolean flag2) {
        return new MdModelUtil();
    }

    /** LIBNAME with the library's Libref and Engine, and the DirectoryName of its first UsingPackages object. */
    public String genLibname(SASLibrary library) {
        CMetadata directory = library.first("UsingPackages");
        return "LIBNAME " + library.attribute("Libref") + " " + library.attribute("Engine")
                + (directory == null ? "" : " \"" + directory.attribute("DirectoryName") + "\"") + ";";
    }
}
