/*
 * Builds, loads and saves a job's completed custom forms and their answers through the DAO
 * session, and makes the preview bitmaps for photo and signature answers. Static fields hold the
 * answers of the form being edited, in raw and wrapped form, so static helpers and background
 * tasks can reach them; the editor must hand over its wrapper list with
 * setCompletedFormAnswersWrapped before a photo task or a save can find it. UpdatePhotoForAnswer
 * runs on the thread pool, compresses a photo file or signature bitmap and marks the wrapper
 * modified. updateBinaryDataForCompletedFormAnswersInMemory then moves the new binary into the
 * answer, and the save methods write the answers before the form header. Thumbnails for stored
 * answers come from CreateThumbnailsForCompletedFormAnswers through
 * findPreviewForCompletedFormAnswer, which tries caches, stored data, the file on disk and finally
 * the endpoint.
 */
package com.selbeto.ascora.api;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.KeyValue;
import com.selbeto.ascora.ascobjects.OnCompleteListener;
import com.selbeto.ascora.ascobjects.OnCustomFormListener;
import com.selbeto.ascora.ascobjects.OnItemSelected;
import com.selbeto.ascora.ascobjects.UploadState;
import com.selbeto.ascora.customforms.AnswerWrapper;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.jobs.attachment.AttachmentUtils;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.CompletedForm;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.CompletedFormDao;
import com.db.entities.CustomForm;
import com.db.entities.CustomFormDao;
import com.db.entities.CustomFormQuestion;
import com.db.entities.CustomFormQuestionDao;
import com.db.entities.Job;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CustomFormApi {
    /**
     * Wrapped answers of the form being edited, shared by every instance and by the static task
     * helpers. Null until setCompletedFormAnswersWrapped runs; the wrapped lookup, the commit step
     * and the saves all treat null as having no answers.
     */
    private static List<AnswerWrapper> completedFormAnswersWrapped = null;
    /**
     * Raw answers of the form last loaded by getCompletedForm or last built by
     * generateCompletedForm(customForm, job). Each of those calls replaces the list.
     */
    private static List<CompletedFormAnswer> completedFormAnswers = null;

    /**
     * At most five signatures wait in the queue at once. Each entry's key is the solution instance
     * ID and its value is a nested KeyValue of signer name and bitmap.
     */
    private static final int SIGNATURE_LIMIT = 5;
    private static Queue<KeyValue> cachedSignatureBitmapQueue = new LinkedList<>();

    /**
     * Holds tasks started by updatePhotoForCompletedFormAnswerAsync so they can be cancelled
     * later. The weak references let finished tasks be collected. Access is synchronized on the
     * list itself.
     */
    private final ArrayList<WeakReference<UpdatePhotoForAnswer>> weakReferenceListForPhotoUpload = new ArrayList<>();

    /**
     * Returns the live static queue, not a copy. Polling entries from it frees room for
     * addCachedSignatureBitmap.
     */
    public Queue<KeyValue> getCachedSignatureBitmap() {
        return cachedSignatureBitmapQueue;
    }

    /**
     * Returns false and keeps nothing once five entries are queued; for example, with five entries
     * a sixth call is dropped. A null signer is stored as an empty string, so readers of the
     * nested key never see null.
     */
    public boolean addCachedSignatureBitmap(Bitmap signatureBitmap, String solutionInstanceID, String signedOffBy) {
        if(cachedSignatureBitmapQueue.size() < SIGNATURE_LIMIT) {
            signedOffBy = signedOffBy == null ? "" : signedOffBy;
            KeyValue signatureKeyValue = new KeyValue(signedOffBy, signatureBitmap);
            cachedSignatureBitmapQueue.add(new KeyValue(solutionInstanceID, signatureKeyValue));
            return true;
        }
        return false;
    }

    /**
     * Searches linearly by answer ID and returns null when nothing matches. The list is iterated
     * without a null check, so getCompletedForm or generateCompletedForm(customForm, job) must
     * have run first.
     */
    public static CompletedFormAnswer getCompletedFormAnswerFromMemory(String completedFormAnswerID) {
        for(CompletedFormAnswer answer : completedFormAnswers) {
            if(answer.getCompletedFormAnswerID().equals(completedFormAnswerID)) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Works like the raw lookup but returns null while no wrapper list has been set. It matches on
     * the wrapper's own answer ID.
     */
    public static AnswerWrapper getCompletedFormAnswerWrappedFromMemory(String completedFormAnswerID) {
        if(completedFormAnswersWrapped == null) {
            return null;
        }
        for(AnswerWrapper answer : completedFormAnswersWrapped) {
            if(answer.getAnswerID().equals(completedFormAnswerID)) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Returns the first draft for this custom form among the job's non-archived completed forms,
     * oldest first by CreatedOn. Returns null on null input or when no matching form is a draft.
     */
    public CompletedForm getDraftedCompletedFormForJob(CustomForm customForm, Job job) {
        if(customForm == null || job == null) {
            return null;
        }

        List<CompletedForm> completedFormList = getCompletedFormsForJob(job.getJobID());
        for(CompletedForm completedForm: completedFormList) {
            if(AscUtils.equals(customForm.getCustomFormID(), completedForm.getCustomFormID()) && completedForm.isDraft()) {
                return completedForm;
            }
        }
        return null;
    }

    /**
     * Runs only for wrappers that are binary answers and flagged modified. The flag is cleared
     * first, so calling this twice commits each change only once. For a signature, the new
     * binary's ID goes into the binary-ID field and the temporary signer and time become final;
     * for other answers, the ID becomes the answer value. The thumbnail cache keyed by answer ID
     * is refreshed, or cleared when no temporary binary exists.
     */
    public void updateBinaryDataForCompletedFormAnswersInMemory() {
        if(completedFormAnswersWrapped != null) {
            for(AnswerWrapper wrapper : completedFormAnswersWrapped) {
                if(wrapper.isBinaryAnswer()) {
                    if(wrapper.getModified()) {
                        wrapper.setModified(false);
                        CompletedFormAnswer answerTemp = wrapper.getAnswer();
                        BinaryData binaryDataNew = null;
                        if(answerTemp != null) {
                            // Old data is removed only when a value exists and it is the
                            // answer's own: not an older version's inline image, nor attachments
                            // picked from the job. A signature's attachment is keyed by its
                            // binary ID, any other's by its answer value.
                            if(!AscUtils.isBlank(answerTemp.getAnswerValue()) && answerTemp.doesNotContainOldBinaryData()) {
                                //remove old attachment
                                if(answerTemp.getAnswerTypeEnum() == CustomFormAnswerType.Signature) {
                                    String oldAnswerBinaryID = answerTemp.getAnswerBinaryID();
                                    AscoraApp.getAttachmentApi().removeAttachment(oldAnswerBinaryID);
                                } else {
                                    AscoraApp.getAttachmentApi().removeAttachment(answerTemp.getAnswerValue());
                                }
                                AscoraApp.getAttachmentApi().removeFromApiCache(answerTemp.getCompletedFormAnswerID());
                            }

                            // The temporary binary is looked up after any old attachment is
                            // removed. A null result means nothing was picked, and the cached
                            // thumbnail is cleared below.
                            binaryDataNew = AscoraApp.getAttachmentApi().getAscAttachment(answerTemp.getTempBinaryDataID());
                        }

                        // binaryDataNew can be non-null only when answerTemp was non-null, so the
                        // answer-type check on answerTemp below never sees null.
                        CompletedFormAnswer wrapperAnswer = wrapper.getAnswer();
                        if(wrapperAnswer != null) {
                            if(binaryDataNew != null) {
                                if(answerTemp.getAnswerTypeEnum() == CustomFormAnswerType.Signature) {
                                    wrapperAnswer.setAnswerBinaryDataID(binaryDataNew.getBinaryDataID());
                                    wrapperAnswer.setAnswerSignedOffBy(wrapperAnswer.getTempSignedOffBy());
                                    wrapperAnswer.setAnswerSignedOffOn(wrapperAnswer.getTempSignedOffOn());
                                } else {
                                    wrapperAnswer.setAnswerValue(binaryDataNew.getBinaryDataID());
                                }
                                AscoraApp.getAttachmentApi().addToApiCache(wrapper.getAnswerID(), binaryDataNew.getThumbnailBitmap());
                            } else {
                                AscoraApp.getAttachmentApi().removeFromApiCache(wrapper.getAnswerID());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the caller's list by reference, so later changes to that list are seen by lookups,
     * the commit step and the saves. Photo tasks find their wrapper only once this has been
     * called.
     */
    public void setCompletedFormAnswersWrapped(List<AnswerWrapper> answerList) {
        completedFormAnswersWrapped = answerList;
    }

    /**
     * Reads straight from the database and ignores both in-memory lists.
     */
    public CompletedFormAnswer getCompletedFormAnswer(String completedFormAnswerID) {
        return AscoraApp.getDaoSession().getCompletedFormAnswerDao().load(completedFormAnswerID);
    }

    /**
     * Collects the answer values of Photo and Signature answers whose attachment still reports
     * that it needs uploading. Answers are reloaded first so values saved since the form was
     * loaded are counted. A null form gives an empty list.
     */
    public List<String> getBinaryDataIDForCompletedFormAnswers(CompletedForm completedForm) {
        List<String> list = new LinkedList<>();
        if(completedForm != null) {
            //get the latest answers from the database
            completedForm.reloadAnswers();
            for (CompletedFormAnswer answer : completedForm.getAnswers()) {
                if (answer.getAnswerTypeEnum() == CustomFormAnswerType.Photo || answer.getAnswerTypeEnum() == CustomFormAnswerType.Signature) {
                    BinaryData binaryData = AscoraApp.getAttachmentApi().getAscAttachment(answer.getAnswerValue());
                    if(binaryData != null && binaryData.isUploadRequired()) {
                        list.add(answer.getAnswerValue());
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null end date shrinks the range to the start date's day. For example, a start at 14:00 on
     * some day with no end covers that whole day, from its start to its end, inclusive. Only
     * non-archived forms of the job are returned, oldest first.
     */
    public List<CompletedForm> getCompletedFormsFromJob(String jobID, Date startDateOfReport, Date endDateOfReport) {
        endDateOfReport = endDateOfReport != null ? endDateOfReport : startDateOfReport;
        return AscoraApp.getDaoSession().getCompletedFormDao().queryBuilder().where(
                CompletedFormDao.Properties.Archived.eq(false),
                CompletedFormDao.Properties.CreatedOn.between(
                        AscUtils.getStartOfDate(startDateOfReport),
                        AscUtils.getEndOfDate(endDateOfReport)
                ),
                CompletedFormDao.Properties.JobID.eq(jobID)
        ).orderAsc(CompletedFormDao.Properties.CreatedOn).list();
    }

    /**
     * Only a non-draft form counts. A job with just a draft of this form returns false.
     */
    public boolean isCustomFormCompletedOnJob(String jobID, String customFormID) {
        for(CompletedForm completedForm : getCompletedFormsForJob(jobID)) {
            if(AscUtils.equals(completedForm.getCustomFormID(), customFormID) && !completedForm.isDraft()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first ID is used to find the title. A null or empty list, or an unknown form, gives
     * an empty string.
     */
    public String getCustomFormTitle(List<String> customFormIDs) {
        String title = "";
        if(customFormIDs != null && customFormIDs.size() > 0) {
            CustomForm customForm = getCustomForm(customFormIDs.get(0));
            if(customForm != null) {
                title = customForm.getName();
            }
        }
        return title;
    }

    public CustomForm getCustomForm(String customFormID) {
        return AscoraApp.getDaoSession().getCustomFormDao().load(customFormID);
    }

    /**
     * Returns an empty string for a missing form or a null name. Through getCompletedForm, this
     * call also replaces the static raw answer list.
     */
    public String getCompletedFormName(String completedFormID) {
        String title = "";
        CompletedForm completedForm = getCompletedForm(completedFormID);
        if(completedForm != null) {
            if(completedForm.getName() != null) {
                title = completedForm.getName();
            }
        }
        return title;
    }

    /**
     * Besides loading the form, this replaces the static raw answer list with the form's freshly
     * reloaded answers. getCompletedFormAnswerFromMemory then searches that list.
     */
    public CompletedForm getCompletedForm(String completeFormID) {
        CompletedForm completedForm = AscoraApp.getDaoSession().getCompletedFormDao().load(completeFormID);
        if(completedForm != null) {
            //we want to have the latest values from the database
            completedForm.reloadAnswers();
            completedFormAnswers = completedForm.getAnswers();
        }
        return completedForm;
    }

    /**
     * Counts only forms that are not archived, so an all-archived table returns false.
     */
    public boolean doCustomFormsExist() {
        long count = AscoraApp.getDaoSession().getCustomFormDao().queryBuilder().where(CustomFormDao.Properties.Archived.eq(false)).count();
        return count > 0L;
    }

    public List<CustomForm> getCustomForms() {
        return AscoraApp.getDaoSession().getCustomFormDao().queryBuilder()
                .where(CustomFormDao.Properties.Archived.eq(false))
                .orderAsc(CustomFormDao.Properties.Name)
                .list();
    }

    /**
     * Lists the job's non-archived completed forms, oldest first. Both the draft lookup and the
     * completion check scan this list in order.
     */
    public List<CompletedForm> getCompletedFormsForJob(String jobID) {
        return AscoraApp.getDaoSession().getCompletedFormDao().queryBuilder()
                .where(CompletedFormDao.Properties.Archived.eq(false),CompletedFormDao.Properties.JobID.eq(jobID))
                .orderAsc(CompletedFormDao.Properties.CreatedOn)
                .list();
    }

    /**
     * Runs on the thread pool so the preview work stays off the calling thread. The listener may
     * be called on a worker thread, once for each answer that gets a preview attempt.
     */
    public void generateWrappedAnswerBitmaps(List<AnswerWrapper> answers, OnCustomFormListener onCustomFormListener) {
        new CreateThumbnailsForCompletedFormAnswers(answers, onCustomFormListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static nested task, so it keeps no reference to the API instance. It reaches the API through
     * AscoraApp.
     */
    private static class CreateThumbnailsForCompletedFormAnswers extends AsyncTask<Void, Void, Void> {
        private List<AnswerWrapper> answers;
        private OnCustomFormListener onCustomFormListener;

        CreateThumbnailsForCompletedFormAnswers(List<AnswerWrapper> answers, OnCustomFormListener onCustomFormListener) {
            this.answers = answers;
            this.onCustomFormListener = onCustomFormListener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only binary answers whose stored database row has a non-blank value are processed.
            // Others are skipped without a callback, so when no answer qualifies the listener is
            // never called.
            for (AnswerWrapper answer : answers) {
                if (answer.isBinaryAnswer()) {
                    CompletedFormAnswer completedFormAnswer = AscoraApp.getCustomFormApi().getCompletedFormAnswer(answer.getAnswerID());
                    if (completedFormAnswer != null && !AscUtils.isBlank(completedFormAnswer.getAnswerValue())) {
                        findPreviewForCompletedFormAnswer(
                                answer,
                                completedFormAnswer,
                                new OnUpdateAnswerThumbnailCallback() {
                                    @Override
                                    public void onComplete(AnswerWrapper answerWrapper) {
                                        // Puts the updated wrapper back at its place in the list
                                        // and hands over the whole list each time. The listener
                                        // therefore sees partial results once per processed
                                        // answer.
                                        int indexOf = answers.indexOf(answer);
                                        answers.set(indexOf, answerWrapper);
                                        onCustomFormListener.onComplete(answers);
                                    }
                                }
                        );

                    }
                }
            }
            return null;
        }

        /**
         * Does nothing; results reach the caller only through the per-answer callback.
         */
        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }


    /**
     * Answers are written before the form header, so both carry the current user as last modifier.
     * When no wrapper list is set, only the header is saved. The location event is sent only while
     * online.
     */
    public void saveCompletedForm(CompletedForm completedForm, Date modifiedOn) {
        CompletedFormAnswer answer;

        List<CompletedFormAnswer> answersList = new LinkedList<>();
        if(completedFormAnswersWrapped != null) {
            for(AnswerWrapper wrap : completedFormAnswersWrapped) {
                answer = wrap.getAnswer();
                answersList.add(answer);
            }
        }
        updateCompletedFormAnswers(answersList);

        updateCompletedForm(completedForm, modifiedOn);
        
        if(AscoraApp.getConnectionApi().isOnline()) {
            AscoraApp.getLocationApi().updateFormFilledOutEvent(AscoraApp.getOrLoadUserId(), completedForm.getJobID(), completedForm.getCompletedFormID());
        }
    }

    /**
     * Follows the same answer-then-header order as a full save. A missing completion date is set
     * to the epoch, the same value a new form header gets, and the modification time is now.
     */
    public void saveCompletedFormDraft(CompletedForm completedForm) {
        CompletedFormAnswer answer;

        List<CompletedFormAnswer> answersList = new LinkedList<>();
        if(completedFormAnswersWrapped != null) {
            for(AnswerWrapper wrap : completedFormAnswersWrapped) {
                answer = wrap.getAnswer();
                answersList.add(answer);
            }
        }
        updateCompletedFormAnswers(answersList);

        if(completedForm.getCompleted() == null) {
            completedForm.setCompleted(new Date(0));
        }
        updateCompletedForm(completedForm, new Date());
    }

    /**
     * insertOrReplace makes this work for new and existing forms alike. A null modifiedOn becomes
     * the current time.
     */
    private void updateCompletedForm(CompletedForm completedForm, Date modifiedOn) {
        completedForm.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        completedForm.setLocalModifiedOn(modifiedOn == null ? new Date() : modifiedOn);
        AscoraApp.getDaoSession().getCompletedFormDao().insertOrReplace(completedForm);
    }

    /**
     * Each answer gets its own new timestamp and the current user, then all are written in one
     * transaction.
     */
    private void updateCompletedFormAnswers(List<CompletedFormAnswer> answersList) {
        for(CompletedFormAnswer ans : answersList) {
            ans.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
            ans.setLocalModifiedOn(new Date());
        }
        AscoraApp.getDaoSession().getCompletedFormAnswerDao().insertOrReplaceInTx(answersList);
    }

    /**
     * Builds the form and its answers, then attaches the job. It also points the static raw list
     * at the new answers, so memory lookups find them before anything is saved.
     */
    public CompletedForm generateCompletedForm(CustomForm customForm, Job job) {
        CompletedForm completedForm = generateCompletedForm(customForm);
        completedForm.setJob(job);
        completedForm.setName(completedForm.getName());
        completedFormAnswers = completedForm.getAnswers();
        return completedForm;
    }

    /**
     * Caches the signature, then broadcasts "signatureBitmap" with the entity ID so a receiver can
     * take it from the queue. The result of the cache call is ignored, so with five entries queued
     * the broadcast is still sent but this bitmap is not stored. Nothing is broadcast when there
     * is no app context.
     */
    public void updateSignatureForCompletedFormAnswer(final String entityID, final Bitmap signature, final String signedOffBy) {
        AscoraApp.getCustomFormApi().addCachedSignatureBitmap(signature, entityID, signedOffBy);
        Intent intent = new Intent("signatureBitmap");
        intent.putExtra("entityID", entityID);
        if (AscoraApp.getAppContext() != null) {
            LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
        }
    }

    /**
     * The task is started and recorded under the same lock that
     * cancelAllUploadPhotoForCompletedFormAnswerTasks uses, so a cancel call cannot miss a task
     * that has just started.
     */
    public void updatePhotoForCompletedFormAnswerAsync(File imageFile, String completedFormAnswerID, OnCompleteListener onCompleteListener, OnItemSelected onItemSelected, KeyValue signatureData) {
        synchronized (weakReferenceListForPhotoUpload) {
            UpdatePhotoForAnswer asynctask = new UpdatePhotoForAnswer(imageFile, completedFormAnswerID, onCompleteListener, onItemSelected, signatureData);
            asynctask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            weakReferenceListForPhotoUpload.add(new WeakReference<>(asynctask));
        }
    }

    /**
     * cancel(false) does not interrupt a running task. The task stops at its next isCancelled
     * check, and AsyncTask then skips onPostExecute. Any exception raised while cancelling is
     * logged and the loop goes on.
     */
    public void cancelAllUploadPhotoForCompletedFormAnswerTasks() {
        synchronized (weakReferenceListForPhotoUpload) {
            for (WeakReference<UpdatePhotoForAnswer> weakReference : weakReferenceListForPhotoUpload) {
                if (weakReference.get() != null) {
                    try {
                        weakReference.get().cancel(false);
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Returns the form's non-archived questions sorted by display order. This order sets the order
     * of the answers in a new completed form.
     */
    private List<CustomFormQuestion> getQuestionsForCustomForm(CustomForm customForm) {
        return AscoraApp.getDaoSession().getCustomFormQuestionDao().queryBuilder().where(
                CustomFormQuestionDao.Properties.Archived.eq(false),
                CustomFormQuestionDao.Properties.CustomFormID.eq(customForm.getCustomFormID())
        ).orderAsc(CustomFormQuestionDao.Properties.DisplayOrder).list();
    }

    /**
     * Called exactly once for each answer whose preview attempt ends, on success or on error.
     */
    interface OnUpdateAnswerThumbnailCallback {
        void onComplete(AnswerWrapper answerWrapper);
    }

    /**
     * A signature's attachment is found by its binary ID, any other's by its answer value. The
     * branches are tried in order: the API cache by answer ID, the attachment's in-memory
     * thumbnail, its stored encoded thumbnail, its full photo resized, the file on disk, and
     * finally the endpoint. With no attachment, the answer value itself is decoded as Base64 image
     * data.
     */
    private static void findPreviewForCompletedFormAnswer(final AnswerWrapper answerWrapper, final CompletedFormAnswer completedFormAnswer, final OnUpdateAnswerThumbnailCallback callback) {
        BinaryData attachment;
        if (completedFormAnswer.getAnswerTypeEnum() == CustomFormAnswerType.Signature) {
            attachment = AscoraApp.getAttachmentApi().getAscAttachment(completedFormAnswer.getAnswerBinaryID());
        } else {
            attachment = AscoraApp.getAttachmentApi().getAscAttachment(completedFormAnswer.getAnswerValue());
        }

        if (attachment != null) {
            //see if we have already stepped through this process before
            //create a cached bitmap
            if (AscoraApp.getAttachmentApi().hasBitmapCached(completedFormAnswer.getCompletedFormAnswerID())) {
                Bitmap cachedBitmap = AscoraApp.getAttachmentApi().getFromApiCache(completedFormAnswer.getCompletedFormAnswerID());
                answerWrapper.setThumbnail(cachedBitmap);
                callback.onComplete(answerWrapper);
            } else if (attachment.getThumbnailBitmap() != null && !attachment.getThumbnailBitmap().isRecycled()) {
                Bitmap cachedBitmap = attachment.getThumbnailBitmap();
                answerWrapper.setThumbnail(cachedBitmap);
                callback.onComplete(answerWrapper);
            } else if (!AscUtils.isBlank(attachment.getThumbnail())) {
                AscoraApp.getAttachmentApi().addToApiCache(completedFormAnswer.getCompletedFormAnswerID(), AttachmentUtils.generateBitmap(attachment.getThumbnail()));
                Bitmap cachedBitmap = AscoraApp.getAttachmentApi().getFromApiCache(completedFormAnswer.getCompletedFormAnswerID());
                answerWrapper.setThumbnail(cachedBitmap);
                callback.onComplete(answerWrapper);
            } else if (attachment.getPhotoBitmap() != null && !attachment.getPhotoBitmap().isRecycled()) {
                Bitmap definedBitmap = AttachmentUtils.resizeToPreview(attachment.getPhotoBitmap(), Bitmap.CompressFormat.PNG);
                //return a resized photo that is smaller than the original
                AscoraApp.getAttachmentApi().addToApiCache(completedFormAnswer.getCompletedFormAnswerID(), definedBitmap);
                Bitmap cachedBitmap = AscoraApp.getAttachmentApi().getFromApiCache(completedFormAnswer.getCompletedFormAnswerID());
                answerWrapper.setThumbnail(cachedBitmap);
                callback.onComplete(answerWrapper);
            } else {
                // A file that exists but returns no bytes falls through to the endpoint. If the
                // bytes do not decode, the callback still fires, with the thumbnail unchanged and
                // no error flag set.
                if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(attachment.getBinaryDataID())) {
                    byte[] imageData = AscoraApp.getAttachmentApi().getBinaryDataFromFile(attachment.getBinaryDataID());
                    if (imageData != null) {
                        Bitmap fullyRotatedBitmap = AttachmentUtils.generateBitmap(imageData);
                        if (fullyRotatedBitmap != null) {
                            Bitmap resizedBitmap = AttachmentUtils.resizeToPreview(fullyRotatedBitmap, Bitmap.CompressFormat.PNG);

                            // Only the preview is kept, so the full-size decoded bitmap is
                            // recycled once the resized copy exists.
                            if (!fullyRotatedBitmap.isRecycled()) {
                                fullyRotatedBitmap.recycle();
                            }
                            AscoraApp.getAttachmentApi().addToApiCache(completedFormAnswer.getCompletedFormAnswerID(), resizedBitmap);
                            Bitmap cachedBitmap = AscoraApp.getAttachmentApi().getFromApiCache(completedFormAnswer.getCompletedFormAnswerID());
                            answerWrapper.setThumbnail(cachedBitmap);
                        }
                        callback.onComplete(answerWrapper);
                    } else {
                        //file not found anymore so lets look on endpoint
                        updateAnswerThumbnailFromEndpoint(answerWrapper, callback);
                    }
                } else {
                    //look for binary data on endpoint
                    updateAnswerThumbnailFromEndpoint(answerWrapper, callback);
                }
            }
        } else {
            // Flag 0 is Base64.DEFAULT. If the bytes do not decode, decodeByteArray gives null and
            // a later call on that bitmap throws. The catch then clears the thumbnail and sets the
            // error flag, and the callback below runs in both cases.
            try {
                byte[] decodedString = Base64.decode(completedFormAnswer.getAnswerValue(), 0);
                Bitmap fullyRotatedPhoto = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                Bitmap definedBitmap = AttachmentUtils.resizeToPreview(fullyRotatedPhoto, Bitmap.CompressFormat.PNG);
                AscoraApp.getAttachmentApi().addToApiCache(completedFormAnswer.getCompletedFormAnswerID(), definedBitmap);
                Bitmap cachedBitmap = AscoraApp.getAttachmentApi().getFromApiCache(completedFormAnswer.getCompletedFormAnswerID());
                answerWrapper.setThumbnail(cachedBitmap);
                answerWrapper.setError(definedBitmap == null);
                if(!fullyRotatedPhoto.isRecycled()) {
                    fullyRotatedPhoto.recycle();
                }
            } catch (Exception ex) {
                answerWrapper.setThumbnail(null);
                answerWrapper.setError(true);
                LogAsc.d(ex.getMessage());
            }
            callback.onComplete(answerWrapper);
        }
    }

    /**
     * Resolves the attachment again from the wrapper's own answer. When there is none, it reports
     * an error at once.
     */
    private static void updateAnswerThumbnailFromEndpoint(final AnswerWrapper answerWrapper, final OnUpdateAnswerThumbnailCallback callback) {
        BinaryData attachment2 = null;
        if(answerWrapper.getAnswer() != null) {
            if (answerWrapper.getAnswerType() == CustomFormAnswerType.Signature) {
                attachment2 = AscoraApp.getAttachmentApi().getAscAttachment(answerWrapper.getAnswer().getAnswerBinaryID());
            } else {
                attachment2 = AscoraApp.getAttachmentApi().getAscAttachment(answerWrapper.getAnswer().getAnswerValue());
            }
        }
        if(attachment2 != null) {
            // The attachment API fetches the thumbnail by binary ID and hands it to this lambda.
            // The result is cached by answer ID and saved on the attachment as a Base64 PNG, so
            // the stored-thumbnail branch can serve it next time without the endpoint.
            AscoraApp.getAttachmentApi().getThumbnailForCompletedFormAnswer(attachment2.getBinaryDataID(), bitmap -> {
                if(answerWrapper.getAnswer() != null) {
                    BinaryData attachment = AscoraApp.getAttachmentApi().getAscAttachment(answerWrapper.getAnswer().getAnswerValue());
                    if (attachment != null) {
                        AscoraApp.getAttachmentApi().addToApiCache(answerWrapper.getAnswerID(), bitmap);
                        answerWrapper.setThumbnail(bitmap);
                        if(bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 makes no difference for PNG, which is lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] b = baos.toByteArray();
                            String thumbnailString = Base64.encodeToString(b, Base64.DEFAULT);
                            attachment.setThumbnail(thumbnailString);
                            AscoraApp.getDaoSession().update(attachment);
                        }
                    }
                }
                // Runs whether or not the attachment was found again inside the callback. A null
                // bitmap is recorded as an error.
                answerWrapper.setThumbnail(bitmap);
                answerWrapper.setError(bitmap == null);
                callback.onComplete(answerWrapper);
            });
        } else {
            answerWrapper.setThumbnail(null);
            answerWrapper.setError(true);
            callback.onComplete(answerWrapper);
        }
    }

    /**
     * Does nothing when the answer ID is not in the wrapped list. Setting modified lets
     * updateBinaryDataForCompletedFormAnswersInMemory pick this answer up. For a signature, the
     * signer and the current time are held as temporary values until that commit copies them. A
     * null thumbnail clears the preview.
     */
    private static void updatePhotoForCompletedFormAnswer(String completedFormAnswerID, Bitmap thumbnailBitmap, String signedOffBy) {
        AnswerWrapper answerWrapper = getCompletedFormAnswerWrappedFromMemory(completedFormAnswerID);
        if (answerWrapper != null) {
            answerWrapper.setThumbnail(thumbnailBitmap);
            answerWrapper.setModified(true);
            answerWrapper.setAnswerUpdated(true);
            if(answerWrapper.getAnswerType() == CustomFormAnswerType.Signature) {
                if(answerWrapper.getAnswer() != null) {
                    answerWrapper.getAnswer().setTempSignedOffBy(signedOffBy);
                    answerWrapper.getAnswer().setTempSignedOffOn(new Date());
                }
            }
        }
    }

    /**
     * The header is created first so every answer can take its completed-form ID. One blank answer
     * is added for each non-archived question.
     */
    private CompletedForm generateCompletedForm(CustomForm customForm) {
        CompletedFormAnswer completedFormAnswer;
        CompletedForm completedForm = generateCompletedFormHeader(customForm);
        for (CustomFormQuestion question : getQuestionsForCustomForm(customForm)) {
            completedFormAnswer = generateCompletedFormAnswer(question);
            completedFormAnswer.setCompletedFormID(completedForm.getCompletedFormID());
            completedForm.getAnswers().add(completedFormAnswer);
        }
        return completedForm;
    }

    /**
     * A new UUID identifies the form. A completion date at the epoch is the value the draft save
     * also uses while a form is not yet completed.
     */
    private CompletedForm generateCompletedFormHeader(CustomForm customForm) {
        CompletedForm completedForm = new CompletedForm(UUIDGenerator.generate());
        completedForm.setArchived(false);
        completedForm.setCreatedOn(new Date());
        completedForm.setCreatedBy(AscoraApp.getCachedUserId());
        completedForm.setCompleted(new Date(0));
        completedForm.setCustomForm(customForm);
        completedForm.setName(customForm.getName());
        return completedForm;
    }

    /**
     * Copies the question's wording, type, required flag, comment flag and all twenty-five options
     * onto a new answer with its own UUID. The answer value is left unset.
     */
    private CompletedFormAnswer generateCompletedFormAnswer(CustomFormQuestion question) {
        CompletedFormAnswer answer = new CompletedFormAnswer(UUIDGenerator.generate());
        answer.setDisplayOrder(question.getDisplayOrder());
        answer.setName(question.getName());
        answer.setFieldCode(question.getFieldCode());
        answer.setQuestionDescription(question.getQuestionDescription());
        answer.setIsRequired(question.getIsRequired());
        answer.setAnswerType(question.getAnswerType());
        answer.setOption1(question.getOption1());
        answer.setOption2(question.getOption2());
        answer.setOption3(question.getOption3());
        answer.setOption4(question.getOption4());
        answer.setOption5(question.getOption5());
        answer.setOption6(question.getOption6());
        answer.setOption7(question.getOption7());
        answer.setOption8(question.getOption8());
        answer.setOption9(question.getOption9());
        answer.setOption10(question.getOption10());
        answer.setOption11(question.getOption11());
        answer.setOption12(question.getOption12());
        answer.setOption13(question.getOption13());
        answer.setOption14(question.getOption14());
        answer.setOption15(question.getOption15());
        answer.setOption16(question.getOption16());
        answer.setOption17(question.getOption17());
        answer.setOption18(question.getOption18());
        answer.setOption19(question.getOption19());
        answer.setOption20(question.getOption20());
        answer.setOption21(question.getOption21());
        answer.setOption22(question.getOption22());
        answer.setOption23(question.getOption23());
        answer.setOption24(question.getOption24());
        answer.setOption25(question.getOption25());
        answer.setHasComments(question.getHasComments());
        return answer;
    }

    /**
     * Turns a photo file or a signature bitmap into compressed bytes and reports a new binary ID
     * through onItemSelected. It then updates the wrapper's preview and stores the image as
     * temporary binary data for upload. isCancelled is checked between steps so a cancelled task
     * stops before the next side effect.
     */
    private static class UpdatePhotoForAnswer extends AsyncTask<Void, Void, Void> {
        private File imageFile;
        private String answerID;
        private OnCompleteListener onCompleteListener;
        private OnItemSelected onItemSelected;

        private KeyValue signatureData;

        private UpdatePhotoForAnswer(File imageFile, String answerID, OnCompleteListener onCompleteListener, OnItemSelected onItemSelected, KeyValue signatureData) {
            this.imageFile = imageFile;
            this.answerID = answerID;
            this.onCompleteListener = onCompleteListener;
            this.onItemSelected = onItemSelected;

            this.signatureData = signatureData;
        }

        @Override
        protected Void doInBackground(Void... aVoid) {
            // Slot 0 gets the new binary ID, or null when there is no usable image. Slot 1 is the
            // answer ID. Both are handed to onItemSelected.
            final String[] arguments = new String[2];
            arguments[1] = answerID;

            byte[] imageBytes = null;
            // A file takes priority over signature data. A missing file leaves imageBytes null,
            // which leads to the no-image branch at the end.
            if (imageFile != null) {
                if (imageFile.exists()) {
                    //get the uuid for the image
                    arguments[0] = UUIDGenerator.generate();
                    if (isCancelled()) {
                        return null;
                    }
                    if (onItemSelected != null) {
                        onItemSelected.onItemSelected(arguments);
                    }

                    if (isCancelled()) {
                        return null;
                    }
                    Bitmap fullyRotatedPhoto = AttachmentUtils.getRotatedBitmap(imageFile);
                    if (fullyRotatedPhoto != null) {
                        if (isCancelled()) {
                            return null;
                        }
                        imageBytes = AttachmentUtils.compressPhoto(
                                fullyRotatedPhoto,
                                null,
                                Bitmap.CompressFormat.JPEG
                        );
                        // The rotated bitmap is recycled once compressed; the preview is decoded
                        // again from the compressed bytes further down.
                        fullyRotatedPhoto.recycle();
                    }
                }
            } else if (signatureData != null) {
                if (isCancelled()) {
                    return null;
                }
                arguments[0] = UUIDGenerator.generate();
                if (onItemSelected != null) {
                    onItemSelected.onItemSelected(arguments);
                }
                if (isCancelled()) {
                    return null;
                }
                // The caller's signature bitmap is recycled after compression and must not be
                // drawn afterwards.
                if (signatureData.getValue() instanceof Bitmap) {
                    imageBytes = AttachmentUtils.compressPhoto(
                            (Bitmap) signatureData.getValue(),
                            null,
                            Bitmap.CompressFormat.PNG
                    );
                    ((Bitmap) signatureData.getValue()).recycle();
                }
            }

            if (isCancelled()) {
                return null;
            }
            if (imageBytes != null) {
                // Decoding the compressed bytes means the preview and the stored binary both show
                // the compressed image.
                Bitmap fullyRotatedPhoto = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                if (isCancelled()) {
                    return null;
                }
                Bitmap definedBitmap = AttachmentUtils.resizeToPreview(fullyRotatedPhoto, Bitmap.CompressFormat.PNG);

                if (isCancelled()) {
                    return null;
                }
                // The signature's key is cast to String as the signer name. A non-String key would
                // throw here.
                String signedOffBy = null;
                if(signatureData != null) {
                    signedOffBy = (String)signatureData.getKey();
                }
                updatePhotoForCompletedFormAnswer(answerID, definedBitmap, signedOffBy);

                if (isCancelled()) {
                    return null;
                }
                // The listener is called here on the worker thread and can be called again from
                // onPostExecute, so it may run twice for one task.
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }

                if (isCancelled()) {
                    return null;
                }
                // The binary data is created after the preview is shown. If the task is cancelled
                // right after, the new attachment is removed so no unused copy remains.
                BinaryData binaryData = AscoraApp.getAttachmentApi().createBinaryDataForTempAnswer(arguments[0], answerID, fullyRotatedPhoto, definedBitmap);

                if (binaryData != null) {
                    if (isCancelled()) {
                        AscoraApp.getAttachmentApi().removeAttachment(binaryData.getBinaryDataID());
                        return null;
                    }
                    AscoraApp.getAttachmentApi().uploadTempPhoto(binaryData.getBinaryDataID());
                } else {
                    // When the binary data cannot be created, an Error upload state is broadcast,
                    // keyed by the new binary ID.
                    Intent intent = new Intent("UPLOAD_STATE");
                    intent.putExtra("UPLOAD_STATE", UploadState.Error);
                    intent.putExtra("entityID", arguments[0]);
                    if (isCancelled()) {
                        return null;
                    }
                    LocalBroadcastManager.getInstance(AscoraApp.getAppContext()).sendBroadcast(intent);
                }
                // Recycled only after createBinaryDataForTempAnswer has used it.
                fullyRotatedPhoto.recycle();
            } else {
                // With no image and a selection listener, a null ID is reported and the wrapper's
                // preview is cleared. Without a listener, nothing changes.
                if (onItemSelected != null) {
                    arguments[0] = null;
                    onItemSelected.onItemSelected(arguments);

                    updatePhotoForCompletedFormAnswer(answerID, null, null);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. For a cancelled task, AsyncTask skips this method.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (!isCancelled()) {
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
            }
        }
    }
}
