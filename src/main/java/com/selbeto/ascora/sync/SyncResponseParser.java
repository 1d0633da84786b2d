/*
 * Reads a streamed sync response and writes its entities to the local database while it reads.
 * parseData walks the JSON one token at a time through consume. Each key that names an Entities
 * value has its array deserialized and saved in blocks. Jobs, summaries, work undertaken, users,
 * companies and binary data go through their own merge methods; other types go through a
 * background bulk insert. Keys that name an EntitiesSync value instead produce RequestedObject
 * entries, which parseData collects and returns, and the listener set by parseData receives
 * progress labels throughout.
 */
package com.selbeto.ascora.sync;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.db_helpers.Entities;
import com.selbeto.ascora.db_helpers.EntitiesSync;
import com.db.entities.Ascora;
import com.db.entities.BinaryData;
import com.db.entities.Company;
import com.db.entities.Job;
import com.db.entities.User;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponseParser {
    /**
     * Created eagerly, and the listener and request list of the latest parseData call live on this
     * one shared instance, so each new parse replaces the previous parse's state.
     */
    private static SyncResponseParser ourInstance = new SyncResponseParser();

    //maxima objektů ve frontě na uložení
    private static final int OBJECT_LIST_LIMIT = 2000;
    /**
     * Flush size shared by Job, JobSummary and JobWorkUndertaken arrays; each full block is merged
     * through processJobs.
     */
    private static final int JOB_LIST_LIMIT = 100;
    /**
     * Flush size for User arrays, merged through processUsers.
     */
    private static final int USER_LIST_LIMIT = 50;
    /**
     * Flush size for BinaryData arrays, merged through processBinaryData.
     */
    private static final int BINARY_LIST_LIMIT = 20;

    /**
     * Receives "Processing <label>" before an entity value is read and "Saving <label>" before
     * each flush; it is called on the thread doing the parsing.
     */
    public interface UpdateSavingLabelListener {
        void onSavingLabel(String label);
    }

    public static SyncResponseParser getInstance() {
        return ourInstance;
    }

    //potřebné objekty k přijmutí a filtraci
    private List<RequestedObject> requestedObjects = new ArrayList<>();
    /**
     * May be null, in which case no progress labels are sent.
     */
    private UpdateSavingLabelListener listener;

    private SyncResponseParser() {
    }


    /**
     * Reads the whole document and closes the reader once END_DOCUMENT is reached; exceptions from
     * consume propagate to the caller.
     */
    public List<RequestedObject>  parseData(final JsonReader jsonReader, UpdateSavingLabelListener l) throws IOException {
        listener = l;

        requestedObjects = new LinkedList<>();

        // Each consume call handles a single token, or a name together with its recognized value,
        // so the loop keeps advancing until the reader reports END_DOCUMENT.
        while (jsonReader.peek().compareTo(JsonToken.END_DOCUMENT) != 0) {
            consume(jsonReader);
        }

        jsonReader.close();

        return  requestedObjects;
    }

    /**
     * Runs the "entities" sub-object through the same streaming path with no listener; any
     * exception, including a missing "entities" key, is logged under "INVENTORY" with the full
     * response text instead of being rethrown.
     */
    public void parseInventoryResults(JSONObject jsonObject) {
        try {
            InputStream inputStream;

            // The sub-object is serialized back to text so the streaming JsonReader can read it.
            String jsonString = jsonObject.getJSONObject("entities").toString();

            ByteArrayInputStream bis = new ByteArrayInputStream(jsonString.getBytes());
            inputStream = bis;

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            JsonReader jsonReader = new JsonReader(inputStreamReader);

            // This resets requestedObjects, so requests gathered by an earlier parseData call are
            // replaced by those found in the inventory data.
            SyncResponseParser.getInstance().parseData(jsonReader, null);
        } catch (Exception e) {
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.ERROR, "INVENTORY", "Exception thrown when parsing " + jsonObject.toString());
        }
    }

    /**
     * Handles the token at the reader's position. Opening and closing brackets are simply entered
     * or left, so nesting is flattened and a key is recognized at any depth. The per-type lists
     * below are local to this call and are cleared after each flush.
     */
    private void consume(final JsonReader jsonReader) throws IOException {

        List<Job> jobs = new ArrayList<>();
        List<JobSummary> jobSummaries = new ArrayList<>();
        List<JobWorkUndertaken> jobWorkUndertakens = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<BinaryData> binaryDatas = new ArrayList<>();
        List<Company> companies = new ArrayList<>();

        if (jsonReader.peek().compareTo(JsonToken.BEGIN_OBJECT) == 0) {

            jsonReader.beginObject();

        }
        else if (jsonReader.peek().compareTo(JsonToken.BEGIN_ARRAY) == 0) {

            jsonReader.beginArray();

        }

        else if (jsonReader.peek().compareTo(JsonToken.END_OBJECT) == 0) {

            jsonReader.endObject();

        } else if (jsonReader.peek().compareTo(JsonToken.END_ARRAY) == 0) {

            jsonReader.endArray();

        } else if (jsonReader.peek().compareTo(JsonToken.NAME) == 0) {

            String name = jsonReader.nextName();

            // The key is looked up both as an Entities and as an EntitiesSync value; if both
            // match, the Entities branch wins.
            Entities entities = Entities.fromString(name);
            EntitiesSync entitiesSync = EntitiesSync.fromString(name);

            if (entities != null) {
                // The ASCORA value is read as one object rather than an array, and is stored with
                // the running app version, followed by the version code in parentheses, and a
                // fixed device identifier.
                if (entities == Entities.ASCORA) {
                    Ascora ascora = GsonSing.inst().fromJson(jsonReader, entities.getObjectClass());
                    ascora.setApplicationVersion(AscoraApp.getSettingApi().getAppVersion()+" ("+ AscoraApp.getSettingApi().getAppVersionCode()+")");
                    ascora.setInstalledDeviceIdentifier("123123123");
                    AscoraApp.getDaoSession().getAscoraDao().insertOrReplace(ascora);
                } else {
                    if (listener != null) {
                        listener.onSavingLabel("Processing " + entities.getLabel());
                    }
                    // Raw list so that one buffer serves every entity class; it holds the
                    // deserialized objects of entities.getObjectClass().
                    List objectList = new LinkedList<>();
                    // A value that is not an array is left unread here, and the following consume
                    // calls walk into it token by token. The array's closing bracket is likewise
                    // left for the next consume call, which takes it via endArray.
                    if(jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            Object object = GsonSing.inst().fromJson(jsonReader, entities.getObjectClass());
                            objectList.add(object);
                            // A null result is still added to the buffer; only the log line is
                            // skipped for it.
                            if(object != null) {
                                LogAsc.d("Stream parsing added " + object.toString());
                            }

                            // Each type flushes once its buffer reaches that type's limit.
                            // Example: a JOB array of 250 items is saved as 100 at item 100, 100
                            // more at item 200, and the remaining 50 after the loop.
                            if (entities == Entities.BINARY_DATAS  && objectList.size() >= BINARY_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                // The buffer is copied before clear() so that the batch list keeps
                                // its own items.
                                binaryDatas.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                processBinaryData(binaryDatas);
                                binaryDatas.clear();
                            } else if (entities == Entities.JOB  && objectList.size() >= JOB_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                jobs.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                // Empty lists for the other two kinds make processJobs run only
                                // its Job pass.
                                processJobs(jobs, new LinkedList<>(), new LinkedList<>());
                                jobs.clear();

                            } else if (entities == Entities.JOB_SUMMARY  && objectList.size() >= JOB_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                jobSummaries.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                processJobs(new LinkedList<>(), jobSummaries, new LinkedList<>());
                                jobSummaries.clear();

                            } else if (entities == Entities.JOB_WORK_UNDERTAKEN  && objectList.size() >= JOB_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                jobWorkUndertakens.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                processJobs(new LinkedList<>(), new LinkedList<>(), jobWorkUndertakens);
                                jobWorkUndertakens.clear();

                            } else if (entities == Entities.USER && objectList.size() >= USER_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                users.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                processUsers(users);
                                users.clear();
                            }else if (entities == Entities.BINARY_DATAS  && objectList.size() >= BINARY_LIST_LIMIT) {

                                if (listener != null) {
                                    listener.onSavingLabel("Saving " + entities.getLabel());
                                }
                                binaryDatas.addAll((List) ((LinkedList) objectList).clone());
                                objectList.clear();
                                processBinaryData(binaryDatas);
                                binaryDatas.clear();
                            }  else if (objectList.size() >= OBJECT_LIST_LIMIT) {
                                // A copy is handed over because the background thread reads the
                                // list after objectList.clear() on the next line has already run.
                                saveListToDataBase((LinkedList<Object>) ((LinkedList<Object>) objectList).clone(), entities);
                                objectList.clear();
                            }

                        }
                    }
                    // Sent even when the value was not an array and nothing gets saved.
                    if (listener != null) {
                        listener.onSavingLabel("Saving " + entities.getLabel());
                    }
                    // Tail flush: whatever stayed below the limit, or the whole array if it never
                    // reached it.
                    if (objectList.size() > 0) {
                        if (entities == Entities.JOB) {
                            jobs.addAll(objectList);
                            processJobs(jobs, new LinkedList<>(), new LinkedList<>());
                            jobs.clear();
                        } else if (entities == Entities.JOB_SUMMARY) {
                            jobSummaries.addAll(objectList);
                            processJobs(new LinkedList<>(), jobSummaries, new LinkedList<>());
                            jobSummaries.clear();
                        } else if (entities == Entities.JOB_WORK_UNDERTAKEN) {
                            jobWorkUndertakens.addAll(objectList);
                            processJobs(new LinkedList<>(), new LinkedList<>(), jobWorkUndertakens);
                            jobWorkUndertakens.clear();
                        } else if (entities == Entities.USER) {
                            users.addAll(objectList);
                            processUsers(users);
                            users.clear();
                        }
                        else  if(entities == Entities.COMPANY) {
                            companies.addAll(objectList);
                            processCompanys(companies);
                            companies.clear();
                        }
                        else if (entities == Entities.BINARY_DATAS) {
                            binaryDatas.addAll(objectList);
                            processBinaryData(binaryDatas);
                            binaryDatas.clear();
                        } else {
                            // The buffer itself is passed, because it is not touched again after
                            // this point.
                            saveListToDataBase(objectList, entities);
                        }
                    }
                }
            } else if (entitiesSync != null) {

                // Each array element is read as an ID; the stream reader's nextString accepts
                // strings and numbers and throws on any other token.
                if(jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        RequestedObject requestedObject = new RequestedObject();
                        requestedObject.setEntityID(jsonReader.nextString());
                        requestedObject.setEntitiesSync(entitiesSync);
                        requestedObjects.add(requestedObject);
                    }
                    // Unlike the entity branch, this branch consumes the array's closing bracket
                    // itself.
                    jsonReader.endArray();
                }
            }

        } else {

            // Reached for strings, numbers, booleans and nulls that are not the value of a handled
            // key, such as primitive values of unrecognized keys; objects and arrays under those
            // keys are entered by the branches above instead.
            jsonReader.skipValue();

        }

        processJobs(jobs, jobSummaries, jobWorkUndertakens);
        processUsers(users);
        processBinaryData(binaryDatas);
        processCompanys(companies);
    }

    /**
     * Inserts unknown companies; for a stored one, compareNewCompanyInitialNumbering is given the
     * incoming and the stored row before the incoming row overwrites the stored one.
     */
    private  void processCompanys(List<Company> companies) {
        for (Company company : companies) {
            Company loadedCompany = AscoraApp.getDaoSession().getCompanyDao().load(company.getCompanyID());
            if(loadedCompany == null) {
                AscoraApp.getDaoSession().getCompanyDao().insert(company);
            }
            else {
                AscoraApp.getEntityBookApi().compareNewCompanyInitialNumbering(company, loadedCompany);
                AscoraApp.getDaoSession().getCompanyDao().update(company);
            }
        }
    }

    /**
     * Same insert-or-update by user ID, but the stored password is copied onto the incoming user
     * first, so an update keeps the local password.
     */
    private  void processUsers(List<User> users) {
        for (User user : users) {
            User loadedUser = AscoraApp.getDaoSession().getUserDao().load(user.getUserID());
            if(loadedUser == null) {
                AscoraApp.getDaoSession().getUserDao().insert(user);
            }
            else {
                user.setPassword(loadedUser.getPassword());
                AscoraApp.getDaoSession().getUserDao().update(user);
            }
        }
    }

    private  void processBinaryData(List<BinaryData> binaryDatas) {
        for (BinaryData binaryData : binaryDatas) {
            BinaryData loadedBindata = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryData.getBinaryDataID());
            if(loadedBindata == null) {
                // Only reached when no row exists yet, so insertOrReplace here acts as a plain
                // insert.
                AscoraApp.getDaoSession().getBinaryDataDao().insertOrReplace(binaryData);
            }
            else {
                // Only a change from not archived to archived deletes the local file and
                // attachment; rows already archived, or being unarchived, cause no file
                // operations.
                if(!loadedBindata.getArchived() && binaryData.getArchived()) {
                    //nově archivovaná data: odstranit lokální soubor
                    AscoraApp.getAttachmentApi().deleteBinaryDataFile(loadedBindata.getBinaryDataID());
                    AscoraApp.getAttachmentApi().removeAttachmentFileFromStorage(loadedBindata);
                }
                AscoraApp.getDaoSession().getBinaryDataDao().update(binaryData);
            }
        }
    }

    /**
     * Merges three feeds into the Job table in a fixed order: full jobs, then summaries, then
     * work-undertaken text. Each pass writes only the fields its own feed carries, and null items
     * are skipped in all three.
     */
    private void processJobs( List<Job> jobs,  List<JobSummary> jobSummaries,  List<JobWorkUndertaken> jobWorkUndertakens) {
        for (Job job : jobs) {
            if (job != null) {
                LogAsc.d("CHECKING Job " + job.getJobID());
                Job hybridJob = AscoraApp.getDaoSession().getJobDao().load(job.getJobID());
                if (hybridJob == null) {
                    AscoraApp.getDaoSession().getJobDao().insertOrReplace(job);
                    LogAsc.d("INSERTED Job " + job.getJobID());
                } else {
                    // A full Job update keeps the stored summary, work undertaken and their
                    // modification times, so it does not overwrite values written by the other two
                    // passes.
                    job.setSummary(hybridJob.getSummary());
                    job.setSummaryModifiedOn(hybridJob.getSummaryModifiedOn());
                    job.setWorkUnderTaken(hybridJob.getWorkUnderTaken());
                    job.setWorkUnderTakenModifiedOn(hybridJob.getWorkUnderTakenModifiedOn());
                    AscoraApp.getDaoSession().getJobDao().update(job);
                    LogAsc.d("UPDATED Job " + job.getJobID());
                }
            }
        }

        for (JobSummary jobSummary : jobSummaries) {
            if (jobSummary != null) {
                LogAsc.d("CHECKING Job " + jobSummary.getJobID());
                Job job = AscoraApp.getDaoSession().getJobDao().load(jobSummary.getJobID());
                if (job == null) {
                    // With no stored job yet, a Job holding only the ID and the summary is
                    // inserted; a later full Job update keeps that summary.
                    Job newJob = new Job(jobSummary.getJobID());
                    newJob.setSummary(jobSummary.getSummary());
                    AscoraApp.getDaoSession().getJobDao().insertOrReplace(newJob);
                    LogAsc.d("INSERTED Job Summary " + jobSummary.getJobID());
                } else {
                    job.setSummary(jobSummary.getSummary());
                    AscoraApp.getDaoSession().getJobDao().update(job);
                    LogAsc.d("UPDATED Job Summary " + jobSummary.getJobID());
                }
            }
        }

        for (JobWorkUndertaken jobWorkUndertaken : jobWorkUndertakens) {
            if (jobWorkUndertaken != null) {
                LogAsc.d("CHECKING Job " + jobWorkUndertaken.getJobID());
                Job job = AscoraApp.getDaoSession().getJobDao().load(jobWorkUndertaken.getJobID());
                if (job == null) {
                    // Same for work undertaken: a bare Job with only the ID and this text is
                    // inserted.
                    Job newJob = new Job(jobWorkUndertaken.getJobID());
                    newJob.setWorkUnderTaken(jobWorkUndertaken.getWorkUndertaken());
                    AscoraApp.getDaoSession().getJobDao().insertOrReplace(newJob);
                    LogAsc.d("INSERTED Job Work Undertaken " + jobWorkUndertaken.getJobID());
                } else {
                    job.setWorkUnderTaken(jobWorkUndertaken.getWorkUndertaken());
                    AscoraApp.getDaoSession().getJobDao().update(job);
                    LogAsc.d("UPDATED Job Work Undertaken " + job.getJobID());
                }
            }
        }
    }

    //uložení předaného seznamu objektů
    private void saveListToDataBase(List objectList, Entities entities) {
        // Runs insertOrReplaceInTx on a new thread and returns at once, so the caller gets no
        // result. Locking on the entity's DAO makes batches for the same entity run one at a time,
        // while different entities may write concurrently. Failures are logged, not rethrown.
        new Thread(() -> {
            synchronized (entities.getAbstractDao()) {
                try {
                    entities.getAbstractDao().insertOrReplaceInTx(objectList);
                    LogAsc.d("Saved to data base " + entities.getLabel());
                }catch (Exception ex){
                    LogAsc.d("Saved to data base error SyncResponseParser : " + ex.getMessage());
                    AscoraApp.getLogApi()
                            .logError(null, LogCategory.APPLICATION, LogType.ERROR, "Exception on insert data", ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Returns true only when the text of the "success" value is "true" in any letter case, and
     * false for any other value. A missing key throws JSONException, which is printed and also
     * gives false.
     */
    public Boolean isSuccess(JSONObject response) {
        Boolean success = false;

        try {
            success = Boolean.valueOf(response.get("success").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return success;
    }
}
