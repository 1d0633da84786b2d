/*
 * Uploads a local database to the server. sync gets the database bytes for a path from
 * SyncRequestGenerator, and sendDatabase posts them with the user ID as a multipart request on a
 * new thread, naming the upload after the path plus ".zip". The JSON reply goes to the
 * SyncCallback: onFinish when SyncResponseParser reports success, onError with SUCCESS_FALSE and
 * the server response otherwise, and onError with UNKNOWN on an exception. The callback lives in a
 * field shared with onErrorResponse and is cleared after each report; there is one shared instance
 * from inst(), so an overlapping sync replaces the stored callback.
 */
package com.selbeto.ascora.sync;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.ErrorType;
import com.selbeto.ascora.ascobjects.SyncCallback;
import com.cleverua.android.post.MultipartPost;
import com.cleverua.android.post.PostParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DatabaseSyncProvider implements Response.ErrorListener {

    private static DatabaseSyncProvider dbProvider;

    private SyncCallback callback;

    // Gets the shared provider instance, creating it on first use.
    public static synchronized DatabaseSyncProvider inst() {
        if (dbProvider == null) {
            dbProvider = new DatabaseSyncProvider();
        }
        return dbProvider;
    }

    public void sync(String destinationPath, SyncCallback callback) {
        SyncRequestGenerator generator = SyncRequestGenerator.getInstance();
        byte[] databaseData = generator.getDatabaseData(destinationPath);

        sendDatabase(databaseData, callback, destinationPath);
    }

    private void sendDatabase(byte[] databaseData, SyncCallback callback, final String destinationPath) {
        // Stored in a field so the upload thread and the Volley error listener report to the same
        // callback.
        this.callback = callback;
        final List<PostParameter> params = new ArrayList<>();
        params.add(new PostParameter("userID", AscoraApp.getOrLoadUserId()));
        params.add(new PostParameter("binaryData", databaseData));

        // sync returns at once; the upload and every callback run on this new thread.
        new Thread(new Runnable() {

            public void run() {
                try {
                    MultipartPost multipartPost = new MultipartPost(params);
                    // The current callback is passed to send as well as being used for the final
                    // result.
                    String response = multipartPost.send(com.selbeto.ascora.utils.ApiAddress.SYNC_UPLOAD_DATABASE, DatabaseSyncProvider.this.callback, destinationPath + ".zip");
                    JSONObject result = new JSONObject(response);
                    // SyncResponseParser decides success from the parsed reply.
                    if (SyncResponseParser.getInstance().isSuccess(result)) {
                        if (DatabaseSyncProvider.this.callback != null) {
                            DatabaseSyncProvider.this.callback.onFinish();
                        }
                        DatabaseSyncProvider.this.callback = null;
                    } else {
                        if (DatabaseSyncProvider.this.callback != null) {
                            DatabaseSyncProvider.this.callback.onError(ErrorType.SUCCESS_FALSE, "Server Response: " + result.toString());
                        }
                        DatabaseSyncProvider.this.callback = null;
                    }
                } catch (Exception e) {
                    if (DatabaseSyncProvider.this.callback != null) {
                        DatabaseSyncProvider.this.callback.onError(ErrorType.UNKNOWN, e.getMessage());
                    }
                    DatabaseSyncProvider.this.callback = null;
                }

            }
        }
        ).start();
    }


    // =============== ERROR HANDLING =================================================

    @Override
    public void onErrorResponse(VolleyError error) {
        LogAsc.d( "sendRequestedObjects Error: " + error.getMessage());
        // Copied to a local so the null check and the call use the same reference.
        SyncCallback callback = this.callback;
        if (callback != null) {
            callback.onError(ErrorType.UNKNOWN, error.getMessage());
        }
        this.callback = null;
    }
}
