/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SAS;

/** One session on a workspace server. */
public interface IWorkspace {
    ILanguageService LanguageService();
}
