/*
 * Asks the server to render a completed custom form as a PDF and stores the returned bytes as a
 * new binary-data record attached to the form's job. downloadCompletedFormPdf starts a background
 * task that builds the request JSON from the form, its answers, its job and that job's customers,
 * then queues a binary POST. The response or error callback finishes the work. A static task
 * reference allows one download at a time and is cleared on each finishing path (success, request
 * error or JSON failure), so a new download can start afterwards.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.android.volley.Request;
import com.android.volley.Response;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.ProgressListener;
import com.selbeto.ascora.db_helpers.BinaryDataTypeEnum;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.sync.AscBinaryRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.db.entities.BinaryData;
import com.db.entities.CompletedForm;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.Job;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomFormDocumentApi {

    /**
     * Holds the running task while a download is in flight. Being static, it is shared by every
     * instance of this class, so isDownloadingDocument and the guard in downloadCompletedFormPdf
     * see the same state.
     */
    private static DownloadCompletedFormPdf downloadListener;
    public boolean isDownloadingDocument(){
        return downloadListener != null;
    }

    public void downloadCompletedFormPdf(CompletedForm completedForm,
                                         CustomFormGeneratorListener listener,
                                         ProgressListener progressListener){
        // A call made while another download is still running is dropped without starting a task
        // or calling either listener.
        if(downloadListener == null) {
            downloadListener = new DownloadCompletedFormPdf(completedForm, listener, progressListener);
            downloadListener.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public interface CustomFormGeneratorListener {
        void onSuccess(BinaryData binaryData);
        void onError();
    }


    /**
     * Runs on the shared thread pool. The background step only assembles and queues the request,
     * and the outcome arrives later through the request callbacks, which also hide the progress
     * bar shown in onPreExecute.
     */
    private static class DownloadCompletedFormPdf extends  AsyncTask<Void, Void, Void>{

        private CompletedForm form;
        private ProgressListener progressListener;
        private CustomFormGeneratorListener listener;

        private DownloadCompletedFormPdf(CompletedForm completedForm,
                                         CustomFormGeneratorListener listener,
                                         ProgressListener progressListener){
            form = completedForm;
            this.listener = listener;
            this.progressListener = progressListener;
        }

        @Override
        protected void onPreExecute() {
            if(progressListener != null){
                progressListener.showProgressBar();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The record is created before the request so that its generated ID can name the file
            // the response bytes are written to.
            final BinaryData binaryData = createEmptyBinaryData(form);
            try {
                JSONObject requestObject = createCompletedFormModel(form);
                requestObject.put("binaryData", new JSONObject(GsonSing.inst().toJson(binaryData)));
                requestObject.put("userID", AscoraApp.getCachedUserId());

                AscBinaryRequest request = new AscBinaryRequest(
                        Request.Method.POST,
                        com.selbeto.ascora.utils.ApiAddress.GENERATE_CUSTOM_FORM,
                        requestObject.toString(),
                        new Response.Listener<byte[]>() {
                            @Override
                            public void onResponse(byte[] response) {
                                // Saves the bytes under the record ID, sets the size from the byte
                                // count, stores the record, then copies it to internal storage.
                                // The guard is cleared before the listener is called, so a
                                // listener that starts another download is not blocked.
                                AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryData.getBinaryDataID(), response);
                                binaryData.setBinaryDataSizeBytes(response.length);
                                AscoraApp.getDaoSession().getBinaryDataDao().insertOrReplace(binaryData);
                                AscoraApp.getAttachmentApi().saveToInternalStorage(binaryData);

                                downloadListener = null;
                                if(progressListener != null){
                                    progressListener.hideProgressBar();
                                }
                                listener.onSuccess(binaryData);
                            }
                        },
                        error -> {

                            downloadListener = null;
                            if(progressListener != null){
                                progressListener.hideProgressBar();
                            }
                            listener.onError();
                        }
                );

                TransmittingProvider.getInstance().addToRequestQueue(request);
            } catch (JSONException e) {
                downloadListener = null;
                if(progressListener != null){
                    progressListener.hideProgressBar();
                }
                listener.onError();
            }
            return null;
        }
    }

    /**
     * Assembles the request body from three parts. The form fields come first, then every non-null
     * answer except the Heading and Unknown types, serialized through Gson. Only when the form has
     * a job are that job and its site and billing customers added, each customer only if it
     * exists.
     */
    private static JSONObject createCompletedFormModel(CompletedForm completedForm) throws JSONException {
        JSONObject requestObject = new JSONObject();

        Job linkedJob = completedForm.getJobSafely();

        JSONArray completedFormAnswers = new JSONArray();
        for (CompletedFormAnswer answer : completedForm.getAnswers()){
            if(answer == null){
                continue;
            }
            CustomFormAnswerType answerType = answer.getAnswerTypeEnum();
            if(answerType == CustomFormAnswerType.Heading || answerType == CustomFormAnswerType.Unknown){
                continue;
            }

            completedFormAnswers.put(new JSONObject(GsonSing.inst().toJson(answer)));
        }


        requestObject.put("completedForm", generateCompleteFormJson(completedForm));
        requestObject.put("completedFormAnswers", completedFormAnswers);

        if(linkedJob != null){
            requestObject.put("job", new JSONObject(GsonSing.inst().toJson(linkedJob)));

            if(linkedJob.getSiteCustomerObj() != null){
                requestObject.put("siteCustomer", new JSONObject(GsonSing.inst().toJson(linkedJob.getSiteCustomerObj())));
            }

            if(linkedJob.getBillingCustomerObj() != null){
                requestObject.put("billingCustomer", new JSONObject(GsonSing.inst().toJson(linkedJob.getBillingCustomerObj())));
            }
        }
        return requestObject;
    }

    /**
     * Builds the form object field by field. createdOn falls back to the current time when the
     * form has none, and if formatting throws, the key is left out rather than failing the whole
     * request.
     */
    private static JSONObject generateCompleteFormJson(CompletedForm completedForm) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("completedFormID", completedForm.getCompletedFormID());
        jsonObject.put("name", completedForm.getName());
        jsonObject.put("customFormID", completedForm.getCustomFormID());
        jsonObject.put("jobID", completedForm.getJobID());
        jsonObject.put("createdBy", completedForm.getCreatedBy());
        try {
            Date dateCreatedOn = completedForm.getCreatedOn() == null ? new Date() : completedForm.getCreatedOn();
            String formattedDate = GsonSing.ASC_DATE_FORMAT.format(dateCreatedOn);
            jsonObject.put("createdOn", formattedDate);
        } catch (Exception ignored){}
        return jsonObject;
    }

    /**
     * Describes the PDF before it exists. It is owned by the form's job with owner type JOB, typed
     * CUSTOM_FORM, flagged as not needing upload, and named from the form, so a form named Site
     * Check becomes Site Check.pdf. The size is filled in only once the response arrives.
     */
    private static BinaryData createEmptyBinaryData(CompletedForm completedForm){
        BinaryData binaryData = new BinaryData(UUIDGenerator.generate());
        binaryData.setArchived(false);
        binaryData.setArchivedOn(null);
        binaryData.setCreatedOn(new Date());
        binaryData.setLocalModifiedOn(new Date());
        binaryData.setUploadRequired(false);
        binaryData.setFileType("application/pdf");
        binaryData.setBinaryDataType(BinaryDataTypeEnum.CUSTOM_FORM.toInt());
        binaryData.setEntityOwnerID(completedForm.getJobID());
        binaryData.setEntityOwnerType(EntityType.JOB.toString());
        binaryData.setIsNewlyCreated(true);
        binaryData.setBinaryDataName(completedForm.getName() + ".pdf");
        return binaryData;

    }

}
