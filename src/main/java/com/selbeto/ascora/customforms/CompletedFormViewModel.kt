/*
 * Drives filling in and saving a custom form. It loads either a stored completed form or the first
 * of a queue of required forms for a job, wraps each answer for the UI, and tracks photo and
 * signature uploads. A new upload starts at once while few are pending; otherwise it waits in
 * queuedUploadTasks until uploadTaskObserver sees the pending map shrink. SaveAction and
 * DraftAction run on a thread pool and block on latches until pending uploads drain or two minutes
 * pass, then save. A full save also requests the PDF. Shared upload state is mostly guarded by
 * synchronized(this), and background LiveData writes are mostly posted to the main looper.
 */
package com.selbeto.ascora.customforms

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.selbeto.ascora.ASCActivity
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.api.CustomFormApi
import com.selbeto.ascora.api.CustomFormDocumentApi
import com.selbeto.ascora.ascobjects.FileData
import com.selbeto.ascora.ascobjects.KeyValue
import com.selbeto.ascora.ascobjects.Observable
import com.selbeto.ascora.ascobjects.OnCompleteListener
import com.selbeto.ascora.ascobjects.OnCustomFormListener
import com.selbeto.ascora.ascobjects.OnItemSelected
import com.selbeto.ascora.ascobjects.ProgressListener
import com.selbeto.ascora.db_helpers.CustomFormAnswerType
import com.db.entities.BinaryData
import com.db.entities.CompletedForm
import com.db.entities.CompletedFormAnswer
import com.db.entities.CustomForm
import net.yazeed44.imagepicker.model.ImageEntry
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Threshold for pending uploads. A new capture is queued when more than this many are pending, and
 * the observer starts a queued one when fewer than this many remain. Example: with 3 pending a
 * capture starts at once, with 4 it waits.
 */
const val MAX_QUEUE_LIMIT = 3

/**
 * Strings from the temp-data callback: index 0 is the new temp binary data ID, and index 1 is the
 * answer ID it belongs to.
 */
private typealias OnTempDataCreatedPoll = Array<String>


/**
 * arguments may be null. In that case no form is loaded and the answer list ends up empty.
 */
class CompletedFormViewModel(val arguments: Bundle?) : ViewModel() {
    var showProgressDialog = MutableLiveData<Boolean>()
    // Number of distinct photo binary IDs last gathered by resetPhotoAttachments.
    val selectedPhotoAttachmentsSize: Int?
        get() {
            return photoAttachments.size
        }

    // Number of attachment IDs still waiting to upload, or null if that list is null.
    val pendingUploadAttachmentSize: Int?
        get() {
            val size = uploadAttachmentTasks.value?.size
            if (size == null) {
                return null
            }
            return size
        }

    var completedForm = MutableLiveData<CompletedForm>()
    var jobID = MutableLiveData<String>()
    var completeTitle = MutableLiveData<String>()
    // Forms still to fill in. Only the first one is loaded and edited.
    var queueOfRequiredForms = MutableLiveData<List<CustomForm>>()
    var completedFormAnswers: MutableLiveData<List<CompletedFormAnswer>> = MutableLiveData()
    var answersData: MutableLiveData<ArrayList<AnswerWrapper>> = MutableLiveData()

    fun hideUploadingDialog() {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            showUploadingDialog.value = false
        }
    }

    fun hideUploadingAttachmentsDialog() {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            showUploadingAttachmentsDialog.value = false
        }
    }

    val showUploadingDialog: MutableLiveData<Boolean> = MutableLiveData()
    val showUploadingAttachmentsDialog = MutableLiveData<Boolean>()
    // Maps each temp binary data ID to the answer ID it was created for. An entry lives from the
    // temp-data callback until the upload success or error callback removes it. Changing the map
    // in place notifies nobody, so updates that must reach observers reassign value.
    private val uploadTasks : MutableLiveData<MutableMap<String, String>?> = MutableLiveData()
    // IDs of photo attachments whose record still needs uploading. uploadPhotoAttachments sends
    // only the first one, and each success removes it and sends the next.
    private val uploadAttachmentTasks : MutableLiveData<MutableList<String>?> = MutableLiveData()
    // Distinct photo binary IDs taken from the comma-separated values of Photo answers.
    private val photoAttachments = mutableListOf<String>()
    // Uploads waiting for room in uploadTasks. The capture handlers fill it, and
    // uploadTaskObserver drains it.
    private var queuedUploadTasks : Queue<FileData> = LinkedList<FileData>()

    // Set to the first answer that fails validation.
    var invalidAnswer = MutableLiveData<AnswerWrapper?>()
    var onPDFGenerated = Observable()
    var onNextQueue = Observable()
    var preSaveCallback = Observable()
    var saveDraftNotification = Observable()
    var updateUploadingAttachmentsDialog = Observable()
    var showUploadPhotoIssueDialog = Observable()
    var forceClose = Observable()
    var displayData = MutableLiveData<BinaryData?>()
    var displayText = MutableLiveData<String?>()
    // Holds a found draft while the screen asks whether to use it.
    var showUseDraftOption : MutableLiveData<CompletedForm?> = MutableLiveData()
    val generatingForm: MutableLiveData<Boolean> = MutableLiveData()

    // Runs on every reassignment of uploadTasks. When fewer than MAX_QUEUE_LIMIT uploads are
    // pending, it starts one queued upload per change, so the queue drains one step each time the
    // map is reassigned.
    private val uploadTaskObserver = Observer<MutableMap<String, String>?> {
        synchronized(this) {
            if (it != null) {
                if (it.size < MAX_QUEUE_LIMIT && queuedUploadTasks.isNotEmpty()) {
                    val poll = queuedUploadTasks.poll()
                    val answer =
                        CustomFormApi.getCompletedFormAnswerWrappedFromMemory(poll?.mLastRequestedAnswerID)
                    AscoraApp.getCustomFormApi().updatePhotoForCompletedFormAnswerAsync(
                        poll?.file,
                        poll?.mLastRequestedAnswerID,
                        OnComplete(answer),
                        OnTempDataCreated(),
                        poll?.signatureData
                    )
                }
            }
        }
    }

    // Read from the DRAFTABLE argument. It decides whether back offers a draft save, and whether a
    // single form's PDF is shown instead of moving to the next queued form.
    var draftable = false

    init {
        // These start as empty collections rather than null, because the capture handlers skip
        // uploading while uploadTasks is null.
        uploadTasks.value = mutableMapOf()
        uploadAttachmentTasks.value = mutableListOf()
        showUploadingDialog.value = false
        showUploadingAttachmentsDialog.value = false
        // uploadTaskObserver starts queued uploads whenever the pending map changes
        uploadTasks.observeForever(uploadTaskObserver)

        // The title defaults to the entityID argument, or to Generate when it is absent.
        // updateTopMenu may later change it to Next Form.
        completeTitle.value = arguments?.getString("entityID", "Generate")

        draftable = arguments?.getBoolean("DRAFTABLE", false) ?: false

        // A customFormID list means forms are being filled in for a job. Otherwise completedFormID
        // reopens a stored form.
        if (arguments != null && arguments.containsKey("customFormID")) {
            setupForCustomForm(arguments)
        } else if (arguments != null) {
            setupForCompletedForm(arguments)
        }

        postInit()

    }


    // Shared tail of every load. It wraps the current answers, points the attachment cache at this
    // form's ID, and requests preview bitmaps asynchronously. On the main thread, the result then
    // replaces answersData with a new ArrayList copy.
    private fun postInit () {
        createWrappedAnswers()

        AscoraApp.getAttachmentApi().setApiCacheID(completedForm.value?.completedFormID)

        AscoraApp.getCustomFormApi().generateWrappedAnswerBitmaps(answersData.value, object: OnCustomFormListener {
            override fun onComplete(answers: List<AnswerWrapper>) {
                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {
                    val data = ArrayList<AnswerWrapper>()
                    answers.forEach {
                        data.add(it)
                    }
                    answersData.value = data
                }
            }
        })

        updateTopMenu()
    }

    // Set by SaveAction to whether more than one form was queued at save time.
    var tempShowNext = false

    // Answer to the draft prompt that builds a new form. completedForm already holds the form
    // generated during setup, so it is kept; its answers are loaded now, and the wrappers are
    // rebuilt.
    fun createNewForm () {
        updateWithCustomForms(false, false)
        postInit()
    }

    // Answer to the draft prompt that uses the draft. The form generated during setup is replaced
    // by the stored draft; if that lookup returns null, a new form is generated. Then the answers
    // are loaded and the wrappers rebuilt.
    fun useDraftedForm () {
        updateWithCustomForms(true, false)
        postInit()
    }

    private fun setupForCustomForm (arguments: Bundle) {

        val customFormIDs = arguments.getStringArrayList("customFormID")
        queueOfRequiredForms.value = createRequiredForms(customFormIDs)
        jobID.value = arguments.getString("jobID")
        val useDraftedForms = arguments.getBoolean("USE_DRAFTED_FORMS")

        // The draft flag is passed twice here, so a found draft is only offered through
        // showUseDraftOption. Its answers stay unloaded until createNewForm or useDraftedForm
        // runs.
        updateWithCustomForms(useDraftedForms, useDraftedForms)
    }

    private fun setupForCompletedForm (arguments: Bundle) {

        val completedFormID = arguments.getString("completedFormID")

        completedForm.value = AscoraApp.getCustomFormApi().getCompletedForm(completedFormID)

        completedFormAnswers.value = completedForm.value?.answers?.sortedBy {
            it.displayOrder
        }
    }

    // Works only on the first queued form. With useDraftedForms it looks up a draft for that form
    // and job: with skipFormUpdate the draft is only offered, otherwise it becomes completedForm.
    // If completedForm is still null, a new form is generated.
    private fun updateWithCustomForms (useDraftedForms: Boolean, skipFormUpdate: Boolean) {

        if (queueOfRequiredForms.value?.isNotEmpty() == true) {

            val customForm = queueOfRequiredForms.value?.first()

            val job = AscoraApp.getJobApi().getJob(jobID.value)

            var skipAnswerCreation = false
            if (useDraftedForms) {

                val draftForm = AscoraApp.getCustomFormApi().getDraftedCompletedFormForJob(customForm, job)
                if (skipFormUpdate) {

                    if (draftForm != null) {
                        skipAnswerCreation = true
                        showUseDraftOption.value = draftForm
                    }

                } else {
                    completedForm.value =
                        AscoraApp.getCustomFormApi().getCompletedForm(draftForm?.completedFormID)
                }

            }

            if (completedForm.value == null) {
                completedForm.value =
                    AscoraApp.getCustomFormApi().generateCompletedForm(customForm, job)
            }

            // Answers load sorted by displayOrder unless a draft was just offered. Example:
            // skipFormUpdate is true but no draft is found, so skipAnswerCreation stays false and
            // the generated form's answers load.
            if (!skipFormUpdate) {
                completedFormAnswers.value = completedForm.value?.answers?.sortedBy {
                    it.displayOrder
                }
            } else if (!skipAnswerCreation) {
                completedFormAnswers.value = completedForm.value?.answers?.sortedBy {
                    it.displayOrder
                }
            }

            updateTopMenu()
        }

    }

    // Called when a binary upload finishes. If the ID belongs to an answer upload, that answer's
    // error flag clears and the entry leaves uploadTasks, which triggers uploadTaskObserver. The
    // ID is also dropped from the attachment tasks and the next attachment upload starts, so
    // attachments upload one after another.
    fun onUploadStateSuccess (binaryDataID: String) {
        synchronized(this) {
            if (uploadTasks.value?.containsKey(binaryDataID) == true) {
                val answerID = uploadTasks.value?.get(binaryDataID)
                val answer = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(answerID)
                answer?.error = false
                uploadTasks.value?.remove(binaryDataID)
                updateUploadTasks()
            }

            uploadAttachmentTasks.value?.remove(binaryDataID)
            updateUploadAttachmentTasks()
            uploadPhotoAttachments()
        }
    }

    // Reassigning the same map is what notifies observers after an in-place change. It sets value
    // directly, which LiveData only allows on the main thread.
    private fun updateUploadTasks () {
        uploadTasks.value = uploadTasks.value
    }

    // Same re-notify step, but posted to the UI thread so the save tasks can call it from their
    // background thread.
    private fun updateUploadAttachmentTasks () {
        AscoraApp.runOnUIThread {
            uploadAttachmentTasks.value = uploadAttachmentTasks.value
        }
    }

    // On failure the answer is flagged as errored, which lets updateCheckedStatus still accept a
    // required photo that has an answer value. A failed attachment clears the whole attachment
    // list, so the save tasks' observer sees it empty and releases its latch.
    fun onUploadStateError (binaryDataID: String?) {
        synchronized(this) {
            if (uploadTasks.value?.containsKey(binaryDataID) == true) {
                val answerID = uploadTasks.value?.get(binaryDataID)
                val answer = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(answerID)
                answer?.error = true
                uploadTasks.value?.remove(binaryDataID)
                updateUploadTasks()
            }

            if (uploadAttachmentTasks.value?.contains(binaryDataID) == true) {
                uploadAttachmentTasks.value?.clear()
                updateUploadAttachmentTasks()
            }
        }
    }

    fun onUploadStateUnknown () {

    }

    // Builds one wrapper per loaded answer in displayOrder, taking the thumbnail from the stored
    // preview, and hands the list to the form API.
    private fun createWrappedAnswers () {
        answersData.value = arrayListOf<AnswerWrapper>()

        completedFormAnswers.value?.forEach {
            val answer = AnswerWrapper(it.completedFormAnswerID)
            answer.answerType = it.answerTypeEnum
            answer.thumbnail = it.getPreview()
            answer.answer = it

            answersData.value?.add(answer)
        }

        AscoraApp.getCustomFormApi().setCompletedFormAnswersWrapped(answersData.value)
    }

    // Sets the title to Next Form while more than one form is queued; otherwise it keeps the
    // current title. Example: a queue of 2 gives Next Form, and a queue of 1 keeps Generate or the
    // entityID.
    fun updateTopMenu() {

        val noFormsLeft = queueOfRequiredForms.value?.isEmpty() ?: true
        val lastForm = queueOfRequiredForms.value?.size ?: 0 > 1
        completeTitle.value = if (!noFormsLeft && lastForm) {
            "Next Form"
        } else {
            completeTitle.value
        }
    }

    // Resolves IDs to forms in order and drops IDs that do not resolve.
    private fun createRequiredForms(customFormIDs: ArrayList<String>?): List<CustomForm> {
        val customForms = mutableListOf<CustomForm>()

        customFormIDs?.forEach {
            val customForm = AscoraApp.getCustomFormApi().getCustomForm(it)
            if (customForm != null) {
                customForms.add(customForm)
            }
        }

        return customForms
    }

    // Posts to the main thread to attach a one-shot observer. observeForever delivers the current
    // value at once, so an already empty map releases the latch immediately. Otherwise the
    // observer releases the latch when the last entry is removed, then detaches itself.
    private fun startUploadObservation(countDownLatch: CountDownLatch) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            uploadTasks.observeForever(
                object : Observer<MutableMap<String, String>?> {
                    override fun onChanged(t: MutableMap<String, String>?) {
                        if (t == null || t.isEmpty()) {
                            uploadTasks.removeObserver(this)
                            countDownLatch.countDown()
                        }
                    }
                }
            )

            showUploadingDialog.value = true
        }
    }

    // Same pattern for attachment tasks. It also fires updateUploadingAttachmentsDialog on every
    // change before checking for empty.
    private fun startUploadAttachmentsObservation(countDownLatch: CountDownLatch) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            uploadAttachmentTasks.observeForever(
                object : Observer<MutableList<String>?> {
                    override fun onChanged(t: MutableList<String>?) {
                        updateUploadingAttachmentsDialog.notifyObservers()
                        if (t == null || t.isEmpty()) {
                            uploadAttachmentTasks.removeObserver(this)
                            countDownLatch.countDown()
                        }
                    }
                }
            )

            showUploadingAttachmentsDialog.value = true
        }
    }

    // Full save, run off the main thread. It validates the form and refuses to run while a PDF
    // download is in progress. It then uploads pending photo attachments and waits, aborting with
    // the photo issue dialog if any still need uploading, and waits for answer uploads. Finally it
    // stamps the completed time, saves, and requests the PDF.
    internal class SaveAction(private val viewModel: CompletedFormViewModel) : AsyncTask<Void, Void, Void?>() {

        override fun doInBackground(vararg p0: Void?): Void? {

            viewModel.showProgressDialog()

            if (viewModel.isValid()) {

                val documentApi = AscoraApp.getCustomFormDocumentApi()
                if (!documentApi.isDownloadingDocument) {
                    AscoraApp.runOnUIThread {
                        viewModel.generatingForm.value = true
                    }
                } else {
                    viewModel.hideProgressDialog()
                    return null
                }

                // Captured before saving. More than one queued form means the PDF result moves the
                // screen to the next form.
                val showNext = viewModel.queueOfRequiredForms.value?.size ?: 0 > 1

                val countDownLatch = CountDownLatch(1)
                val uploads = viewModel.uploadAttachmentTasks.value?.isEmpty()

                // New attachment uploads start only when none are pending. Otherwise the upload
                // chain already in progress is awaited.
                if (uploads == true) {
                    //new uploads can be attempted
                    viewModel.resetPhotoAttachmentsForUpload()
                    viewModel.uploadPhotoAttachments()
                }

                if (viewModel.uploadAttachmentTasks.value?.isEmpty() == false) {
                    //wait for queue to empty

                    viewModel.startUploadAttachmentsObservation(countDownLatch)

                } else {
                    countDownLatch.countDown()
                }

                // Waits at most two minutes. After a timeout, the remaining-uploads check below
                // decides what happens.
                countDownLatch.await(2, TimeUnit.MINUTES)

                viewModel.hideUploadingAttachmentsDialog()
                // Rebuilds the list from the attachment records, so any photo that still needs
                // uploading after the wait aborts the save, whether it timed out or failed.
                viewModel.resetPhotoAttachmentsForUpload()
                if (viewModel.uploadAttachmentTasks.value?.isEmpty() == false) {
                    viewModel.uploadAttachmentTasks.value?.clear()

                    AscoraApp.runOnUIThread {
                        viewModel.showUploadPhotoIssueDialog.notifyObservers(viewModel.uploadAttachmentTasks.value?.size)
                        viewModel.generatingForm.value = false
                    }

                    viewModel.hideProgressDialog()

                    return null
                }

                val countDownLatch2 = CountDownLatch(1)

                if (viewModel.uploadTasks.value?.isEmpty() == false) {
                    //wait for queue to empty

                    viewModel.startUploadObservation(countDownLatch2)

                } else {
                    countDownLatch2.countDown()
                }

                // Continues after two minutes even if answer uploads are still pending.
                countDownLatch2.await(2, TimeUnit.MINUTES)

                AscoraApp.getCustomFormApi().updateBinaryDataForCompletedFormAnswersInMemory()

                // The same Date is written to the form and passed to saveCompletedForm.
                val completedTimestamp = Date()
                viewModel.completedForm.value?.completed = completedTimestamp
                AscoraApp.getCustomFormApi().saveCompletedForm(viewModel.completedForm.value, completedTimestamp)
                viewModel.preSaveCallback.notifyObservers(viewModel.completedForm.value?.customForm)

                viewModel.tempShowNext = showNext
                viewModel.hideUploadingDialog()

                if (viewModel.completedForm.value != null) {
                    viewModel.generateFormPdf(showNext)
                }

            } else {
                viewModel.hideProgressDialog()
            }
            return null
        }

        private fun runOnUIThread (runnable: Runnable) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                runnable.run()
            }
        }

    }

    // Runs the same upload waits as SaveAction, but without validation, a PDF or a completed
    // timestamp, then saves a draft and calls the listener. If an attachment still needs uploading
    // after the wait, it returns without saving and without calling the listener.
    private class DraftAction(
        private val viewModel: CompletedFormViewModel,
        private val onCompleteListener: OnCompleteListener) : AsyncTask<Void, Void, Void?>()
    {

        override fun doInBackground(vararg p0: Void?): Void? {

            viewModel.showProgressDialog()

            val countDownLatch = CountDownLatch(1)
            val uploads = viewModel.uploadAttachmentTasks.value?.isEmpty()

            if (uploads == true) {
                //new uploads can be attempted
                viewModel.resetPhotoAttachmentsForUpload()
                viewModel.uploadPhotoAttachments()
            }

            if (viewModel.uploadAttachmentTasks.value?.isEmpty() == false) {
                //wait for queue to empty

                viewModel.startUploadAttachmentsObservation(countDownLatch)

            } else {
                countDownLatch.countDown()
            }

            countDownLatch.await(2, TimeUnit.MINUTES)

            viewModel.hideUploadingAttachmentsDialog()
            viewModel.resetPhotoAttachmentsForUpload()
            if (viewModel.uploadAttachmentTasks.value?.isEmpty() == false) {
                viewModel.uploadAttachmentTasks.value?.clear()

                AscoraApp.runOnUIThread {
                    viewModel.showUploadPhotoIssueDialog.notifyObservers(viewModel.uploadAttachmentTasks.value?.size)
                    viewModel.generatingForm.value = false
                }

                viewModel.hideProgressDialog()

                return null
            }

            val countDownLatch2 = CountDownLatch(1)

            if (viewModel.uploadTasks.value?.isEmpty() == false) {
                //wait for queue to empty

                viewModel.startUploadObservation(countDownLatch2)

            } else {
                countDownLatch2.countDown()
            }

            countDownLatch2.await(2, TimeUnit.MINUTES)

            AscoraApp.getCustomFormApi().updateBinaryDataForCompletedFormAnswersInMemory()

            viewModel.hideUploadingDialog()

            AscoraApp.getCustomFormApi().saveCompletedFormDraft(viewModel.completedForm.value)

            viewModel.hideProgressDialog()

            onCompleteListener.onComplete()

            return null
        }

    }

    // Runs the save on the shared thread pool so its latch waits do not block the main thread.
    fun performSaveAction () {
        SaveAction(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    fun performDraftAction (onCompleteListener: OnCompleteListener) {
        DraftAction(this, onCompleteListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    // Returns false when there is no form or no wrapper list, and true for an empty list.
    // Otherwise it refreshes each wrapper's checked status in order and stops at the first
    // unchecked answer, which is posted to invalidAnswer.
    private fun isValid(): Boolean {

        completedForm.value ?: return false
        answersData.value ?: return false

        if (answersData.value.isNullOrEmpty()) {
            return true
        }

        answersData.value?.forEach {

            it.updateCheckedStatus()

            // Only an explicit false fails, so a wrapper with a null answer passes.
            if (it.answer?.isChecked == false) {

                var info = it

                runOnUIThread {
                    invalidAnswer.value = info
                }

                return false
            }

        }

        return true
    }

    // Requests the PDF. On success or error it closes the progress dialog, resets generatingForm,
    // and fires onNextQueue when another form is queued or the form is not draftable. A draftable
    // single form instead shows the PDF on success, or an error text on failure.
    private fun generateFormPdf(showNext: Boolean) {

        completedForm.value?.let {
            AscoraApp.getCustomFormDocumentApi().downloadCompletedFormPdf(it,
                object: CustomFormDocumentApi.CustomFormGeneratorListener {
                    override fun onError() {
                        hideProgressDialog()
                        AscoraApp.runOnUIThread {
                            generatingForm.value = false
                        }

                        if (showNext || !draftable) {
                            onNextQueue.notifyObservers()
                        } else {
                            showIssueDownloadingPDF()
                        }
                    }

                    override fun onSuccess(customFormBinaryData: BinaryData) {
                        hideProgressDialog()
                        AscoraApp.runOnUIThread {
                            generatingForm.value = false
                        }
                        onPDFGenerated.notifyObservers()
                        if (showNext || !draftable) {
                            onNextQueue.notifyObservers()
                        } else {
                            displayData.value = customFormBinaryData
                        }
                    }
                }, progressListener
            )
        } ?: run {
            hideProgressDialog()
            AscoraApp.runOnUIThread {
                generatingForm.value = false
            }
            showIssueDownloadingPDF()
        }
    }

    internal fun showIssueDownloadingPDF() {
        runOnUIThread {
            displayText.value = "Issue downloading form PDF"
        }
    }

    private fun runOnUIThread (runnable: Runnable) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            runnable.run()
        }
    }

    // Lets the document API drive the same progress dialog flag.
    private val progressListener = object : ProgressListener {

        override fun showProgressBar() {
            showProgressDialog()
        }

        override fun hideProgressBar() {
            hideProgressDialog()
        }

    }

    private fun showProgressDialog () {
        runOnUIThread {
            showProgressDialog.value = true
        }
    }

    internal fun hideProgressDialog () {
        runOnUIThread {
            showProgressDialog.value = false
        }
    }

    // Path of the last file created for the camera, read back by onPhotoCaptured.
    var mCurrentPhotoPath: String? = null

    // Creates an empty .jpg in the shared Pictures folder for the camera to write into.
    // createTempFile adds random characters after the timestamp prefix, so the name is unique.
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        mCurrentPhotoPath = image.absolutePath
        return image
    }

    // The answer that the next captured, picked or selected photo attaches to. It is set by
    // dispatchTakePictureIntent or setCurrentAnswerID and read by the result handlers.
    var mLastRequestedAnswerID: String? = null

    // Records the target answer first, then launches the camera with a FileProvider URI whose
    // authority must match the provider declared in the manifest. If the file cannot be created, a
    // toast is shown and the camera is not launched.
    fun dispatchTakePictureIntent(requestedForAnswerId: String, ascActivity: ASCActivity) {

        mLastRequestedAnswerID = requestedForAnswerId

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePictureIntent.resolveActivity(ascActivity.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                showIssueCreatingFile(ascActivity)
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                val photoURI = FileProvider.getUriForFile(
                    ascActivity,
                    ascActivity.applicationContext.packageName + ".provider",
                    photoFile
                )

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                ascActivity.startActivityForResult(takePictureIntent, ASCActivity.REQUEST_IMAGE_CAPTURE)
            }
        } else {
            showNoCameraAppOnDevice(ascActivity)
        }

    }

    private fun showIssueCreatingFile(ascActivity: ASCActivity) {
        Toast.makeText(ascActivity.applicationContext, "Issue creating image", Toast.LENGTH_LONG).show()
    }

    private fun showNoCameraAppOnDevice(ascActivity: ASCActivity) {
        Toast.makeText(ascActivity.applicationContext, "No camera app on device", Toast.LENGTH_LONG).show()
    }

    // Handles the camera result using mCurrentPhotoPath. It rebuilds the photo list, marks the
    // target answer as loading, and clears its stored value. It then starts the upload, or queues
    // it when more than MAX_QUEUE_LIMIT are pending. Nothing happens when no path was recorded.
    fun onPhotoCaptured() {

        mCurrentPhotoPath?.let {

            val imgFile = File(it)

            synchronized(this) {
                resetPhotoAttachments()
                if (uploadTasks.value != null) {

                    val answer =
                        CustomFormApi.getCompletedFormAnswerWrappedFromMemory(mLastRequestedAnswerID)
                    answer?.loadingThumbnail = true
                    answer?.answerUpdated = true

                    val answerInfo = CustomFormApi.getCompletedFormAnswerFromMemory(mLastRequestedAnswerID)
                    answerInfo?.answerValue = null

                    if (uploadTasks.value?.size ?: 0 > MAX_QUEUE_LIMIT) {
                        queuedUploadTasks.add(FileData(imgFile, mLastRequestedAnswerID, null))
                    } else {
                        AscoraApp.getCustomFormApi().updatePhotoForCompletedFormAnswerAsync(
                            imgFile,
                            mLastRequestedAnswerID,
                            OnComplete(answer),
                            OnTempDataCreated(),
                            null
                        )
                    }
                }
            }

        }

    }

    // Takes one cached signature from the form API, keyed by answer ID. It uploads or queues the
    // signature like a photo, passing its KeyValue data instead of a file.
    fun onSignatureTaken() {

        AscoraApp.getCustomFormApi().cachedSignatureBitmap?.poll()?.let {

            synchronized(this) {
                if (uploadTasks.value != null) {

                    val answer =
                        CustomFormApi.getCompletedFormAnswerWrappedFromMemory(it.key as String)
                    answer?.loadingThumbnail = true

                    if (uploadTasks.value?.size ?: 0 > MAX_QUEUE_LIMIT) {
                        queuedUploadTasks.add(FileData(null, it.key as String, it.value as KeyValue))
                    } else {

                        AscoraApp.getCustomFormApi().updatePhotoForCompletedFormAnswerAsync(
                            null,
                            it.key as String,
                            OnComplete(answer),
                            OnTempDataCreated(),
                            it.value as KeyValue
                        )

                    }
                }
            }

        }

    }

    // Called from the temp-data callback. It deletes the answer's previous temp attachment,
    // records the new temp ID, and marks the wrapper modified so that back on a draftable form
    // prompts a draft save.
    private fun replaceExistingTempBinaryDataOnAnswer(result: OnTempDataCreatedPoll) {

        val mLastRequestedAnswerID = result[1]
        removeExistingTempBinaryDataOnAnswer(mLastRequestedAnswerID)
        val answer = CustomFormApi.getCompletedFormAnswerFromMemory(mLastRequestedAnswerID)
        val answerState = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(mLastRequestedAnswerID)

        answer?.tempBinaryDataID = result[0]
        answerState?.modified = true
        answerState?.answerUpdated = true

    }

    private fun removeExistingTempBinaryDataOnAnswer (answerID: String) {

        val answer = CustomFormApi.getCompletedFormAnswerFromMemory(answerID)

        AscoraApp.getAttachmentApi().removeAttachment(answer?.tempBinaryDataID)
    }

    // Every picked image goes to the same current answer, one upload per image, under the same
    // pending limit as camera photos.
    fun onPickedSuccessfully(images: ArrayList<ImageEntry>) {

        images.forEach {

            val file = File(it.path)

            synchronized(this) {

                val answer = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(mLastRequestedAnswerID)
                answer?.loadingThumbnail = true
                answer?.answerUpdated = true

                val answerInfo = CustomFormApi.getCompletedFormAnswerFromMemory(mLastRequestedAnswerID)
                answerInfo?.answerValue = null

                resetPhotoAttachments()

                if (uploadTasks.value != null) {
                    if (uploadTasks.value?.size ?: 0 > MAX_QUEUE_LIMIT) {
                        queuedUploadTasks.add(FileData(file, mLastRequestedAnswerID, null))
                    } else {
                        AscoraApp.getCustomFormApi().updatePhotoForCompletedFormAnswerAsync(
                            file,
                            mLastRequestedAnswerID,
                            OnComplete(answer),
                            OnTempDataCreated(),
                            null
                        )
                    }
                }
            }

        }

    }

    // Attaches existing attachments to the current answer by joining their IDs with commas into
    // its value; IDs a and b become a,b. The photo list is then rebuilt, so any that still need
    // uploading start sending.
    fun onPhotoAttachmentsSelected(result: List<BinaryData>?) {

        result?.let {

            synchronized(this) {
                val answer = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(mLastRequestedAnswerID)
                answer?.loadingThumbnail = true
                answer?.answerUpdated = true

                AscoraApp.getCustomFormApi().updatePhotoForCompletedFormAnswerAsync(
                    null,
                    mLastRequestedAnswerID,
                    OnComplete(answer),
                    OnTempDataCreated(),
                    null
                )

                val answerInfo = CustomFormApi.getCompletedFormAnswerFromMemory(mLastRequestedAnswerID)
                var binaryDataIDs = ""
                it.forEach {
                    if (binaryDataIDs != "") {
                        binaryDataIDs += ","
                    }
                    binaryDataIDs += it.binaryDataID
                }
                answerInfo?.answerValue = binaryDataIDs

                resetPhotoAttachments()
                uploadPhotoAttachments()
            }

        }

    }


    // Collects every distinct ID from the comma-separated values of Photo answers, in first-seen
    // order, then recomputes which ones need uploading. Example: values a,b and b,c give a, b, c.
    fun resetPhotoAttachments () {
        photoAttachments.clear()

        completedFormAnswers.value
            ?.filter {
                it.answerType == CustomFormAnswerType.Photo.value
                        && it.answerValue != null
            }
            ?.forEach {
                it.answerValue?.split(",")?.forEach {
                    if (!photoAttachments.contains(it)) {
                        photoAttachments.add(it)
                    }
                }
            }

        resetPhotoAttachmentsForUpload()
    }

    // Clears the pending list and refills it with photos whose attachment record still needs
    // uploading, skipping IDs with no record, then re-notifies observers on the UI thread.
    fun resetPhotoAttachmentsForUpload () {
        uploadAttachmentTasks.value?.clear()
        photoAttachments
            .forEach {
                val attachment = AscoraApp.getAttachmentApi().getAscAttachment(it)
                if (attachment?.isUploadRequired == true) {
                    uploadAttachmentTasks.value?.add(it)
                }
            }

        updateUploadAttachmentTasks()
    }

    // Starts only the head of the list. onUploadStateSuccess removes it and calls this again.
    fun uploadPhotoAttachments() {
        if (uploadAttachmentTasks.value.isNullOrEmpty() == false) {
            AscoraApp.getAttachmentApi().uploadTempPhoto(uploadAttachmentTasks.value!!.get(0))
        }
    }

    // Receives the new temp ID and its answer ID. On the main thread it drops any pending entry
    // for the same answer, so each answer has at most one pending entry, then records the new one.
    // The reassignment notifies uploadTaskObserver.
    internal inner class OnTempDataCreated: OnItemSelected {
        override fun onItemSelected(any: Any?) {

            synchronized(this@CompletedFormViewModel) {
                val tempBinaryDataResult = any as Array<String>

                val mainHandler = Handler(Looper.getMainLooper())
                mainHandler.post {

                    uploadTasks.value = uploadTasks.value?.filter {
                        it.value != tempBinaryDataResult[1]
                    } as MutableMap<String, String>

                    if (tempBinaryDataResult[0] != null) {
                        uploadTasks.value?.put(tempBinaryDataResult[0], tempBinaryDataResult[1])
                    }
                }


                // Runs right away on the calling thread, before the posted map update.
                replaceExistingTempBinaryDataOnAnswer(tempBinaryDataResult)
            }
        }
    }

    // Clears the wrapper's loading flag, then reassigns answersData on the main thread so its
    // observers run again.
    internal inner class OnComplete(val answerWrapper: AnswerWrapper?) : OnCompleteListener {
        override fun onComplete() {
            val mainHandler = Handler(Looper.getMainLooper())
            answerWrapper?.loadingThumbnail = false
            mainHandler.post {
                answersData.value = answersData.value
            }
        }
    }

    fun setCurrentAnswerID(answerID: String) {
        mLastRequestedAnswerID = answerID
    }

    // Leaves the screen. With waitForQueue it waits up to two minutes for pending answer uploads;
    // otherwise it drops queued uploads and cancels running ones. In both cases forceClose fires
    // afterwards.
    private class CloseProperly(
        val viewModel: CompletedFormViewModel,
        val waitForQueue: Boolean
    ) : AsyncTask<Void?, Void?, Void?>() {

        override fun doInBackground(vararg p0: Void?): Void? {

            viewModel.showProgressDialog
            val countDownLatch = CountDownLatch(1)
            if (waitForQueue) {
                if (viewModel.uploadTasks.value?.isEmpty() == false) {
                    //wait for queue to empty

                    viewModel.startUploadObservation(countDownLatch)

                } else {
                    countDownLatch.countDown()
                }
            } else {
                viewModel.queuedUploadTasks.clear()
                AscoraApp.getCustomFormApi().cancelAllUploadPhotoForCompletedFormAnswerTasks()
                countDownLatch.countDown()
            }

            viewModel.hideProgressDialog()

            countDownLatch.await(2, TimeUnit.MINUTES)

            viewModel.forceClose.notifyObservers()

            return null
        }



    }


    fun closeProperly(waitForQueue: Boolean) {
        CloseProperly(this, waitForQueue).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    // A form that is not draftable, or has no modified answer, closes at once and cancels its
    // uploads. A draftable form with a modified answer only raises saveDraftNotification. Always
    // returns false.
    fun onBackPressed () : Boolean {
        if (!draftable) {
            closeProperly(false)
        } else {
            if (answersData.value?.any { it.modified } == true) {
                saveDraftNotification.notifyObservers()
            } else {
                closeProperly(false)
            }
        }
        return false
    }
}
