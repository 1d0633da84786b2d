/*
 * Stores per-user app settings in a SharedPreferences file named after the current user id, and
 * runs a one-off upload of the local database file. Each getter reads one key and falls back to a
 * default, and each setter writes through an editor; most setters use apply, while the break,
 * travel and calendar setters use commit. The upload starts in uploadDatabaseToService, which
 * creates an UploadDatabaseAsyncTask only when none is held. That task waits for a start flag,
 * zips the database with precalculated entry metadata, then hands the zip path to the database
 * sync provider while a dialog on the main thread shows progress. The task field is the shared
 * state: it is cleared on the main thread when the upload finishes, fails or is cancelled, which
 * lets the next call build a fresh task.
 */
package com.selbeto.ascora.api;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.ErrorType;
import com.selbeto.ascora.ascobjects.ProgressUpdateType;
import com.selbeto.ascora.ascobjects.SyncCallback;
import com.selbeto.ascora.schedulerSort.Order;
import com.selbeto.ascora.schedulerSort.Sort;
import com.selbeto.ascora.sync.DatabaseSyncProvider;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.LastSyncPosition;
import com.selbeto.ascora.utils.AscUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingApi {

    /**
     * The string constants are key names inside the per-user preferences file, not file names;
     * renaming one orphans any value already saved under the old name.
     */
    private static String MAX_JOB_DATE = "MAX_JOB_DATE";

    private static String SYNC_TYPE = "SYNC_TYPE";

    private static String SAVE_FILTER_SETTINGS = "SAVE_FILTER_SETTINGS";

    private static String CUSTOM_INTERVAL = "CUSTOM_INTERVAL";

    private static String SYNC_CONFIRMATION_WINDOW = "SYNC_CONFIRMATION_WINDOW";

    private static String CHECK_IN_TIME = "CHECK_IN_TIME";

    private static String REMOVE_ATTACH_CONFIRMATION_WINDOW = "REMOVE_ATTACH_CONFIRMATION_WINDOW";

    private static String REMOVE_JOB_EQUIPMENT_WINDOW = "REMOVE_JOB_EQUIPMENT_WINDOW";

    private static String LAST_COMPLETE_SYNC_POSITION = "LAST_COMPLETE_SYNC_POSITION";

    private static String START_SYNC_TIME = "START_SYNC_TIME";

    /**
     * Values stored under SYNC_TYPE by setSyncSettings; SYNC_AUTO is what getSyncSettings returns
     * when nothing was saved.
     */
    public final static int SYNC_MANUAL = 0;

    public final static int SYNC_AUTO = 1;

    public final static int SYNC_CUSTOM = 2;

    /**
     * Used only as prefixes: createBreakKeyForUser and createTravellingKeyForUser append "_" and a
     * user id, so each user id gets its own break and travel entries.
     */
    private static final String BREAK_CHECK_IN_USER_ID = "BREAK_CHECK_IN_USER_ID";

    private static final String TRAVEL_CHECK_IN_USER_ID = "TRAVEL_CHECK_IN_USER_ID";

    private static String ORDER_BY = "ORDER_BY";

    private static String SORT_BY = "SORT_BY";

    /**
     * Holds the set of dialog ids the user has hidden, so an id missing from the set means that
     * dialog is shown.
     */
    private static String DIALOG_WINDOW_VISIBLE = "DIALOG_WINDOW_VISIBLE";

    private static String SSL_EXCEPTION_NOTIFICATION_WINDOW = "SSL_EXCEPTION_NOTIFICATION_WINDOW";

    private static String QUOTATION_EMAIL_CONFIRMATION = "QUOTATION_EMAIL_CONFIRMATION";

    private static String DEVELOPER = "DEVELOPER";

    private static String DEVELOPER_TABLET_MODE = "DEVELOPER_TABLET_MODE";

    private static String LAST_CALENDAR_POSITION = "LAST_CALENDAR_POSITION";

    private static String SCHEDULER_FILTER_DATE_RANGE = "SCHEDULER_FILTER_DATE_RANGE";

    private static String SCHEDULER_FILTER_JOB_STATUS_LIST = "SCHEDULER_FILTER_JOB_STATUS_LIST";

    private static String SCHEDULER_FILTER_JOB_TYPE_LIST = "SCHEDULER_FILTER_JOB_TYPE_LIST";

    private static String ADVANCED_FILTER = "ADVANCED_FILTER";

    /**
     * The one upload task this object drives; it is non-null from the first
     * uploadDatabaseToService call until onComplete clears it on the main thread.
     */
    private UploadDatabaseAsyncTask task;

    public SharedPreferences getSharedPreferences(){
        // The file name is re-read from getOrLoadUserId on every call, so after the user changes
        // every getter and setter here works on that user's own file, and nothing is shared
        // between users.
        return AscoraApp.getAppContext().getSharedPreferences(AscoraApp.getOrLoadUserId(), Context.MODE_PRIVATE);
    }

    public void setSyncSettings(Integer syncType, String customInterval) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Type and interval go in one editor, so a single apply writes both together.
        editor.putInt(SYNC_TYPE, syncType);
        editor.putString(CUSTOM_INTERVAL, customInterval);
        editor.apply();
    }

    public void setInDeveloperMode(boolean developerMode){
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(DEVELOPER, developerMode);
        editor.apply();
    }

    public boolean isInDeveloperMode(){
        // Defaults to false, so developer mode is off until setInDeveloperMode(true) is called.
        return getSharedPreferences().getBoolean(DEVELOPER, false);
    }

    public Integer getSyncSettings() {
        return getSharedPreferences().getInt(SYNC_TYPE, SettingApi.SYNC_AUTO);
    }

    public void setSaveFilter(Boolean saveFilter) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SAVE_FILTER_SETTINGS, saveFilter);
        editor.apply();

    }

    public void setDeveloperTabletMode(Boolean developerTabletMode) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Stores true as 0 and false as 1; getDeveloperTabletMode returns -1 when this was never
        // called, so readers see three distinct states.
        editor.putInt(DEVELOPER_TABLET_MODE, developerTabletMode ? 0 : 1);
        editor.apply();
    }

    public int getDeveloperTabletMode() {
        return getSharedPreferences().getInt(DEVELOPER_TABLET_MODE,-1);
    }

    public Boolean getSaveFilter(){
        // Defaults to true, so filters are saved unless the user turned this off.
        return getSharedPreferences().getBoolean(SAVE_FILTER_SETTINGS, true);
    }

    public void setSyncConfirmationWindowVisible(Boolean visible) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SYNC_CONFIRMATION_WINDOW, visible);
        editor.apply();

    }

    public boolean isDialogWindowVisible(String dialogId){
        // A fresh install has no stored set, so the empty default makes every dialog visible; the
        // method returns false only for ids that were added by setDialogWindowVisible(id, false).
        Set<String> ids = getSharedPreferences().getStringSet(DIALOG_WINDOW_VISIBLE, Collections.EMPTY_SET);
        return !ids.contains(dialogId);
    }

    public void setDialogWindowVisible(String dialogId, boolean visible){
        // Copy, since the stored set must not be modified in place
        Set<String> ids = new HashSet<>(getSharedPreferences().getStringSet(DIALOG_WINDOW_VISIBLE, Collections.EMPTY_SET));
        try{
            // Hiding adds the id and showing removes it; since it is a set, hiding the same id
            // twice stores it once, and showing an id that was never hidden leaves the set
            // unchanged.
            if(!visible){
                ids.add(dialogId);
            }else{
                ids.remove(dialogId);
            }
            SharedPreferences sharedPref = getSharedPreferences();
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putStringSet(DIALOG_WINDOW_VISIBLE, ids);
            editor.apply();
        }catch (Exception ex){

        }
    }

    public void saveCurrentCheckInTime(Date date) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null date is stored as -1, which getCurrentCheckInTime maps back to null.
        editor.putLong(CHECK_IN_TIME, date == null ? -1 : date.getTime());
        editor.apply();
    }

    public Date getCurrentCheckInTime() {
        long time = getSharedPreferences().getLong(CHECK_IN_TIME, -1);
        if (time == -1) {
            return null;
        }
        return new Date(time);
    }

    public void setRemoveAttachConfirmationWindowVisible(Boolean visible) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(REMOVE_ATTACH_CONFIRMATION_WINDOW, visible);
        editor.apply();

    }

    public void setSSLExceptionNotificationWindowVisible(boolean visible) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(SSL_EXCEPTION_NOTIFICATION_WINDOW, visible);
        editor.apply();
    }

    public void setRemoveJobEquipmentConfirmationWindowVisible(Boolean visible) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(REMOVE_JOB_EQUIPMENT_WINDOW, visible);
        editor.apply();

    }

    public Boolean isRemoveAttachConfirmationWindowVisible() {

        SharedPreferences sharedPref = getSharedPreferences();
        // This and the three visibility getters below default to true, so each confirmation or
        // notice is shown until its setter stores false.
        return sharedPref.getBoolean(REMOVE_ATTACH_CONFIRMATION_WINDOW, true);

    }

    public Boolean isSSLExceptionNotificationWindowVisible() {
        return getSharedPreferences().getBoolean(SSL_EXCEPTION_NOTIFICATION_WINDOW, true);
    }


    public Boolean isSyncConfirmationWindowVisible() {

        SharedPreferences sharedPref = getSharedPreferences();
        return sharedPref.getBoolean(SYNC_CONFIRMATION_WINDOW, true);

    }

    public Boolean isRemoveJobEquipmentConfirmationWindowVisible() {

        SharedPreferences sharedPref = getSharedPreferences();
        return sharedPref.getBoolean(REMOVE_JOB_EQUIPMENT_WINDOW, true);

    }

    public void setCustomSyncInterval(BigDecimal hours) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // toPlainString writes plain decimal text with no exponent, for example 1E+1 is saved as
        // "10"; getCustomSyncInterval parses the text back with new BigDecimal, so anything saved
        // under this key, including by setSyncSettings, must be numeric text.
        editor.putString(CUSTOM_INTERVAL, hours.toPlainString());
        editor.apply();
    }

    public LastSyncPosition getLastCompletedSyncPosition() {
        // Passes the stored code, or null when no code was saved, straight to fromCode.
        return LastSyncPosition.Companion.fromCode(getSharedPreferences().getString(LAST_COMPLETE_SYNC_POSITION, null));
    }

    public void setLastCompleteSyncPosition(LastSyncPosition type) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // Putting a null string through the editor removes the key, so a null type clears the
        // saved position.
        editor.putString(LAST_COMPLETE_SYNC_POSITION, type == null ? null : type.getCode());
        editor.apply();

    }

    public void setStartSyncTime(Date time) {
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // The time must be non-null; a stored 0 is read back by getStartSyncTime as unset.
        editor.putLong(START_SYNC_TIME, time.getTime());
        editor.apply();
    }

    public Date getStartSyncTime() {
        // A missing key or a stored 0 both give null; otherwise the stored millisecond value is
        // read again and wrapped, for example a stored 1000 gives new Date(1000).
        return getSharedPreferences().getLong(START_SYNC_TIME, 0) == 0 ? null : new Date(getSharedPreferences().getLong(START_SYNC_TIME, new Date().getTime()));
    }

    public BigDecimal getCustomSyncInterval() {
        // The default "5" applies only when nothing was saved under CUSTOM_INTERVAL.
        return new BigDecimal(getSharedPreferences().getString(CUSTOM_INTERVAL, "5"));
    }

    public void setMaxJobDate(Date date) {

        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        if (date != null) {
            // The same GSON_DATE_FORMAT parses this text in getMaxJobDate, so the two must keep
            // using one format; a null date removes the key, which getMaxJobDate then reports as
            // null.
            editor.putString(MAX_JOB_DATE, GsonSing.GSON_DATE_FORMAT.format(date));
        }
        else {
            editor.putString(MAX_JOB_DATE, null);
        }
        editor.apply();

    }

    /**
     * Zips one file into the attachment cache directory and returns a two-slot array: slot 0 is
     * the ZipEntry and slot 1 the absolute zip path. Any exception is caught and logged, so a slot
     * can stay null when the failure comes before it is set. The entry name is the text after the
     * last "/", for example "a/b/c.db" becomes "c.db".
     */
    private Object[] zip(String _files, String zipFileName) {
        Object[] arr = new Object[2];
        ZipEntry entry = null;
        try {
            BufferedInputStream origin = null;

            File file = new File(AscoraApp.getAttachmentApi().getBinaryByteDataCacheDirectory(), zipFileName);

            // Any earlier zip with the same name is removed so this run starts from an empty file.
            if (file.exists()) {
                file.delete();
            }

            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            arr[1] = file.getAbsolutePath();
            FileOutputStream dest = new FileOutputStream(file.getAbsolutePath());
            ZipOutputStream out = new ZipOutputStream(
                    new BufferedOutputStream(dest));
            byte data[] = new byte[5*1024];

            Log.v("Compress", "Adding: " + _files);
            FileInputStream fi = new FileInputStream(_files);
            origin = new BufferedInputStream(fi, 5*1024);

            entry = new ZipEntry(_files.substring(_files.lastIndexOf("/") + 1));

            // precalc reads the whole file through the stream's channel and then rewinds it, so
            // the copy loop below still reads from the first byte.
            precalc(entry, fi.getChannel());

            out.putNextEntry(entry);
            int count;

            // Copies the file in 5 KiB chunks into the entry until read returns -1 at end of file.
            while ((count = origin.read(data, 0, 5*1024)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
            // Closing the zip stream writes the central directory and closes the underlying file
            // stream too.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        arr[0] = entry;
        return arr;
    }

    // Fills in size, compressed size and CRC of the entry before it is written.
    private static void precalc(final ZipEntry ze, final FileChannel ch) throws IOException {
        // Reads the whole channel once to fill in the entry's size, CRC and, for deflated entries,
        // compressed size before the entry is written. A new ZipEntry reports method -1 when none
        // was set, which is not STORED, so entries built by zip take the deflate branch. The
        // Deflater uses nowrap true, giving raw deflate data with no zlib header.
        long size = ch.size();

        int method = ze.getMethod();
        CRC32 crc = new CRC32();
        Deflater def = null;
        byte[] buf = null;
        if (method != ZipEntry.STORED) {
            def = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
            // Only need to allocate a buffer in the deflated case:
            buf = new byte[1024];
        }

        // The read buffer is capped at 4 KiB, for example a 1500-byte file gets a 1500-byte buffer
        // and a 10 KiB file gets 4096 bytes read per pass.
        ByteBuffer bb = ByteBuffer.allocate((int) Math.min((long) 1024 * 4, size));

        int read;
        for (;;) {
            read = ch.read(bb);
            if (read == -1) break;

            // The buffer is cleared after each pass, so the bytes just read always start at the
            // array offset.
            crc.update(bb.array(), bb.arrayOffset(), read);

            if (def != null) {
                // deflated case: write to the deflater...
                def.setInput(bb.array(), bb.arrayOffset(), read);
                // Compressed output is thrown away into buf; only the count in getBytesWritten is
                // kept.
                while (!def.needsInput()) {
                    def.deflate(buf, 0, buf.length);
                }
            }

            // Resets the position so the next read fills the buffer from its start again.
            bb.clear();
        }

        ze.setSize(size);
        if (def != null) {
            // finish flushes the deflater's last block, and getBytesWritten then gives the total
            // compressed byte count; the STORED path never sets a compressed size.
            def.finish();
            while (!def.finished()) {
                def.deflate(buf, 0, buf.length);
            }
            ze.setCompressedSize(def.getBytesWritten());
        }
        ze.setCrc(crc.getValue());
        // Rewinds the channel shared with the caller's FileInputStream, so its later reads start
        // at byte 0.
        ch.position(0);
    }

    /**
     * The first call creates and starts the task on the thread pool executor, so it runs alongside
     * other AsyncTasks. A later call while the task is held only matters when startUploading is
     * true: it sets the flag that releases the wait loop. For example, calling with false and
     * later with true keeps the dialog on "Awaiting Sync Completion" until the second call.
     */
    public void uploadDatabaseToService(Context context, boolean startUploading) {

        if (task == null) {
            task = new UploadDatabaseAsyncTask(context, startUploading);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        if (task != null && startUploading) {
            task.startUpload = true;
        }
    }

    /**
     * Runs one upload behind a modal dialog: onPreExecute builds the views, doInBackground waits,
     * zips and syncs, and onComplete shows the final message and releases the outer task field.
     */
    private class UploadDatabaseAsyncTask extends AsyncTask<Integer, Object, Integer> {

        /**
         * Set only inside onComplete's main-thread runnable; progress posts and callback progress
         * are dropped once it is true.
         */
        private boolean complete = false;
        private TextView message;
        private ProgressBar progressBar;
        private ProgressBar indeterminateBar;
        private TextView percentage;
        private TextView result;
        private Dialog dialog;
        private TextView title;
        private Button completeBtn;
        private boolean isLocked = false;
        /**
         * Monitor for the wait loop in doInBackground, so that wait(100) has a lock to release.
         */
        private final Object lock = new Object();
        /**
         * Polled every 100 ms by the wait loop; it is set from the constructor or from
         * uploadDatabaseToService.
         */
        private boolean startUpload;
        private String location;
        private String errorMessage;
        /**
         * Cleared on sync error or cancellation.
         */
        private boolean passed = true;
        private String[] waitingMessages = createWaitingMessage();
        private Timer timer;

        /**
         * Shows or hides the byte message, the determinate bar and the percentage as one group.
         */
        private void toggleProgressBar(boolean createAttachment) {
            message.setVisibility(createAttachment ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(createAttachment ? View.VISIBLE : View.GONE);
            percentage.setVisibility(createAttachment ? View.VISIBLE : View.GONE);
        }

        private Context context;

        UploadDatabaseAsyncTask(Context context, boolean startUpload){
            this.startUpload = startUpload;
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so all view fields are set before any
            // progress update can touch them.
            View messageView = LayoutInflater.from(context).inflate(R.layout.database_progress, null);
            message = (TextView) messageView.findViewById(R.id.message);
            progressBar = (ProgressBar) messageView.findViewById(R.id.progress_bar);
            percentage = (TextView) messageView.findViewById(R.id.percentage);
            result = (TextView) messageView.findViewById(R.id.result);
            completeBtn = (Button) messageView.findViewById(R.id.done_btn);
            title = (TextView) messageView.findViewById(R.id.title);
            indeterminateBar = (ProgressBar) messageView.findViewById(R.id.indeterminateProgressBar);
            // The listener reads the dialog field only when clicked, by which point the dialog
            // below has been assigned.
            completeBtn.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog = new Dialog(new ContextThemeWrapper(context, R.style.AlertDialogTheme));
            dialog.setTitle("Uploading");
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(false);
            // Returning true consumes every key, including back, so the dialog can only be closed
            // with the Done button after onComplete shows it.
            dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
            dialog.show();
        }


        private void updateTitle(String message) {
            title.setText(message);
        }

        /**
         * Maps a progress type to the status line; UPDATE_FINAL and AWAITING_SYNC_COMPLETION also
         * turn the indeterminate spinner on.
         */
        private void updateResult(ProgressUpdateType updateType) {
            String updateStr = "";
            switch (updateType) {
                case UPDATE_FINAL:
                    updateIndeterminateProgressBar(true);
                    updateStr = "Awaiting Response From Server...";
                    break;
                case BEGIN_COMPRESSION:
                case END_COMPRESSION:
                    boolean beginCompression = updateType == ProgressUpdateType.BEGIN_COMPRESSION;
                    updateStr = beginCompression ? "Compressing Database..." : "Sending Database...";
                    break;
                case AWAITING_SYNC_COMPLETION:
                    updateIndeterminateProgressBar(true);
                    updateStr = "Awaiting Response From Sync...";
                    break;
                default:
                    updateStr = "Uploading Ascora Database";
                    break;
            }
            result.setText(updateStr);
        }

        /**
         * Expects slot 0 as current bytes and slot 2 as total bytes, both boxed Long, and slot 1
         * as an Integer percent; other types throw ClassCastException.
         */
        private void setProgress(Object[] newValues) {
            long current = (long) newValues[0];
            long max = (long) newValues[2];

            String currentDisplay = AscUtils.getFileSize(((int) current), false);
            String maxDisplay = AscUtils.getFileSize(((int) max), true);
            message.setText(context.getString(R.string.amount_amount, currentDisplay, maxDisplay));

            progressBar.setProgress((Integer) newValues[1]);
            percentage.setText(context.getString(R.string.percentage, newValues[1], "%"));
        }

        private void updateIndeterminateProgressBar(boolean start) {
            indeterminateBar.setVisibility(start ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
            // Called both by AsyncTask after publishProgress and directly by the sync callback on
            // whatever thread it uses; posting to the main looper keeps all view work on the main
            // thread either way. values[0] must be a ProgressUpdateType.
            ProgressUpdateType progressUpdateType = (ProgressUpdateType) values[0];
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // onComplete runs ahead of updates still queued; they must not overwrite its message.
                    if (complete) return;
                    boolean compressing = false;
                    switch (progressUpdateType) {
                        case UPDATE_FINAL:
                            updateResult(progressUpdateType);
                            break;
                        case BEGIN_COMPRESSION:
                        case END_COMPRESSION:
                            compressing = progressUpdateType == ProgressUpdateType.BEGIN_COMPRESSION;
                            // BEGIN hides the determinate views and shows the spinner; END shows
                            // the determinate views and hides the spinner.
                            toggleProgressBar(!compressing);
                            updateTitle(compressing ? "Compressing Ascora Database" : "Uploading Ascora Database");
                            updateIndeterminateProgressBar(compressing);
                            updateResult(progressUpdateType);
                            break;
                        case UPDATE:
                            // Progress updating from doing work in the background.
                            setProgress(new Object[]{values[1], values[2], values[3]});
                            break;
                        case AWAITING_SYNC_COMPLETION:
                            // While waiting, only the spinner and the status text are shown.
                            toggleProgressBar(false);
                            updateTitle("Awaiting Sync Completion");
                            updateIndeterminateProgressBar(true);
                            updateResult(progressUpdateType);
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        protected Integer doInBackground(Integer... integers) {

            synchronized (lock) {
                // Publishes AWAITING_SYNC_COMPLETION on each 100 ms pass until startUpload turns
                // true; wait releases the lock while sleeping, and an interrupt is logged and the
                // loop simply checks again.
                while (!startUpload) {
                    try {
                        publishProgress(ProgressUpdateType.AWAITING_SYNC_COMPLETION);
                        isLocked = true;
                        lock.wait(100);
                        isLocked = false;
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // Holds this thread until onFinish or onError counts down, so doInBackground returns
            // only after the sync has ended; if neither fires, the thread stays blocked.
            CountDownLatch latch = new CountDownLatch(1);
            publishProgress(ProgressUpdateType.BEGIN_COMPRESSION);
            long startTime = System.currentTimeMillis();
            // Only the path slot of zip's result is used; if zipping failed before the path was
            // set, location is null when it reaches sync.
            location = (String) zip(AscoraApp.getDatabasePath(), "AscoraDatabaseZipped")[1];
            long endTime = System.currentTimeMillis();
            // Logs whole seconds, truncated, for example 2500 ms logs 2.
            LogAsc.d("SETTINGS - " + TimeUnit.MILLISECONDS.toSeconds(endTime - startTime));
            publishProgress(ProgressUpdateType.END_COMPRESSION);

            SyncCallback callback = new SyncCallback() {
                @Override
                public void onProgress(ProgressUpdateType progressType, long value, long max) {

                    if (!complete) {
                        // Reorders the callback's arguments into the layout onProgressUpdate
                        // expects: type, value, percent, max.
                        onProgressUpdate(progressType, value, AscUtils.generatePercentage(value, max), max);
                    }
                }

                @Override
                public void onFinish() {
                    // onComplete is posted before the latch is released, so the final message is
                    // queued before doInBackground returns.
                    onComplete("Upload Complete");
                    latch.countDown();
                }

                @Override
                public void onError(ErrorType errorType, String errorMessage) {
                    passed = false;
                    LogAsc.d(errorMessage);
                    onComplete("Failed To Upload");
                    latch.countDown();
                }
            };
            long syncStartTime = System.currentTimeMillis();
            DatabaseSyncProvider.inst().sync(location, callback);
            try {
                latch.await();
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            long syncEndTime = System.currentTimeMillis();
            LogAsc.d("SETTINGS 2 - " + TimeUnit.MILLISECONDS.toSeconds(syncEndTime - syncStartTime));

            return 1;
        }

        @Override
        protected void onCancelled(Integer integer) {
            // Both cancel paths end in the no-argument handler, so cancellation is handled the
            // same way either way.
            this.onCancelled();
        }

        @Override
        protected void onCancelled() {
            passed = false;
            onComplete("Upload cancelled");
        }

        private void onComplete(String message) {
            // Posted to the front of the main queue so it runs before progress posts still waiting
            // there. It also clears the outer task field, so the next uploadDatabaseToService call
            // builds a fresh task.
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    complete = true;
                    updateIndeterminateProgressBar(false);
                    // Guards against the views not being built yet, since a cancel can arrive
                    // before onPreExecute has set them.
                    if (completeBtn != null) {
                        completeBtn.setVisibility(View.VISIBLE);
                        if (result != null) {
                            result.setText(message);
                        }
                    }
                    AscoraApp.getConnectionApi().setDatabaseUploadRunning(false);
                    task = null;
                }
            });
        }

        private String[] createWaitingMessage() {
            // Returns a new array of 35 fixed status strings, used to initialise waitingMessages.
            return new String[] {
                    "Adding Randomly Mispeled Words Into Text",
                    "Adding Vanilla Flavor to Ice Giants",
                    "Making stuff up. Please wait...",
                    "Searching for the... OMG, what the heck is THAT doing there?",
                    "Attaching Beards to Friends While They Sleep",
                    "Loading the Loading message....",
                    "he internet is full... Please wait...",
                    "I'm quite drunk, loading might take a little more time than the usual! Please be patient....",
                    "Creating Randomly Generated Feature",
                    "Commencing infinite loop (this may take some time)",
                    "DING!",
                    "Does Anyone Actually Read This?",
                    "Doing Something You Don't Wanna Know About",
                    "Doing The Impossible",
                    "Don't Panic",
                    "Dusting Off Device",
                    "Ensuring Everything Works Perfektly",
                    "Caching internet locally",
                    "Water detected on drive C:, please wait. Spin dry commencing",
                    "Yes there really are magic elves with an abacus working frantically in here",
                    "Grrr. Bark. Bark. Grrr.",
                    "Performing the rite of percussive maintenance",
                    "Have You Tried Batwing Crunchies Cereal?",
                    "Hiding Catnip In Your Shoes",
                    "Hitting Your Phone Won't Make This Faster",
                    "Honk if You You're Hungry",
                    "Loading, Don't Wait If You Don't Want To",
                    "Look Out Behind You",
                    "Looking For Graphics",
                    "Oiling Clockworks",
                    "Outfitting Pigs With Wings",
                    "Preparing to Spin You Around Rapidly",
                    "Teaching Snakes to Kick",
                    "Told You It Wasn't Made of Cheese",
                    "You Have Gotten 18% Better At Loading!"};
        }

    }

    public Order getOrderBy(){
        // Reads the enum ordinal saved by setOrderBy, or -1 when none was saved; because ordinals
        // are stored, reordering the Order or Sort constants changes the meaning of values already
        // saved.
        return Order.fromInt(getSharedPreferences().getInt(ORDER_BY, -1));
    }

    public Sort getSortBy(){
        return Sort.fromInt(getSharedPreferences().getInt(SORT_BY, -1));
    }

    public void setSortBy(Sort sort){
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null sort is stored as -1, the same value getSortBy sees when nothing was saved.
        editor.putInt(SORT_BY, sort == null ? -1 : sort.ordinal());
        editor.apply();
    }

    public void setOrderBy(Order order){
        SharedPreferences sharedPref = getSharedPreferences();
        SharedPreferences.Editor editor = sharedPref.edit();
        // A null order is stored as -1, matching the unset default read by getOrderBy.
        editor.putInt(ORDER_BY, order == null ? -1 : order.ordinal());
        editor.apply();
    }

    public Date getMaxJobDate(){
        SharedPreferences preferences = getSharedPreferences();
        // A missing key gives null; text that fails to parse is logged and also gives null.
        if(!preferences.contains(MAX_JOB_DATE)){
            return null;
        }else{
            try {
                return GsonSing.GSON_DATE_FORMAT.parse(preferences.getString(MAX_JOB_DATE,""));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getAppVersion(){
        try {
            PackageManager manager = AscoraApp.getAppContext().getPackageManager();
            // Returns the manifest versionName, or an empty string if the lookup throws.
            PackageInfo info = manager.getPackageInfo(
                    AscoraApp.getAppContext().getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public int getAppVersionCode(){
        int versionCode = -1;
        try {
            PackageManager manager = AscoraApp.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    AscoraApp.getAppContext().getPackageName(), 0);
            // On API 28 and above the long version code is cast to int, keeping only its low 32
            // bits; older releases read versionCode directly. The result stays -1 when the package
            // is not found.
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return versionCode;
    }

    public void setQuotationEmailingConfirmationRequired(Boolean visible) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(QUOTATION_EMAIL_CONFIRMATION, visible);
        editor.apply();
    }

    public Boolean isQuotationEmailConfirmationRequired(){
        // Defaults to true, so the confirmation is required until it is switched off.
        return getSharedPreferences().getBoolean(QUOTATION_EMAIL_CONFIRMATION, true);
    }

    public boolean isOnBreak(String loggedInUserId){
        // Tests only that the key is present, not its value, for example user "42" is on break
        // while "BREAK_CHECK_IN_USER_ID_42" exists.
        return getSharedPreferences().contains(createBreakKeyForUser(loggedInUserId));
    }

    public String getOnBreakEntityID(String loggedInUserId){
        return getSharedPreferences().getString(createBreakKeyForUser(loggedInUserId), null);
    }

    public String getOnBreakTravellingToID(String loggedInUserId){
        return getSharedPreferences().getString(createTravellingKeyForUser(loggedInUserId), null);
    }

    public void saveTravellingIDToSharedPreferences(String loggedInUserId, String travellingId){
        // A non-null id writes the travel entry and null removes it; the break entry is not
        // touched.
        if(travellingId != null){
            insertOrUpdateTravelIDOnBreak(loggedInUserId, travellingId);
        }else{
            removeTravellingFromBreak(loggedInUserId);
        }
    }

    public void saveBreakToSharedPreferences(String loggedInUserId, String breakId){
        // A non-null id marks the user as on break and null removes the key, which makes isOnBreak
        // false.
        if(breakId != null){
            insertOrUpdateUserOnBreak(loggedInUserId, breakId);
        }else{
            removeUserFromBreak(loggedInUserId);
        }
    }

    private void insertOrUpdateUserOnBreak(String loggedInUserID, String breakID) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(createBreakKeyForUser(loggedInUserID), breakID);
        // commit writes synchronously, so an isOnBreak call right after already sees the change;
        // its boolean result is ignored.
        editor.commit();
    }

    private void insertOrUpdateTravelIDOnBreak(String loggedInUserID, String travelID){
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(createTravellingKeyForUser(loggedInUserID), travelID);
        editor.commit();
    }

    private void removeUserFromBreak(String loggedInUserID) {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(createBreakKeyForUser(loggedInUserID));
        editor.commit();
    }
    
    private void removeTravellingFromBreak(String loggedInUserID){
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(createTravellingKeyForUser(loggedInUserID));
        editor.commit();
    }

    private String createBreakKeyForUser(String loggedInUserID) {
        // A null user id is appended as "null", giving a key shared by every call made with null.
        return BREAK_CHECK_IN_USER_ID + "_" + loggedInUserID;
    }

    private String createTravellingKeyForUser(String loggedInUserID) {
        return TRAVEL_CHECK_IN_USER_ID + "_" + loggedInUserID;
    }

    public void setLastCalendarPosition(Calendar calendar){
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // Only epoch milliseconds are saved, not the time zone; a null calendar is stored as -1.
        editor.putLong(LAST_CALENDAR_POSITION, calendar == null ? -1 : calendar.getTimeInMillis());
        editor.commit();
    }

    public Calendar getLastCalendarPosition(){
        long timeInMilli = getSharedPreferences().getLong(LAST_CALENDAR_POSITION, -1);
        if(timeInMilli == -1){
            return null;
        }
        // Rebuilds the calendar in the default time zone and locale at the stored instant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMilli);
        return calendar;
    }

}
