/*
 * Stores, finds, downloads and uploads attachments. Each attachment is a BinaryData row paired
 * with its bytes on the device. The save paths build a new row flagged for upload and write its
 * bytes under the row's ID into the BinaryByteData folders. They then copy a user-facing file into
 * the external cache root through saveToInternalStorage. Byte reads such as getBinaryDataFromFile
 * use the external cache copy and fall back to a server download, whose bytes are written back the
 * same way. Slow work runs in AsyncTasks on the thread pool, and uploads go to AttachmentsService
 * as lists of IDs.
 */
package com.selbeto.ascora.api;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.TransactionTooLargeException;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora._core.GenericResponse;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.AttachmentType;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.customforms.AnswerWrapper;
import com.selbeto.ascora.db_helpers.BinaryDataTypeEnum;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.selbeto.ascora.jobs.attachment.AttachmentUtils;
import com.selbeto.ascora.sync.AttachmentsService;
import com.selbeto.ascora.sync.JsonReaderRequest;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.BaseScheduleProvider;
import com.db.entities.BinaryData;
import com.db.entities.BinaryDataDao;
import com.db.entities.CompletedFormAnswer;
import com.db.entities.UserDao;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import kotlin.collections.CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only scheduleProvider belongs to the instance. The thumbnail cache fields are static, so
 * clearing or re-keying the cache from one instance affects every instance.
 */
public class AttachmentApi {

    private final BaseScheduleProvider scheduleProvider;
    /**
     * Upper bound on cached thumbnails. Once the map holds 30 entries, addToApiCache drops new
     * ones without evicting anything, so a 31st bitmap is lost until an entry is removed or the
     * cache is cleared.
     */
    private static final int apiCacheLimit = 30;
    private static final Map<String, Bitmap> apiCache = new HashMap<>();
    /**
     * Identifies the grid view whose thumbnails the cache currently holds. setApiCacheID empties
     * the cache whenever this value changes.
     */
    private static String apiCacheID;

    @Inject
    public AttachmentApi(BaseScheduleProvider scheduleProvider) {
        this.scheduleProvider = scheduleProvider;
    }

    public void clearApiCache() {
        apiCache.clear();
    }

    public void removeFromApiCache(String binaryDataID) {
        apiCache.remove(binaryDataID);
    }

    public void addToApiCache(String binaryDataID, Bitmap thumbnail) {
        // The size test comes before put. When the map is full, even an update to a key already
        // present is skipped and the old bitmap stays.
        if (apiCache.size() < apiCacheLimit) {
            try {
                apiCache.put(binaryDataID, thumbnail);
            } catch (Exception ex) {
                LogAsc.d(ex.getMessage());
            }
        }
    }

    public void setApiCacheID(String gridViewID) {
        // A null ID always clears the cache; otherwise it is cleared only on a change. Example:
        // setting "A" and then "A" again keeps the entries, while a following "B" or null empties
        // the map.
        if (gridViewID == null || !AscUtils.equals(apiCacheID, gridViewID)) {
            clearApiCache();
        }
        apiCacheID = gridViewID;
    }

    public boolean hasBitmapCached(String binaryDataID) {
        // A key mapped to a null bitmap counts as not cached, the same as an absent key.
        Bitmap loadedBitmap = apiCache.get(binaryDataID);
        return loadedBitmap != null;
    }

    public Bitmap getFromApiCache(String binaryDataID) {
        return apiCache.get(binaryDataID);
    }

    //region TEMP
    public BinaryData createBinaryDataForTempAnswer(String binaryDataID, String answerID, Bitmap compressed, Bitmap preview) {
        // Builds the photo row only while CustomFormApi holds the answer in memory. A missing
        // wrapper or answer returns null and saves nothing. The caller supplies the ID, so reusing
        // an ID replaces the row through insertOrReplace and overwrites its files.
        AnswerWrapper answerWrapper = CustomFormApi.getCompletedFormAnswerWrappedFromMemory(answerID);
        if (answerWrapper != null) {
            CompletedFormAnswer answer = answerWrapper.getAnswer();
            if (answer != null) {
                BinaryData photo = new BinaryData(binaryDataID);
                photo.setLocalModifiedOn(new Date());
                photo.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
                photo.setArchived(false);
                photo.setArchivedOn(null);
                photo.setCreatedOn(new Date());
                photo.setUploadRequired(true);
                // The row is owned by the completed form that the answer belongs to, not by the
                // answer itself.
                photo.setEntityOwnerID(answer.getCompletedFormID());
                photo.setEntityOwnerType(EntityOwnerType.CompletedForm.toString());
                photo.setIsNewlyCreated(true);

                // The preview becomes the row's Base64 PNG thumbnail, which
                // CreateBitmapUsingThumbnailAsyncTask decodes later. A recycled preview leaves the
                // thumbnail unset instead of failing. The buffer is presized to the bitmap's raw
                // byte count.
                if (!preview.isRecycled()) {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream(preview.getByteCount());
                        preview.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        photo.setThumbnail(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                    } catch (Exception ex) {
                        LogAsc.d(ex.getMessage());
                    }
                }
                // The full image is stored losslessly as PNG under the name "<ID>.png". The stored
                // size is the encoded length, not the bitmap's memory size. A failure here is only
                // logged, so the returned row may lack a file or a database entry.
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    compressed.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    photo.setBinaryDataSizeBytes(baos.size());
                    photo.setBinaryDataName(photo.getBinaryDataID() + ".png");
                    photo.setFileType("image/png");
                    photo.setBinaryDataType(BinaryDataTypeEnum.CUSTOM_FORM_ANSWER.toInt());
                    AscoraApp.getAttachmentApi().saveBinaryDataToFile(photo.getBinaryDataID(), baos.toByteArray());
                    AscoraApp.getDaoSession().getBinaryDataDao().insertOrReplace(photo);
                } catch (Exception ex) {
                    LogAsc.d(ex.getMessage());
                }
                return photo;
            }
        }
        return null;
    }

    public interface OnThumbnailReady {
        void onReady(Bitmap value);
    }

    /**
     * Asks the server to build a preview for an answer photo. The error callback and a null
     * response both report null. A real response is decoded by DecodeReceivedThumbnail, whose
     * onReady call runs on a pool thread, so callers must move UI work to the main thread
     * themselves.
     */
    public void getThumbnailForCompletedFormAnswer(final String binaryDataID, final OnThumbnailReady onThumbnailReady) {
        JSONObject json = new JSONObject();

        try {
            json.put("UserID", AscoraApp.getOrLoadUserId());
            json.put("BinaryDataID", binaryDataID);
        } catch (JSONException e) {
            // A failure to build the JSON is only printed, and the request is still sent with
            // whatever keys were set.
            e.printStackTrace();
        }

        String url = com.selbeto.ascora.utils.ApiAddress.GENERATE_PREVIEW;
        JsonReaderRequest jsonRequest = new JsonReaderRequest(url, json, response -> {
            if (response != null) {
                // The response object is cast to ByteArrayInputStream, so JsonReaderRequest must
                // deliver its body as one.
                DecodeReceivedThumbnail decodeReceivedThumbnailTask = new DecodeReceivedThumbnail((ByteArrayInputStream) response, onThumbnailReady);
                decodeReceivedThumbnailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                onThumbnailReady.onReady(null);
            }
        }, error -> onThumbnailReady.onReady(null));

        TransmittingProvider.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Parses a body of the form {"success": bool, "thumbnail": Base64 image}. It hands the decoded
     * bitmap, or null on any failure, to the listener from doInBackground, which runs on the
     * worker thread.
     */
    private class DecodeReceivedThumbnail extends AsyncTask<Void, Void, Void> {
        ByteArrayInputStream response;
        OnThumbnailReady onThumbnailReady;
        String thumbnailData;

        DecodeReceivedThumbnail(ByteArrayInputStream response, OnThumbnailReady onThumbnailReady) {
            this.response = response;
            this.onThumbnailReady = onThumbnailReady;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Calculate buffer length
                int bufferLength = response.available();
                // Buffer
                byte[] buffer = new byte[bufferLength];
                // For a ByteArrayInputStream, available() is the count of unread bytes, so this
                // single read takes the whole body.
                response.read(buffer, 0, bufferLength);

                String json = null;

                try {
                    json = new String(buffer, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                boolean success;

                try {
                    JSONObject object = new JSONObject(json);
                    // getBoolean throws when "success" is missing, which lands in the
                    // JSONException branch and reports null.
                    success = object.getBoolean("success");
                    if (success) {
                        thumbnailData = object.getString("thumbnail");
                        Bitmap bitmapThumbnail = null;
                        if (thumbnailData != null) {
                            try {
                                byte[] bytes = Base64.decode(thumbnailData, Base64.DEFAULT);
                                // decodeByteArray returns null for bytes it cannot decode, and
                                // that null reaches the listener as the bitmap.
                                bitmapThumbnail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            } catch (Exception ex) {
                                LogAsc.d(ex.getMessage());
                                onThumbnailReady.onReady(null);
                            }
                        }
                        onThumbnailReady.onReady(bitmapThumbnail);
                    } else {
                        onThumbnailReady.onReady(null);
                    }
                } catch (JSONException e) {
                    LogAsc.d(e.getMessage());
                    onThumbnailReady.onReady(null);
                }

            } catch (Exception ex) {
                LogAsc.d(ex.getMessage());
                onThumbnailReady.onReady(null);
            }
            return null;
        }
    }
    //endregion

    public void removeDataFromFileDirectory(String binaryDataID) {
        // Removes only the copy in the internal files directory. The external cache copy read by
        // getBinaryDataFromFile, and the database row, both stay.
        try {
            File file = new File(getBinaryByteDataFileDirectory(), binaryDataID);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            LogAsc.d(ex.getMessage());
        }
    }

    /**
     * Attachment kinds for savePhotoAsync, saveJobPhoto and saveJobDocument.
     */
    private final static int SIGNATURE = 0;
    private final static int PHOTO = 1;
    /**
     * These int codes are passed as saveJobPhoto's type. DOCUMENT is the only value that makes
     * either saveJobDocument overload write bytes.
     */
    private final static int DOCUMENT = 2;
    private final static int CUSTOM_FORM = 3;
    private final static int SUPPLY_IMAGE = 4;
    private final static int KIT_IMAGE = 5;

    public String createBinaryDataName(BinaryData binaryData, String exportName) {

        if (binaryData == null) {
            return null;
        }

        // Keeps the stored extension when renaming. Example: stored "report.pdf" with exportName
        // "Invoice" gives "Invoice.pdf". An empty stored name returns exportName unchanged, and an
        // empty exportName keeps "report.pdf".
        if (AscUtils.isEmpty(binaryData.getBinaryDataName())) {
            return exportName;
        } else if (AscUtils.isEmpty(exportName)) {
            return binaryData.getBinaryDataName();
        } else {
            String originalName = binaryData.getBinaryDataName();
            try {
                // lastIndexOf gives -1 for a name without a dot, and substring(-1) throws. So
                // stored "scan" with exportName "Invoice" returns "scan" through the catch.
                String extension = originalName.substring(originalName.lastIndexOf("."));
                return exportName + extension;
            } catch (Exception ex) {
                return originalName;
            }
        }
    }

    //region Signature
    public void clearSignature(String entityOwnerID, int entityOwnerTypeID) {
        // Archives only the newest matching signature. Any older unarchived one then becomes the
        // newest, and the next getSignature finds it.
        BinaryData signature = getSignature(entityOwnerID, entityOwnerTypeID);
        if (signature == null) {
            return;
        }
        signature.setArchived(true);
        signature.setArchivedOn(new Date());
        signature.setLastModifiedByUser(AscoraApp.getCachedUserId());
        signature.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getBinaryDataDao().update(signature);
    }

    /**
     * Get signature
     *
     * @param entityOwnerID
     * @param entityOwnerTypeID The id of the entity type that the signature is attached to.
     * @return the latest signature when one exists, else null
     */
    private BinaryData getSignature(String entityOwnerID, int entityOwnerTypeID) {
        // A signature is an unarchived row of the owner whose name matches "%signature%".
        // saveSignature does not add that word, so callers must put it in the name for the
        // signature to be found. EntityType.fromInt turns the int into the owner-type string that
        // rows store.
        List<BinaryData> signatures = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(entityOwnerID),
                        BinaryDataDao.Properties.EntityOwnerType.eq(EntityType.fromInt(entityOwnerTypeID).toString()),
                        BinaryDataDao.Properties.Archived.eq(false),
                        BinaryDataDao.Properties.BinaryDataName.like("%signature%"))
                .orderDesc(BinaryDataDao.Properties.CreatedOn).limit(1).list();

        // With limit(1) the list holds zero or one row, so the size test only tells no match from
        // a match.
        if (signatures == null || signatures.size() != 1) {
            return null;
        } else {
            return signatures.get(0);
        }
    }

    /**
     * SignatureTask reads or downloads the signature on a pool thread and calls the listener on
     * the main thread.
     */
    public void getSignature(String entityOwnerID, int entityOwnerTypeID, GetAttachmentListener listener) {
        SignatureTask task = new SignatureTask(entityOwnerID, entityOwnerTypeID, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void saveSignature(String entityOwnerID, String entityOwnerTypeID, String name, Bitmap bitmap, SaveAttachmentListener listener) {
        // Signatures go through the same task as photos, but saveJobPhoto stores the SIGNATURE
        // kind as PNG rather than JPEG.
        savePhotoAsync(entityOwnerID, entityOwnerTypeID, name, bitmap, SIGNATURE, null, listener);
    }
    //endregion

    //region DetailImage
    public void savePhoto(String entityOwnerID, String entityOwnerTypeID, String name, Bitmap bitmap, Date createdDate, SaveAttachmentListener listener) {
        // createdDate may be null, in which case saveJobPhoto stamps the current time.
        savePhotoAsync(entityOwnerID, entityOwnerTypeID, name, bitmap, PHOTO, createdDate, listener);
    }

    public void saveDetailImage(String entityOwnerID, EntityType entityOwnerType, String name, Bitmap bitmap, Date createdDate, SaveAttachmentListener listener) {
        // Supply owners map to SUPPLY_IMAGE and kit owners to KIT_IMAGE, and both replace an
        // earlier image of the owner. For any other owner type nothing is saved and the listener
        // is never called.
        if (entityOwnerType == EntityType.SUPPLY || entityOwnerType == EntityType.JOBSUPPLY || entityOwnerType == EntityType.QUOTATIONSUPPLY) {
            savePhotoAsync(entityOwnerID, entityOwnerType.toString(), name, bitmap, SUPPLY_IMAGE, createdDate, listener);
        } else if (entityOwnerType == EntityType.KIT || entityOwnerType == EntityType.JOB_KIT || entityOwnerType == EntityType.QUOTATION_KIT || entityOwnerType == EntityType.JOBKIT || entityOwnerType == EntityType.QUOTATIONKIT) {
            savePhotoAsync(entityOwnerID, entityOwnerType.toString(), name, bitmap, KIT_IMAGE, createdDate, listener);
        }
    }

    private void savePhotoAsync(String entityOwnerID, String entityOwnerType, String name, Bitmap bitmap, int attachmentType, Date createdDate, SaveAttachmentListener saveAttachmentListener) {
        // The "image/png" argument only fills the task's fileType field. The stored file type is
        // set by saveJobPhoto from the attachment kind.
        SaveAttachmentAsyncTask task = new SaveAttachmentAsyncTask(entityOwnerID, entityOwnerType, name, bitmap, attachmentType, createdDate, "image/png", saveAttachmentListener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs saveJobPhoto on a pool thread and reports the new ID, or an error, once on the main
     * thread. jobID holds whatever owner ID is passed. The bitmap is recycled after saving, so
     * callers must not draw or reuse it once handed over.
     */
    private class SaveAttachmentAsyncTask extends AsyncTask<Void, Void, String> {
        private String jobID;
        private String filename;
        private Bitmap data;
        private int type;
        private String entityType;
        private SaveAttachmentListener listener;
        private Date createdOn;
        private String fileType;

        public SaveAttachmentAsyncTask(String jobID, String entityType, String fileName, Bitmap data, int type, Date createdOn, String fileType, SaveAttachmentListener listener) {
            this.jobID = jobID;
            this.filename = fileName;
            this.data = data;
            this.type = type;
            this.entityType = entityType;
            this.listener = listener;
            this.createdOn = createdOn;
            this.fileType = fileType;
        }

        @Override
        protected String doInBackground(Void... voids) {
            String binaryDataID = saveJobPhoto(jobID, entityType, filename, this.data, type, createdOn);
            // Recycling frees the pixel memory at once. It happens whether or not the save
            // succeeded.
            if (data != null && !data.isRecycled()) {
                data.recycle();
            }
            return binaryDataID;
        }

        @Override
        protected void onPostExecute(String binaryDataID) {
            super.onPostExecute(binaryDataID);

            // An empty ID is saveJobPhoto's failure signal. Clearing the listener after the
            // success branch makes the failure check false, so exactly one callback fires when a
            // listener is given.
            if (!AscUtils.isEmpty(binaryDataID) && listener != null) {
                listener.onSuccess(binaryDataID);
                listener = null;
            }

            if (AscUtils.isEmpty(binaryDataID) && listener != null) {
                listener.onError("Can not save attachment :(");
                listener = null;
            }
        }
    }

    /**
     * Loads the newest signature bitmap, from the local copy if present, otherwise downloaded,
     * stored and read back. The listener is called without a null check, so it must be set.
     * onSuccess gets the signature as the original, with a null preview.
     */
    private class SignatureTask extends AsyncTask<Void, Bitmap, Bitmap> {
        private String entityID;
        private int entityType;
        private GetAttachmentListener listener;

        public SignatureTask(String entityID, int entityType, GetAttachmentListener listener) {
            this.entityID = entityID;
            this.entityType = entityType;
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            //get signature
            BinaryData data = getSignature(entityID, entityType);
            if (data != null) {
                // attempt to read signature
                byte[] image = AscoraApp.getAttachmentApi().getBinaryDataFromFile(data.getBinaryDataID());
                Bitmap bitmap = null;
                if (image != null) {
                    bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                } else {
                    // attempt to get signature data from server
                    try {
                        byte[] bytes = getAttachmentBytes(data.getBinaryDataID());
                        AscoraApp.getAttachmentApi().saveBinaryDataToFile(data.getBinaryDataID(), bytes);
                        // The row is written back after the bytes land, and the re-read confirms
                        // the file exists before decoding.
                        AscoraApp.getDaoSession().getBinaryDataDao().update(data);
                        image = AscoraApp.getAttachmentApi().getBinaryDataFromFile(data.getBinaryDataID());
                        if (image == null) {
                            return null;
                        }
                        // decodeByteArray may return null for data that is not an image, and that
                        // null reaches onPostExecute as an error.
                        bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                    } catch (IOException e) {
                        return null;
                    }
                }
                return bitmap;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap data) {
            super.onPostExecute(data);
            if (data == null) {
                listener.onError("Could not download signature");
            } else {
                listener.onSuccess(data, null);
            }
        }
    }
    //endregion

    //region AttachmentUpload

    private SaveAttachmentMultiAsyncTask multiAsyncTask;

    /**
     * handleMassItemAdditions must have run first, since this field is null until then.
     * cancel(true) interrupts the worker, and the item loop checks isCancelled before each item. A
     * cancelled AsyncTask skips onPostExecute, so onSuccess is not called.
     */
    public void cancelMassItemAdditions() {
        multiAsyncTask.cancel(true);
    }

    public void handleMassItemAdditions(IAscBooking activeBooking, ContentResolver contentResolver, ClipData data, SaveMultiAttachmentListener listener) {
        // Only the latest task is kept. A second call before the first finishes leaves the earlier
        // task beyond the reach of cancelMassItemAdditions.
        multiAsyncTask = new AttachmentApi.SaveAttachmentMultiAsyncTask(activeBooking, contentResolver, data, listener);
        multiAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Imports the items of a ClipData into the booking's job or quotation. URIs whose string
     * contains "image" are decoded and saved as photos, other URIs are saved as documents, and
     * plain text becomes a .txt document. onError is called from doInBackground and so runs on the
     * worker thread, while onProgress and onSuccess run on the main thread.
     */
    private class SaveAttachmentMultiAsyncTask extends AsyncTask<Void, String, String> {

        ClipData data;
        ContentResolver contentResolver;
        IAscBooking booking;
        SaveMultiAttachmentListener listener;

        /**
         * Per-item scratch state. It is reset at the start of every loop pass so nothing carries
         * over from one item to the next.
         */
        Uri uri;
        InputStream iStream;
        Bitmap b;
        String fileType, fileName;
        byte[] bytes;

        /**
         * Constructor.
         */
        public SaveAttachmentMultiAsyncTask(IAscBooking booking, ContentResolver contentResolver, ClipData data, SaveMultiAttachmentListener listener) {
            this.data = data;
            this.listener = listener;
            this.contentResolver = contentResolver;
            this.booking = booking;
        }

        private byte[] getBytes(InputStream inputStream) throws IOException {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            return byteBuffer.toByteArray();
        }

        @Override
        protected String doInBackground(Void... voids) {
            ClipData.Item item;
            // Cancellation is seen only between items. Example: with three items and a cancel
            // during the second, the second finishes and the third never starts.
            for (int i = 0; i < data.getItemCount() && !isCancelled(); i++) {
                uri = null;
                fileName = fileType = null;
                bytes = null;
                b = null;
                iStream = null;
                fileName = null;

                item = data.getItemAt(i);

                if (item.getUri() != null) {
                    handleUrl(item.getUri());
                } else if (item.getText() != null) {
                    handleText(item.getText().toString());
                } else if (item.getHtmlText() == null && item.getIntent() == null) {
                    // html text and intents are skipped without an error
                    listener.onError(new Exception(), null);
                }
            }

            // onSuccess receives this fixed "complete" string. Per-item failures have already gone
            // to onError.
            return "complete";
        }

        @Override
        protected void onProgressUpdate(String... s) {
            super.onProgressUpdate(s);
            // Each published value is a file name, shown while that item is being saved.
            listener.onProgress(s);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            listener.onSuccess(result);
        }


        private void handleUrl(Uri uri) {
            // Every outcome is reported through the listener, so without one the item is not
            // imported at all.
            if (listener == null) {
                return;
            }

            try {
                // getFileName rethrows query failures, which are reported here with the URI. It
                // returns "" when the provider has no row for the URI.
                fileName = getFileName(uri, contentResolver);
            } catch (Exception ex) {
                ex.printStackTrace();
                listener.onError(ex, uri);
                return;
            }

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // Maps the provider's MIME type to an extension, for example "application/pdf" to
            // "pdf". An unknown type gives null and the item is rejected. This extension, not the
            // MIME type, is later stored as the document's file type.
            fileType = mime.getExtensionFromMimeType(contentResolver.getType(uri));
            if (fileType == null) {
                listener.onError(new Exception(), uri);
                return;
            }

            // The branch depends on the URI text, not on the MIME type. A URI whose string
            // includes "image" is treated as a picture.
            if (uri.toString().contains("image")) {
                iStream = null;
                try {
                    iStream = contentResolver.openInputStream(uri);
                } catch (Exception e) {
                    listener.onError(e, uri);
                    return;
                }
                try {
                    // Errors are signalled by exception type. EmptyStackException marks an empty
                    // or unreadable stream and is sent without the URI.
                    // TransactionTooLargeException marks a stream whose available() reaches
                    // ConnectionApi.MAX_FILE_SIZE.
                    if (iStream != null && iStream.available() == 0) {
                        listener.onError(new EmptyStackException(), null);
                        iStream.close();
                    } else if (iStream != null && iStream.available() >= ConnectionApi.MAX_FILE_SIZE) {
                        listener.onError(new TransactionTooLargeException(), uri);
                        iStream.close();
                    } else if (iStream != null) {
                        // A stream that BitmapFactory cannot decode gives null, which is reported
                        // as a generic error with the URI.
                        b = BitmapFactory.decodeStream(iStream);
                        iStream.close();
                        if (b != null) {
                            publishProgress(fileName);
                            // The booking decides the owner. If it is linked to a job, the item
                            // belongs to the job ID with owner type JOB; otherwise it belongs to
                            // the quotation ID with type QUOTATION. The same rule applies to
                            // documents and text.
                            if (booking == null) {
                                // in case it has been de-identified from the main fragment in the meantime
                                listener.onError(new Exception(), null);
                                return;
                            } else if (booking.isLinkedToJob()) {
                                // PHOTO stores the bitmap as a compressed JPEG of type
                                // MOBILE_PHOTO.
                                AscoraApp.getAttachmentApi().saveJobPhoto(booking.getJobId(), EntityType.JOB.toString(), fileName, b, PHOTO, null);
                            } else {
                                AscoraApp.getAttachmentApi().saveJobPhoto(booking.getQuotationID(), EntityType.QUOTATION.toString(), fileName, b, PHOTO, null);
                            }

                            // saveJobPhoto does not recycle its bitmap, so this task frees the
                            // bitmap it decoded. The ID that saveJobPhoto returns is not checked.
                            if (b != null && !b.isRecycled()) {
                                b.recycle();
                            }
                        } else {
                            listener.onError(new Exception(), uri);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(new EmptyStackException(), null);
                }
            } else {
                try {
                    iStream = contentResolver.openInputStream(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e, uri);
                    return;
                }
                try {
                    if (iStream != null && iStream.available() == 0) {
                        listener.onError(new EmptyStackException(), null);
                        iStream.close();
                    } else if (iStream != null && iStream.available() >= ConnectionApi.MAX_FILE_SIZE) {
                        listener.onError(new TransactionTooLargeException(), uri);
                        iStream.close();
                    } else if (iStream != null) {

                        // Documents are streamed straight from the provider into the cache copy,
                        // so no full byte array of the file is held.
                        publishProgress(fileName);

                        if (booking == null) {
                            // in case it has been de-identified from the main fragment in the meantime
                            listener.onError(new Exception(), null);
                            iStream.close();
                            return;
                        } else if (booking.isLinkedToJob()) {
                            AscoraApp.getAttachmentApi().saveJobDocument(booking.getJobId(), EntityType.JOB.toString(), fileName, iStream, DOCUMENT, null, fileType);
                        } else {
                            AscoraApp.getAttachmentApi().saveJobDocument(booking.getQuotationID(), EntityType.QUOTATION.toString(), fileName, iStream, DOCUMENT, null, fileType);
                        }

                        // saveJobDocument reads the stream to its end but leaves closing it to
                        // this caller.
                        iStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(new EmptyStackException(), null);
                }
            }
        }

        private void handleText(String text) {
            Date createdDate;

            if (text != null) {
                // Picks the first free name in the external cache root: "New Document.txt", then
                // "New Document(1).txt", then "New Document(2).txt" and so on.
                String name = getFileName("New Document.txt");

                createdDate = new Date();

                publishProgress(name);

                // Here booking is used without the null check that handleUrl makes, so it must be
                // set. The text is encoded with the platform default charset and stored with file
                // type "txt".
                saveJobDocument(booking.isLinkedToJob() ? booking.getJobId() : booking.getQuotationID(), (booking.isLinkedToJob() ? EntityType.JOB : EntityType.QUOTATION).toString(), name, text.getBytes(), DOCUMENT, createdDate, "txt");
            }
        }
    }

    /**
     * @param entityOwnerID:   ID of the owning entity
     * @param entityOwnerType: type of entity the file must be attached to
     * @param fileName         the name of the file as it appears in the api
     * @param bytes            the data to be saved to file
     * @param type             only DOCUMENT saves the data
     * @param createDate       date the file was created. can be set to null for the date to be set to the current date
     * @param mimeType         the file type stored with the attachment
     */
    public String saveJobDocument(String entityOwnerID, String entityOwnerType, String fileName, byte[] bytes, int type, Date createDate, String mimeType) {
        // Null bytes return "" and create no row. For any type other than DOCUMENT, the row is
        // inserted with no file, name, size or file type. getAttachments skips rows without a
        // size, so such a row is not listed.
        if (bytes == null) {
            return "";
        }

        BinaryData binaryData = new BinaryData(UUIDGenerator.generate());
        binaryData.setLocalModifiedOn(new Date());
        binaryData.setLastModifiedByUser(AscoraApp.getCachedUserId());
        binaryData.setArchived(false);
        binaryData.setArchivedOn(null);
        binaryData.setUploadRequired(true);
        // A null createDate means the current time.
        binaryData.setCreatedOn(createDate == null ? new Date() : createDate);
        binaryData.setIsNewlyCreated(true);
        binaryData.setEntityOwnerID(entityOwnerID);
        binaryData.setEntityOwnerType(entityOwnerType);

        if (type == DOCUMENT) {
            // saveBinaryDataToFile writes both the cache copy and the files-directory copy, and
            // the row is inserted afterwards.
            AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryData.getBinaryDataID(), bytes);
            binaryData.setBinaryDataSizeBytes(bytes.length);
            binaryData.setBinaryDataName(fileName);
            binaryData.setFileType(mimeType);
            binaryData.setBinaryDataType(BinaryDataTypeEnum.GENERAL.toInt());
        }

        //save into database
        AscoraApp.getDaoSession().getBinaryDataDao().insert(binaryData);
        //save into device
        saveToInternalStorage(binaryData);
        return binaryData.getBinaryDataID();
    }

    /**
     * @param entityOwnerID:   ID of the owning entity
     * @param entityOwnerType: type of entity the file must be attached to
     * @param fileName         the name of the file as it appears in the api
     * @param iStream          the data to be saved to file
     * @param type             only DOCUMENT saves the data
     * @param createDate       date the file was created. can be set to null for the date to be set to the current date
     * @param mimeType         the file type stored with the attachment
     */
    public String saveJobDocument(String entityOwnerID, String entityOwnerType, String fileName, InputStream iStream, int type, Date createDate, String mimeType) {
        // Works like the byte-array form, but the stream is copied only into the external cache
        // folder, not the files directory. The caller keeps ownership of the stream and must close
        // it.
        if (iStream == null) {
            return "";
        }

        BinaryData binaryData = new BinaryData(UUIDGenerator.generate());
        binaryData.setLocalModifiedOn(new Date());
        binaryData.setLastModifiedByUser(AscoraApp.getCachedUserId());
        binaryData.setArchived(false);
        binaryData.setArchivedOn(null);
        binaryData.setUploadRequired(true);
        binaryData.setCreatedOn(createDate == null ? new Date() : createDate);
        binaryData.setIsNewlyCreated(true);
        binaryData.setEntityOwnerID(entityOwnerID);
        binaryData.setEntityOwnerType(entityOwnerType);

        if (type == DOCUMENT) {
            BigDecimal dataSize = AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryData.getBinaryDataID(), iStream);
            // The size comes from the written file's length. A failed write makes
            // saveBinaryDataToFile return -1, and that -1 is stored as the size.
            binaryData.setBinaryDataSizeBytes(dataSize.toBigInteger().intValue());
            binaryData.setBinaryDataName(fileName);
            binaryData.setFileType(mimeType);
            binaryData.setBinaryDataType(BinaryDataTypeEnum.GENERAL.toInt());
        }

        //save into database
        AscoraApp.getDaoSession().getBinaryDataDao().insert(binaryData);
        //save into device
        saveToInternalStorage(binaryData);
        return binaryData.getBinaryDataID();
    }
    //endregion

    /**
     * @param entityOwnerID:    ID of the owning entity
     * @param entityOwnerType:  type of entity the photo must be attached to
     * @param fileName:         name of the photo
     * @param bitmap            the bitmap to be saved
     * @param type              SIGNATURE (0), PHOTO (1), CUSTOM_FORM (3), SUPPLY_IMAGE (4), KIT_IMAGE (5)
     * @param createdDate:      the date the photo was created. ok to put null here too in which case it is put to the current date
     */
    public String saveJobPhoto(String entityOwnerID, final String entityOwnerType, String fileName, Bitmap bitmap, int type, Date createdDate) {
        //check that all required information is present
        if (bitmap == null || bitmap.isRecycled()) {
            // Returns the new row's ID, or "" on failure; callers such as SaveAttachmentAsyncTask
            // test for an empty result. A null or recycled bitmap is logged at information level
            // and gives "".
            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.INFORMATION, "BINARY_DATA", "Binary data for " + entityOwnerID + " of type " + entityOwnerType + " was either null or recycled");
            return "";
        }

        //If save is of detail image type (SUPPLY_IMAGE or KIT_IMAGE), so need to remove any existing first
        if ((type == SUPPLY_IMAGE || type == KIT_IMAGE) && entityOwnerID != null) {
            // Detail images allow one per owner. The first image of the owner's supply or kit
            // image type is removed before the new one is made. removeAttachment deletes rows
            // still awaiting upload and archives the rest.
            BinaryData binaryData = getAttachmentUsingEntityOwnerID(entityOwnerID, EntityType.fromString(entityOwnerType));

            if (binaryData != null) {
                removeAttachment(binaryData.getBinaryDataID());
            }
        }

        //create new instance
        BinaryData binaryData = new BinaryData(UUIDGenerator.generate());
        binaryData.setLocalModifiedOn(new Date());
        binaryData.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        binaryData.setArchived(false);
        binaryData.setArchivedOn(null);
        binaryData.setUploadRequired(true);
        binaryData.setCreatedOn(createdDate == null ? new Date() : createdDate);
        binaryData.setIsNewlyCreated(true);
        binaryData.setEntityOwnerID(entityOwnerID);
        binaryData.setEntityOwnerType(entityOwnerType);

        try {
            if (type == SIGNATURE) {
                //get PNG byte array from bitmap
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Signatures are kept as PNG, which is lossless, so pen strokes are stored
                // exactly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryData.getBinaryDataID(), baos.toByteArray());
                binaryData.setBinaryDataSizeBytes(baos.toByteArray().length);
                binaryData.setBinaryDataName(fileName);
                binaryData.setFileType("image/png");
                binaryData.setBinaryDataType(BinaryDataTypeEnum.SIGNATURE.toInt());
            } else if (type == PHOTO || type == CUSTOM_FORM || type == SUPPLY_IMAGE || type == KIT_IMAGE) {
                int photoWidth = bitmap.getWidth();
                int photoHeight = bitmap.getHeight();

                // Every other photo kind is re-encoded as JPEG through
                // AttachmentUtils.compressPhoto, and the stored size is that of the compressed
                // bytes. The name keeps whatever extension the caller passed, even though the file
                // type is "image/jpg".
                byte[] resizedBytes = AttachmentUtils.compressPhoto(bitmap, null, Bitmap.CompressFormat.JPEG);

                AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryData.getBinaryDataID(), resizedBytes);
                binaryData.setBinaryDataSizeBytes(resizedBytes.length);
                binaryData.setBinaryDataName(fileName);
                binaryData.setFileType("image/jpg");

                // The attachment kind picks the BinaryDataTypeEnum value, and PHOTO falls through
                // to MOBILE_PHOTO. getAttachmentUsingEntityOwnerID filters on this type when it
                // replaces supply and kit images.
                if (type == CUSTOM_FORM) {
                    binaryData.setBinaryDataType(BinaryDataTypeEnum.CUSTOM_FORM.toInt());
                } else if (type == SUPPLY_IMAGE) {
                    binaryData.setBinaryDataType(BinaryDataTypeEnum.SupplyProductImage.toInt());
                } else if (type == KIT_IMAGE) {
                    binaryData.setBinaryDataType(BinaryDataTypeEnum.KitProductImage.toInt());
                } else {
                    binaryData.setBinaryDataType(BinaryDataTypeEnum.MOBILE_PHOTO.toInt());
                }
            }

            System.gc();
            // The row is inserted only after the bytes are written, and then copied to the
            // external cache root. A type code outside the listed ones still gets here and inserts
            // a row with no data.
            AscoraApp.getDaoSession().getBinaryDataDao().insert(binaryData);
            saveToInternalStorage(binaryData);
            return binaryData.getBinaryDataID();
        } catch (Exception ex) {
            // Exceptions are logged with the owner and type and turned into "", with a null
            // message replaced by an empty one. A detail image removed above stays removed even
            // when this save fails.
            String message = "";
            if (ex.getMessage() != null) {
                message = ex.getMessage();
            }

            AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.INFORMATION, "BINARY_DATA", "Binary data for " + entityOwnerID + " of type " + entityOwnerType + " exception caught : " + message);
            return "";
        }
    }

    /**
     * Writes two identical copies named by the ID. One sits in the external cache's BinaryByteData
     * folder and is read by getBinaryDataFromFile; the other sits in the internal files directory
     * and is preferred by getFileFromBinaryData. Write failures are only logged, and callers
     * detect them through doesBinaryDataFileExist.
     */
    public void saveBinaryDataToFile(String binaryDataID, byte[] binaryData) {
        saveToCache(binaryDataID, binaryData);
        saveToFile(binaryDataID, binaryData);
    }

    private void saveToCache(String binaryDataID, byte[] binaryData) {
        File externalCacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        // Any earlier file is deleted first, so createNewFile starts from an empty file.
        if (externalCacheDir.exists()) {
            externalCacheDir.delete();
        }
        try {
            externalCacheDir.createNewFile();
            FileOutputStream fos = new FileOutputStream(externalCacheDir);
            fos.write(binaryData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogAsc.d(binaryDataID + " Unable to write to file");
        }
    }

    private void saveToFile(String binaryDataID, byte[] binaryData) {
        File cacheDir = new File(getBinaryByteDataFileDirectory(), binaryDataID);
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        try {
            cacheDir.createNewFile();
            FileOutputStream fos = new FileOutputStream(cacheDir);
            fos.write(binaryData);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogAsc.d(binaryDataID + " Unable to write to file");
        }
    }

    /**
     * Stream form that copies in 4 KB chunks into the cache folder only. It returns the written
     * length, or -1 on IOException, and reads to the end of the stream without closing it.
     */
    public BigDecimal saveBinaryDataToFile(String binaryDataID, InputStream inputStream) {
        File fileSaveDirectory = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        if (fileSaveDirectory.exists()) {
            fileSaveDirectory.delete();
        }
        try {
            fileSaveDirectory.createNewFile();
            FileOutputStream fos = new FileOutputStream(fileSaveDirectory);
            try {
                int number;
                byte[] buffer = new byte[4096];

                while ((number = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, number);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogAsc.d(binaryDataID + " Unable to write to file");
            return new BigDecimal(-1);
        }

        return new BigDecimal(fileSaveDirectory.length());
    }

    public File getBinaryByteDataCacheDirectory() {
        // The folder is created on first use, so callers can write into it directly.
        File cacheDir = new File(getCacheDirectory().getAbsolutePath() + "/BinaryByteData/");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public File getBinaryByteDataFileDirectory() {
        // This internal counterpart lives under getFilesDir rather than the external cache.
        File fileSaveDirectory = new File(getFileDirectory().getAbsolutePath() + "/BinaryByteData/");
        if (!fileSaveDirectory.exists()) {
            fileSaveDirectory.mkdirs();
        }
        return fileSaveDirectory;
    }

    public boolean doesBinaryDataFileExist(String binaryDataID) {
        // Checks the cache copy only. A file present solely in the files directory counts as
        // missing.
        File CacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        return CacheDir.exists();
    }

    public int deleteBinaryDataFile(String binaryDataID) {
        // Returns -1 only when a SecurityException is thrown. A missing file still returns 0,
        // because the result of delete is not consulted.
        File CacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        try {
            CacheDir.delete();
        } catch (SecurityException e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    public byte[] getBinaryDataFromFile(String binaryDataID) {
        BinaryData binaryData = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryDataID);
        File cacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        // The array is sized from the file length. For a missing file that length is 0, but
        // opening the file then throws FileNotFoundException and null is returned. One read call
        // is used to fill the array.
        byte[] bytes = new byte[(int) cacheDir.length()];
        try {
            FileInputStream inputStream = new FileInputStream(cacheDir);
            inputStream.read(bytes);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogAsc.d(binaryDataID + " Unable to write to file");
            return null;
        }

        return bytes;
    }

    public InputStream getInputStreamFromFile(String binaryDataID) {
        // Returns an open stream on the cache copy, or null if the copy is missing. The caller
        // must close the stream, as saveToInternalStorage does.
        File cacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
            LogAsc.d(binaryDataID + " Unable to write to file");
            return null;
        }

        return inputStream;
    }

    public File getFileFromBinaryData(String binaryDataID) {
        // Prefers the internal files-directory copy, falls back to the cache copy, and returns
        // null when neither exists.
        File cacheDir = new File(getBinaryByteDataFileDirectory(), binaryDataID);
        if (!cacheDir.exists()) {
            cacheDir = new File(getBinaryByteDataCacheDirectory(), binaryDataID);
        }
        return cacheDir.exists() ? cacheDir : null;
    }

    private String getFileName(String fileName) {
        // Returns null for a name without a dot. Otherwise it adds "(n)" before the extension
        // until the name is free in the external cache root. Example: if "a.txt" and "a(1).txt"
        // both exist, the result is "a(2).txt".
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            File file = new File(getCacheDirectory(), fileName);
            String newName = fileName;
            int w = 1;
            while (file.exists()) {
                newName = fileName.substring(0, i) + "(" + w + ")" + fileName.substring(i, fileName.length());
                w++;
                file = new File(getCacheDirectory(), newName);
            }
            return newName;
        }
        return null;
    }

    private String getFileName(Uri uri, ContentResolver contentResolver) {
        if (uri == null) {
            return null;
        }

        String fileName = "";
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            if (uri.getPath() != null) {
                File f = new File(uri.getPath());
                fileName = f.getName();
                long nLengthFile = f.length();
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            try {
                Cursor returnCursor =
                        contentResolver.query(uri, null, null, null, null);

                if (returnCursor != null && returnCursor.moveToFirst()) {
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    fileName = returnCursor.getString(nameIndex);
                    long nLengthFile = returnCursor.getLong(sizeIndex);
                    returnCursor.close();
                } else {
                    return "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
        }

        // Other schemes leave the name as "", which has no dot and is returned as is. A dotted
        // name gets the same "(n)" suffix against the external cache root as getFileName(String).
        // A name without a dot is returned unchanged.
        if (fileName != null) {
            int i = fileName.lastIndexOf(".");
            if (i != -1) {
                File file = new File(getCacheDirectory(), fileName);
                String newName = fileName;
                int w = 1;
                while (file.exists()) {
                    newName = fileName.substring(0, i) + "(" + w + ")" + fileName.substring(i, fileName.length());
                    w++;
                    file = new File(getCacheDirectory(), newName);
                }
                return newName;
            }

            return fileName;
        }

        return null;
    }

    //get attachments, confidential attachments included
    public List<BinaryData> getAttachments(String entityOwnerID, String entityOwnerType) {
        // Lists an owner's unarchived attachments with a known, non-zero size, sorted by name,
        // leaving out rows that isSignatureFile marks. Signatures and rows without data therefore
        // never appear, while confidential rows are included.
        List<BinaryData> resultsFromDB = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(entityOwnerID),
                        BinaryDataDao.Properties.EntityOwnerType.eq(entityOwnerType),
                        BinaryDataDao.Properties.Archived.eq(false),
                        BinaryDataDao.Properties.BinaryDataSizeBytes.isNotNull())
                .orderAsc(BinaryDataDao.Properties.BinaryDataName).list();
        List<BinaryData> results = new LinkedList<>();

        for (BinaryData model : resultsFromDB) {
            // The query already drops null sizes. The loop adds the zero-size filter and the
            // signature filter.
            if (model.getBinaryDataSizeBytes() != null && model.getBinaryDataSizeBytes().intValue() != 0 && !model.isSignatureFile()) {
                results.add(model);
            }
        }
        return results;
    }

    public List<BinaryData> getAttachmentsForDetailImage(String entityOwnerID, String entityOwnerType) {
        // Unlike getAttachments, this has no size or signature filter. It returns every unarchived
        // row of the owner, including rows whose bytes were never written.
        return AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(entityOwnerID),
                        BinaryDataDao.Properties.EntityOwnerType.eq(entityOwnerType),
                        BinaryDataDao.Properties.Archived.eq(false))
                .orderAsc(BinaryDataDao.Properties.BinaryDataName).list();
    }

    //get attachments, confidential ones excluded
    public List<BinaryData> getNonConfidentialAttachments(String entityOwnerID, String entityOwnerType) {
        List<BinaryData> resultsFromDB = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(entityOwnerID),
                        BinaryDataDao.Properties.EntityOwnerType.eq(entityOwnerType),
                        BinaryDataDao.Properties.Archived.eq(false),
                        BinaryDataDao.Properties.BinaryDataSizeBytes.isNotNull())
                .orderAsc(BinaryDataDao.Properties.BinaryDataName).list();
        List<BinaryData> results = new LinkedList<>();

        for (BinaryData model : resultsFromDB) {
            // Uses the same filters as getAttachments plus the confidential flag, as judged by
            // AscUtils.isTrue.
            if (model.getBinaryDataSizeBytes() != null && model.getBinaryDataSizeBytes().intValue() != 0 && !model.isSignatureFile() && !AscUtils.isTrue(model.getConfidential())) {
                results.add(model);
            }
        }
        return results;
    }

    /**
     * Shows the Base64 thumbnail stored on the row without opening the full image file.
     */
    public void createBitMapUsingThumbnail(String binaryDataID, GetAttachmentListener listener) {
        CreateBitmapUsingThumbnailAsyncTask task = new CreateBitmapUsingThumbnailAsyncTask(binaryDataID, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void getPhotoAsync(String binaryDataID, GetAttachmentListener getAttachmentListener, AttachmentType type) {
        GetPhotoAsyncTask asyncTask = new GetPhotoAsyncTask(getAttachmentListener, binaryDataID, type);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads a full-size bitmap and a preview for one attachment and returns both. It recycles the
     * one the AttachmentType did not ask for: PREVIEW frees the original and ORIGINAL frees the
     * preview. For those two types the listener gets one recycled bitmap and must use only the
     * requested one.
     */
    private class GetPhotoAsyncTask extends AsyncTask<Void, String, Bitmap[]> {
        private GetAttachmentListener listener;
        private String attachmentID;
        private AttachmentType type;

        private GetPhotoAsyncTask(GetAttachmentListener listener, String attachmentID, AttachmentType type) {
            this.listener = listener;
            this.attachmentID = attachmentID;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onPreLoaded();
            }
        }

        @Override
        protected Bitmap[] doInBackground(Void... voids) {
            Bitmap original;
            Bitmap preview;
            try {
                BinaryData attachment = getAscAttachment(attachmentID);
                // First looks under the external cache's /Binary/<ID>/ folder for a file named by
                // the ID, then for one named by getSafeBinaryDataName. If neither exists, it falls
                // back to the cache copy in BinaryByteData.
                String binaryDirectory = getCacheDirectory().getAbsolutePath() + "/Binary/" + attachment.getBinaryDataID();
                // the file is stored either under its ID or under its safe name
                File file = new File(binaryDirectory, attachment.getBinaryDataID());
                boolean savedUnderID = file.exists();
                if (!savedUnderID) {
                    file = new File(binaryDirectory, attachment.getSafeBinaryDataName());
                }

                if (file.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // storedName repeats the choice made above, so decodeFile opens the same file
                    // whose existence was checked.
                    String storedName = savedUnderID ? attachment.getBinaryDataID() : attachment.getSafeBinaryDataName();
                    original = BitmapFactory.decodeFile(binaryDirectory + "/" + storedName, options);
                } else {
                    byte[] bytes = AscoraApp.getAttachmentApi().getBinaryDataFromFile(attachment.getBinaryDataID());
                    // A missing cache copy leaves bytes null, and the resulting exception ends in
                    // a null result and the error callback. A missing row for attachmentID ends
                    // the same way.
                    original = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                // resizeToPreview works from the decoded original, so both bitmaps exist until the
                // switch frees one of them.
                preview = AttachmentUtils.resizeToPreview(original, Bitmap.CompressFormat.JPEG);

                // free the bitmap that was not asked for
                switch (type) {
                    case PREVIEW:
                        if (!original.isRecycled()) {
                            original.recycle();
                        }
                        break;
                    case ORIGINAL:
                        if (!preview.isRecycled()) {
                            preview.recycle();
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                return null;
            }
            return new Bitmap[]{original, preview};
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            // At most one callback fires, because the listener is cleared after use.
            if (bitmaps != null) {
                if (listener != null) {
                    listener.onSuccess(bitmaps[0], bitmaps[1]);
                    listener = null;
                }
            } else {
                if (listener != null) {
                    listener.onError("Could not view photo :(");
                    listener = null;
                }
            }
        }
    }

    /**
     * Static, so it reaches the API through AscoraApp rather than an outer instance. It decodes
     * the Base64 thumbnail stored on the row, such as the one createBinaryDataForTempAnswer sets,
     * and passes it as the preview with a null original. The listener is used in onPostExecute
     * without a null check, so it must be set.
     */
    private static class CreateBitmapUsingThumbnailAsyncTask extends AsyncTask<Void, Void, Bitmap> {
        String binaryDataID;
        GetAttachmentListener listener;

        private CreateBitmapUsingThumbnailAsyncTask(String binaryDataID, GetAttachmentListener listener) {
            this.binaryDataID = binaryDataID;
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onPreLoaded();
            }
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            BinaryData attachment = AscoraApp.getAttachmentApi().getAscAttachment(binaryDataID);
            if (attachment != null) {
                String thumbnail = attachment.getThumbnail();
                if (thumbnail != null) {
                    try {
                        byte[] bytes = Base64.decode(thumbnail, Base64.DEFAULT);
                        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    } catch (Exception ex) {
                        ex.getMessage();
                        return null;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                listener.onSuccess(null, bitmap);
                listener = null;
            } else {
                listener.onError("Could not view photo :(");
                listener = null;
            }
        }
    }

    public void removeAttachment(String binaryDataID) {
        // Rows still flagged for upload are deleted from the database. Other rows are archived
        // with the time and user, and their in-memory bytes, bitmap and selection are cleared
        // before the update. Either way the row drops out of every query here that requires
        // Archived to be false.
        BinaryData ascAttachment = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryDataID);
        if (ascAttachment == null) {
            return;
        }
        if (ascAttachment.isUploadRequired()) {
            AscoraApp.getDaoSession().getBinaryDataDao().delete(ascAttachment);
        } else {
            ascAttachment.setArchivedOn(new Date());
            ascAttachment.setArchived(true);
            ascAttachment.setLastModifiedByUser(AscoraApp.getCachedUserId());
            ascAttachment.setLocalModifiedOn(new Date());
            ascAttachment.setBinaryData(null);
            ascAttachment.setPhotoBitmap(null);
            ascAttachment.setIsSelected(null);
            AscoraApp.getDaoSession().getBinaryDataDao().update(ascAttachment);
        }
        // Next it deletes the BinaryByteData cache copy and the copy in the external cache root.
        // The files-directory copy is removed only by removeDataFromFileDirectory.
        deleteBinaryDataFile(ascAttachment.getBinaryDataID());
        removeAttachmentFileFromStorage(ascAttachment);
    }

    /**
     * Removes attachment file from the cache directory, stored either under its ID or its name
     *
     * @param model
     */
    public void removeAttachmentFileFromStorage(BinaryData model) {
        // Tries the ID first and the stored name second, so at most one file is deleted.
        File file = new File(getCacheDirectory(), model.getBinaryDataID());
        if (!file.exists()) {
            file = new File(getCacheDirectory(), model.getBinaryDataName());
        }
        if (file.exists()) {
            file.delete();
        }
    }

    public void uploadPhotos(ASCActivity context, List<String> binaryDataIDs) {
        // The check counts every pending, unarchived row, not just the given IDs. The given list
        // is therefore enqueued whenever anything at all is pending. Without an activity, no
        // message is shown and the running-sync check is skipped.
        if (getNrAttachToUpdate() == 0) {
            if (context != null) {
                SnackHelper.Companion.say(context.getView(), R.string.no_photos_to_update);
            }
            return;
        }
        if (context != null && context.isSyncAttachmentRunning()) {
            SnackHelper.Companion.say(context.getView(), R.string.still_updating_photos);
            return;
        }

        Intent intent = new Intent();
        // The service reads the IDs from the "binaryDataList" extra, which needs an ArrayList.
        intent.putStringArrayListExtra("binaryDataList", new ArrayList<>(binaryDataIDs));
        AttachmentsService.Companion.enqueueWork(intent);
    }

    public void uploadTempPhoto(String binaryDataID) {
        Intent intent = new Intent();
        // Enqueues one ID with "sendToReceiver" set, and skips both the pending-count check and
        // the running-sync check.
        intent.putStringArrayListExtra("binaryDataList", CollectionsKt.arrayListOf(binaryDataID));
        intent.putExtra("sendToReceiver", true);
        AttachmentsService.Companion.enqueueWork(intent);
    }

    public void uploadPhoto(ASCActivity context, String... binaryDataIDs) {
        uploadPhotos(context, new LinkedList<>(Arrays.asList(binaryDataIDs)));
    }

    public void uploadAllPhotos(ASCActivity context) {
        // Collects every unarchived row flagged for upload and enqueues them through uploadPhotos.
        List<BinaryData> photos = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.UploadRequired.eq(true),
                        BinaryDataDao.Properties.Archived.eq(false)).list();

        List<String> list = new LinkedList<>();
        for (BinaryData attachment : photos) {
            list.add(attachment.getBinaryDataID());
        }
        uploadPhotos(context, list);
    }

    public Single<GenericResponse<Boolean>> uploadAllPhotos() {
        // The ID query runs when the Single is subscribed, not when this method is called, so each
        // subscription sees the pending rows as they are at that time.
        return Single.create((SingleEmitter<List<String>> singleEmitter) -> singleEmitter.onSuccess(getBinaryDataIdsRequiringUpload()))
                .flatMap(this::uploadPhotos);
    }

    private Single<GenericResponse<Boolean>> uploadPhotos(List<String> binaryDataIDs) {
        return Single.create(singleEmitter -> {
            // Having nothing pending counts as success. A sync already running gives a Failure
            // response, not an error.
            if (getNrAttachToUpdate() == 0) {
                singleEmitter.onSuccess(new GenericResponse.Success<>(true));
                return;
            }

            if (AttachmentsService.Companion.isSyncing()) {
                singleEmitter.onSuccess(new GenericResponse.Failure("I am still uploading photos"));
                return;
            }

            // wait for the service to report the result of this sync
            CountDownLatch latch = new CountDownLatch(1);
            // A random syncId ties this call to its completion event. Only a pair whose first
            // value equals it sets the result, so results of other syncs are ignored.
            String syncId = UUID.randomUUID().toString();
            AtomicReference<Disposable> disposable = new AtomicReference<>();
            AtomicReference<GenericResponse<Boolean>> result = new AtomicReference<>();
            Intent intent = new Intent();
            intent.putStringArrayListExtra("binaryDataList", new ArrayList<>(binaryDataIDs));
            intent.putExtra("syncId", syncId);
            AttachmentsService.Companion.enqueueWork(intent);
            // Completion is observed on the main scheduler while the emitting thread blocks on the
            // latch. This Single must therefore be subscribed on a background thread. Subscribed
            // on the main thread, the callback could not run, and the wait would last the full
            // five minutes.
            disposable.set((AttachmentsService.Companion.getSyncCompleted())
                    .subscribeOn(scheduleProvider.io())
                    .observeOn(scheduleProvider.main())
                    .subscribe(pair -> {
                        if (syncId.equals(pair.getFirst())) {
                            result.set(pair.getSecond());
                            latch.countDown();
                            if (disposable.get() != null) {
                                disposable.get().dispose();
                            }
                        }
                    }));
            // After five minutes without a matching event the result is still null, which turns
            // into an IllegalStateException.
            latch.await(5, TimeUnit.MINUTES);
            GenericResponse<Boolean> syncResult = result.get();

            if (syncResult != null) {
                singleEmitter.onSuccess(syncResult);
            } else {
                singleEmitter.onError(new IllegalStateException("Could not upload attachments"));
            }
        });
    }

    private List<String> getBinaryDataIdsRequiringUpload() {
        List<BinaryData> photos = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.UploadRequired.eq(true),
                        BinaryDataDao.Properties.Archived.eq(false)).list();

        List<String> list = new LinkedList<>();
        for (BinaryData attachment : photos) {
            list.add(attachment.getBinaryDataID());
        }

        return list;
    }

    public long getNrAttachToUpdate() {
        // Counts unarchived rows still flagged for upload. Both uploadPhotos methods use this
        // count to decide whether there is anything to send.
        return AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.UploadRequired.eq(true),
                        BinaryDataDao.Properties.Archived.eq(false)).count();
    }
    //endregion


    //region Download Photos
    public interface DownloadPhotoListener {
        void onLoadStarted();

        void onLoadSuccess(String binaryDataID);

        void onLoadError(String error);
    }

    public void downloadAttachment(String binaryDataID, DownloadPhotoListener downloadPhotoListener) {
        DownloadAsyncTask downloadBinaryData = new DownloadAsyncTask(downloadPhotoListener, binaryDataID);
        downloadBinaryData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Downloads an attachment's bytes, stores them as both copies, writes the row back and
     * refreshes the copy in the external cache root. Success is judged by whether the cache copy
     * exists afterwards. Listener calls run on the main thread.
     */
    private class DownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private String binaryDataID;
        private DownloadPhotoListener listener;

        public DownloadAsyncTask(DownloadPhotoListener downloadPhotoListener, String binaryDataID) {
            this.listener = downloadPhotoListener;
            this.binaryDataID = binaryDataID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onLoadStarted();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                BinaryData binaryData = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryDataID);
                byte[] image = getAttachmentBytes(binaryDataID);
                AscoraApp.getAttachmentApi().saveBinaryDataToFile(binaryDataID, image);
                // saveBinaryDataToFile only logs failures, so this existence check is what turns a
                // failed write into false.
                if (!AscoraApp.getAttachmentApi().doesBinaryDataFileExist(binaryDataID)) {
                    return false;
                }
                AscoraApp.getDaoSession().getBinaryDataDao().update(binaryData);
                AttachmentApi.this.saveToInternalStorage(binaryData);
            } catch (IOException e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (listener != null) {
                if (success) {
                    listener.onLoadSuccess(binaryDataID);
                } else {
                    listener.onLoadError("Could not load photo. Try again.");
                }
            }
        }
    }

    private byte[] getAttachmentBytes(String binaryDataID) throws IOException {
        BinaryData binaryData = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryDataID);
        URL endpoint = new URL(com.selbeto.ascora.utils.ApiAddress.SYNC_DOWNLOAD);
        HttpURLConnection urlConnection = (HttpURLConnection) endpoint.openConnection();

        // POSTs a JSON body naming the attachment and the user to the sync download endpoint, with
        // 50-second connect and read timeouts. It returns the raw response body.
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setReadTimeout(50000);
        urlConnection.setConnectTimeout(50000);
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Accept", "application/json");
        urlConnection.setRequestMethod("POST");

        // Sending post data
        OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
        writer.write(generateJsonRequestObj(binaryDataID).toString());
        writer.flush();

        // Buffer
        ByteArrayOutputStream byteArrayBuffer = new ByteArrayOutputStream();

        InputStream inputStream = null;

        try {
            inputStream = urlConnection.getInputStream();
            int nrDataRead;

            // Read the response in chunks into the buffer
            byte[] chunk = new byte[4096];
            // Reads in 4 KB chunks until read returns 0 or -1.
            while ((nrDataRead = inputStream.read(chunk)) > 0) {
                byteArrayBuffer.write(chunk, 0, nrDataRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        // For JPG, PNG and PDF rows the body is run through decodeByteArray. An exception there
        // returns null instead of the bytes.
        if (binaryData.isJPGFile() || binaryData.isPNGFile() || binaryData.isPdfFile()) {
            try {
                byte[] dataArray = byteArrayBuffer.toByteArray();
                Bitmap b = BitmapFactory.decodeByteArray(dataArray, 0, byteArrayBuffer.toByteArray().length);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        return byteArrayBuffer.toByteArray();
    }

    private JSONObject generateJsonRequestObj(String binaryDataID) {
        JSONObject json = new JSONObject();

        try {
            // The keys are the column names from the DAO properties, so renaming those properties
            // changes the request body.
            json.put(BinaryDataDao.Properties.BinaryDataID.name, binaryDataID);
            json.put(UserDao.Properties.UserID.name, AscoraApp.getCachedUserId());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    public BinaryData getAscAttachment(String binaryDataID) {
        // Loading resets the selection flag to false on the returned entity.
        BinaryData binaryData = AscoraApp.getDaoSession().getBinaryDataDao().load(binaryDataID);
        if (binaryData != null) {
            binaryData.setIsSelected(false);
        }
        return binaryData;
    }
    //endregion

    public String saveToInternalStorage(String binaryDataName, byte[] answerData) {
        // Writes raw bytes into the external cache root under the given name, replacing any file
        // already there. It returns the path even when the write failed.
        File cacheDir = new File(getCacheDirectory(), binaryDataName);
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(cacheDir);
            outputStream.write(answerData);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDir.getAbsolutePath();
    }

    public String saveToInternalStorage(BinaryData binaryData) {
        // Builds the user-facing copy in the external cache root, under getBinaryDataSaveName,
        // from the BinaryByteData cache copy. It returns null only when that cache copy is
        // missing. Other failures are printed and the path is still returned.
        File cacheDir = new File(getCacheDirectory(), binaryData.getBinaryDataSaveName());
        if (cacheDir.exists()) {
            cacheDir.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(cacheDir);
            InputStream inputStream = AscoraApp.getAttachmentApi().getInputStreamFromFile(binaryData.getBinaryDataID());
            if (inputStream == null) {
                return null;
            }
            try {
                // JPG and PNG rows are decoded and re-encoded at quality 100. Every other type is
                // copied byte for byte in 4 KB chunks.
                if (binaryData.isJPGFile()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } else if (binaryData.isPNGFile()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else {
                    byte[] buf = new byte[4096];
                    int len;

                    while ((len = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, len);
                    }
                }
            } finally {
                outputStream.close();
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheDir.getAbsolutePath();
    }

    public File getCacheDirectory() {
        ContextWrapper cw = new ContextWrapper(AscoraApp.getAppContext());
        // This root holds the user-facing copies and the BinaryByteData cache folder, and the
        // getFileName methods check it for name collisions.
        return cw.getExternalCacheDir();
    }

    public File getFileDirectory() {
        ContextWrapper cw = new ContextWrapper(AscoraApp.getAppContext());
        // Internal app storage that holds the second BinaryByteData copy.
        return cw.getFilesDir();
    }

    public void renameAttachment(BinaryData binaryData, String newName) {
        // renameAttachment keeps the stored extension through createBinaryDataName, while rename
        // below stores newName exactly. Both change only the row; no file on disk is renamed.
        binaryData.setBinaryDataName(createBinaryDataName(binaryData, newName));
        binaryData.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        binaryData.setLocalModifiedOn(new Date());
        //updates database
        AscoraApp.getDaoSession().getBinaryDataDao().update(binaryData);
    }

    public void rename(BinaryData binaryData, String newName) {
        binaryData.setBinaryDataName(newName);
        binaryData.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        binaryData.setLocalModifiedOn(new Date());
        //updates database
        AscoraApp.getDaoSession().getBinaryDataDao().update(binaryData);
    }

    /**
     * Returns the first non-archived attachment linked to the entity owner
     *
     * @param entityOwnerID:   ID of the owning entity
     * @param entityOwnerType: type of the owning entity
     * @return the obtained attachment
     */
    private BinaryData getAttachmentUsingEntityOwnerID(String entityOwnerID, EntityType entityOwnerType) {
        // For supply and kit owners the query is narrowed to that owner's product-image type. For
        // other owners the third condition repeats Archived false, so any unarchived row of the
        // owner matches. The owner type itself is not in the query, and with no ordering the first
        // row returned is taken.
        Integer binaryDataTypeId = null;

        if (entityOwnerType == EntityType.SUPPLY || entityOwnerType == EntityType.JOBSUPPLY || entityOwnerType == EntityType.QUOTATIONSUPPLY) {
            binaryDataTypeId = BinaryDataTypeEnum.SupplyProductImage.toInt();
        } else if (entityOwnerType == EntityType.KIT || entityOwnerType == EntityType.JOB_KIT || entityOwnerType == EntityType.QUOTATION_KIT || entityOwnerType == EntityType.JOBKIT || entityOwnerType == EntityType.QUOTATIONKIT) {
            binaryDataTypeId = BinaryDataTypeEnum.KitProductImage.toInt();
        }

        List<BinaryData> binaryDataList = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.EntityOwnerID.eq(entityOwnerID),
                        BinaryDataDao.Properties.Archived.eq(false),
                        binaryDataTypeId != null ? BinaryDataDao.Properties.BinaryDataType.eq(binaryDataTypeId) : BinaryDataDao.Properties.Archived.eq(false))
                .list();

        if (binaryDataList != null && binaryDataList.size() > 0) {
            return binaryDataList.get(0);
        } else {
            return null;
        }
    }

    public BinaryData getAttachmentUsingBinaryDataID(String binaryDataID) {
        List<BinaryData> binaryDataList = AscoraApp.getDaoSession().getBinaryDataDao().queryBuilder()
                .where(BinaryDataDao.Properties.BinaryDataID.eq(binaryDataID),
                        BinaryDataDao.Properties.Archived.eq(false))
                .limit(1)
                .list();
        if (binaryDataList == null || binaryDataList.size() != 1) {
            return null;
        } else {
            return binaryDataList.get(0);
        }
    }

    /**
     * @param previousEntityOwnerID:   originating entity owner id
     * @param destinationEntityOwnerID new entity owner id for the attachment
     * @param previousOwnerEntityType: type of originating entity
     * @param newOwnerEntityType       type of destination entity
     */
    public void duplicatePhotoWithNewEntityOwner(String previousEntityOwnerID, final String destinationEntityOwnerID, EntityType previousOwnerEntityType, EntityType newOwnerEntityType) {
        // Copies the first attachment that getAttachmentUsingEntityOwnerID finds for the previous
        // owner over to the new owner. Nothing happens when the previous owner has no attachment.
        BinaryData originalAttachment = AscoraApp.getAttachmentApi().getAttachmentUsingEntityOwnerID(previousEntityOwnerID, previousOwnerEntityType);
        if (originalAttachment != null) {
            AscoraApp.getAttachmentApi().duplicateAttachmentWithNewEntityOwner(originalAttachment, destinationEntityOwnerID, newOwnerEntityType);
        }
    }

    private void duplicateAttachmentWithNewEntityOwner(BinaryData originalAttachment, String destinationEntityOwnerID, EntityType entityOwnerType) {
        byte[] originalImageData = null;

        // Uses the local cache copy when it is present and non-empty. Otherwise it downloads first
        // and duplicates from the listener, which runs on the main thread after the download.
        if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(originalAttachment.getBinaryDataID())) {
            originalImageData = AscoraApp.getAttachmentApi().getBinaryDataFromFile(originalAttachment.getBinaryDataID());
        }

        if (originalImageData == null || originalImageData.length == 0) {
            downloadAttachment(originalAttachment.getBinaryDataID(), new AttachmentApi.DownloadPhotoListener() {
                @Override
                public void onLoadStarted() {
                }

                @Override
                public void onLoadSuccess(String binaryDataID) {
                    byte[] originalImageData = null;
                    if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(originalAttachment.getBinaryDataID())) {
                        originalImageData = AscoraApp.getAttachmentApi().getBinaryDataFromFile(binaryDataID);
                    }
                    duplicateAttachment(originalImageData, originalAttachment, destinationEntityOwnerID, entityOwnerType);

                }

                @Override
                public void onLoadError(String error) {
                    // A failed download still duplicates the row, only without bytes.
                    duplicateAttachment(null, originalAttachment, destinationEntityOwnerID, entityOwnerType);
                }
            });
        } else {
            duplicateAttachment(originalImageData, originalAttachment, destinationEntityOwnerID, entityOwnerType);
        }
    }

    private void duplicateAttachment(byte[] originalImageData, BinaryData originalAttachment, String destinationEntityOwnerID, EntityType entityOwnerType) {
        // Reuses the passed entity: it gets a fresh ID and the new owner, and insert then adds it
        // as a new row. The source row in the database keeps its values, but the in-memory object
        // the caller holds now describes the copy.
        originalAttachment.setBinaryDataID(UUIDGenerator.generate());
        originalAttachment.setEntityOwnerID(destinationEntityOwnerID);
        originalAttachment.setEntityOwnerType(entityOwnerType.toString());
        originalAttachment.setLastModifiedByUser(AscoraApp.getCachedUserId());
        originalAttachment.setLocalModifiedOn(new Date());
        originalAttachment.setUploadRequired(true);
        originalAttachment.setIsNewlyCreated(true);

        AscoraApp.getDaoSession().getBinaryDataDao().insert(originalAttachment);

        // Bytes are written under the new ID only when there are some. Without them the copy is a
        // row with no file, still flagged for upload.
        if (originalImageData != null && originalImageData.length > 0) {
            AscoraApp.getAttachmentApi().saveBinaryDataToFile(originalAttachment.getBinaryDataID(), originalImageData);
            if (AscoraApp.getAttachmentApi().doesBinaryDataFileExist(originalAttachment.getBinaryDataID())) {
                AscoraApp.getDaoSession().getBinaryDataDao().update(originalAttachment);
                saveToInternalStorage(originalAttachment);
            }
        }
    }

    /**
     * Callbacks for the mass import. onError may run on the worker thread, and it gets a null URI
     * for empty streams and for a missing booking.
     */
    public interface SaveMultiAttachmentListener {
        void onError(Exception exception, Uri uri);

        void onProgress(String... progress);

        void onSuccess(String result);
    }

    /**
     * Callbacks for single saves: onSuccess gets the new row's ID and onError gets a fixed
     * message.
     */
    public interface SaveAttachmentListener {
        void onError(String error);

        void onProgress(String... progress);

        void onSuccess(String binaryDataID);
    }

    /**
     * Callbacks for image loads. onPreLoaded runs before the work starts, and onSuccess passes
     * whichever of original and preview the task produced; either may be null, as the signature
     * and thumbnail tasks show.
     */
    public interface GetAttachmentListener {
        void onError(String error);

        void onPreLoaded();

        void onSuccess(Bitmap original, Bitmap preview);
    }
}
