/*
 * Holds a job's ID together with its summary text, as plain data with getters and setters.
 */
package com.selbeto.ascora.sync;

public class JobSummary  {
    private String jobID;
    private String summary;

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
