/*
 * Holds a job's ID paired with its work-undertaken text, as plain data with getters and setters.
 */
package com.selbeto.ascora.sync;

public class JobWorkUndertaken {

    private String jobID;
    private String workUndertaken;

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getWorkUndertaken() {
        return workUndertaken;
    }

    public void setWorkUndertaken(String workUndertaken) {
        this.workUndertaken = workUndertaken;
    }
}
