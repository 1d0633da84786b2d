/*
 * Builds the JSON object of the entities the server asked for, with one array per EntitiesSync
 * constant keyed by its short string. Each requested ID is looked up in SyncRequestGenerator's
 * buffer. Jobs requested for their summary or work undertaken are cut down to small objects with
 * only the ID and that field, and every other found object is serialized whole with Gson. For
 * kinds that need jobs attached, the parent Job of a check-in, labour item, supply or callout fee
 * is also added to the job array.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.db_helpers.EntitiesSync;
import com.db.entities.Job;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobCheckIn;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRequestedEntitiesGenerator {

    public static JSONObject create(List<RequestedObject> requestedObjects) throws JSONException {
        JSONObject requestedEntitiesObject = new JSONObject();
        // Every constant gets an empty array first, so the result has all keys even for null or
        // empty input. This is also why getJSONArray below always finds the key.
        EntitiesSync[] entitiesSyncs = EntitiesSync.values();
        for(EntitiesSync syncs: entitiesSyncs) {
            requestedEntitiesObject.put(syncs.getShortString(), new JSONArray());
        }
        if (requestedObjects == null || requestedObjects.size() == 0) return requestedEntitiesObject;
        for (RequestedObject requestedObject : requestedObjects) {

            EntitiesSync sync = requestedObject.getEntitiesSync();
            JSONArray array = requestedEntitiesObject.getJSONArray(sync.getShortString());

            // An ID missing from the buffer adds nothing to its kind's array.
            Object object = SyncRequestGenerator.getInstance().getBuffer().getFromBuffer(requestedObject.getEntityID());
            if (object != null) {
                // For example, a Job requested under JOB_SUMMARY_SYNC is sent as a JobSummary
                // holding just its job ID and summary, not the whole Job.
                if(requestedObject.getEntitiesSync().equals(EntitiesSync.JOB_SUMMARY_SYNC)) {
                    Job job = (Job) object;
                    JobSummary summary = new JobSummary();
                    summary.setJobID(job.getJobID());
                    summary.setSummary(job.getSummary());
                    array.put(new JSONObject(GsonSing.inst().toJson(summary)));
                } else if(requestedObject.getEntitiesSync().equals(EntitiesSync.JOB_WORK_UNDERTAKEN_SYNC)) {
                    Job job = (Job) object;
                    JobWorkUndertaken workUndertaken = new JobWorkUndertaken();
                    workUndertaken.setJobID(job.getJobID());
                    workUndertaken.setWorkUndertaken(job.getWorkUnderTaken());
                    array.put(new JSONObject(GsonSing.inst().toJson(workUndertaken)));
                } else {
                    array.put(new JSONObject(GsonSing.inst().toJson(object)));
                }
            }
            // The parent job is looked up by the child's job ID. The four instanceof checks cover
            // the only child types handled; any other object, or a null one, leaves job null.
            if(sync.needToAttachJobs()) {
                // Attach the owning job as well
                Job job = null;
                if(object instanceof JobCheckIn) {
                    JobCheckIn jobCheckIn = (JobCheckIn) object;
                    job =  (Job) SyncRequestGenerator.getInstance().getBuffer().getFromBuffer(jobCheckIn.getJobID());
                } else if (object instanceof JobLabourItem) {
                    JobLabourItem jobLabourItem = (JobLabourItem) object;
                    job =  (Job) SyncRequestGenerator.getInstance().getBuffer().getFromBuffer(jobLabourItem.getJobID());
                } else if(object instanceof JobSupply) {
                    JobSupply jobSupply = (JobSupply) object;
                    job =  (Job) SyncRequestGenerator.getInstance().getBuffer().getFromBuffer(jobSupply.getJobID());
                } else if(object instanceof JobCalloutFee) {
                    JobCalloutFee jobCalloutFee = (JobCalloutFee) object;
                    job =  (Job) SyncRequestGenerator.getInstance().getBuffer().getFromBuffer(jobCalloutFee.getJobID());
                }
                // This only skips attaching a job; the object found above has already been added
                // to its array.
                if(job == null) {
                    continue;
                }
                // The parent goes into the JOB_SYNC array, next to any jobs requested directly.
                requestedEntitiesObject.getJSONArray(EntitiesSync.JOB_SYNC.getShortString()).put(new JSONObject(GsonSing.inst().toJson(job)));
            }
        }
        LogAsc.d("Requested objects generator "+requestedEntitiesObject);
        return requestedEntitiesObject;
    }


}
