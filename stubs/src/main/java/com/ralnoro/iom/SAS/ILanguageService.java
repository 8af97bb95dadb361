/* Stand-in for the platform's client library, which can't be had: written from this project's callers. */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

/** Runs source in a workspace session and hands back the session's log. */
public interface ILanguageService {
    void SubmitLines(String[] lines) throws GenericError;

    /** Hands back in lines, and removes from the log, up to count of its lines. */
    void FlushLogLines(int count, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes, StringSeqHolder lines)
            throws GenericError;
}
