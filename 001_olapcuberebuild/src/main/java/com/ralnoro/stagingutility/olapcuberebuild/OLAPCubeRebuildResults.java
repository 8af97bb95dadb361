package com.ralnoro.stagingutility.olapcuberebuild;

/**
 * Running tallies for one run. Each increment method adds one to its counter. The increments are
 * unsynchronized, so call them from one thread at a time.
 */
public class OLAPCubeRebuildResults {
       
    // Total number of Cubes with Errors During the Rebuild process
    int m_errors;
    
    // Total number of Cubes with Warnings During the Rebuild process
    int m_warnings;
    
    // Total number of Cubes Rebuilt Successfully
    int m_successes;
    
    // Total number of Cube rebuild executions
    int m_totalCubeRebuilds;

    public OLAPCubeRebuildResults(){
            m_errors = 0;
            m_warnings = 0;
            m_successes = 0;
            m_totalCubeRebuilds = 0;
    }

    public int getM_errors() {
            return m_errors;
    }

    public void incrementErrors() {
            this.m_errors += 1;
    }

    public int getM_warnings() {
            return m_warnings;
    }

    public void incrementWarnings() {
            this.m_warnings += 1;
    }

    public int getM_successes() {
            return m_successes;
    }

    public void incrementSuccesses() {
            this.m_successes += 1;
    }

    public int getM_totalCubeRebuilds() {
            return m_totalCubeRebuilds;
    }

    /**
     * GenerateWorkspaceServerLog adds one here per cube, alongside exactly one of the other three
     * counters.
     */
    public void incrementTotalCubeRebuilds() {
            m_totalCubeRebuilds += 1;
    }
}
