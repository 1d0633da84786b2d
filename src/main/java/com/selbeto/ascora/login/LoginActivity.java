/*
 * Entry screen that routes incoming share and auto check-in intents to MainActivity. onCreate
 * keeps the launching intent; startApp builds a MainActivity intent, copies the received intent's
 * share data and check-in extra into it when it is one of those kinds, then finishes itself. A
 * storage permission result either starts the app or closes the screen, and sync completion either
 * clears data or resets the login-sync flag.
 */
package com.selbeto.ascora.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.utils.ApiAddress;
import com.selbeto.ascora.utils.AscUtils;

public class LoginActivity extends ASCActivity {
    /**
     * The launching intent, read later by startApp to decide what to forward.
     */
    Intent receivedIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            // Launched on top of an existing task: forward share or auto check-in intents
            // straight into the app when a user is already signed in; the launcher's own launch
            // closes and leaves the running app in front.
            final Intent intent = getIntent();
            if (intent != null) {
                if (AscoraApp.getLoginApi().isShareIntent(intent) || intent.getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID)) != null) { //If the user is actually sharing data then don't finish the activity
                    receivedIntent = getIntent();
                    // Forwards immediately only when a cached user id is present; otherwise
                    // execution continues and the login layout is shown.
                    if (!AscUtils.isEmpty(AscoraApp.getCachedUserId())) {
                        startApp();
                    }
                } else if (Intent.ACTION_MAIN.equals(intent.getAction())) {
                    finish();
                }
            }
        }
        setContentView(R.layout.activity_login);
        // Set again on every path, including when no forwarding happened above.
        receivedIntent = getIntent();
        // Locks phones to portrait and other devices to landscape.
        setRequestedOrientation(isPhone() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void startApp() {

        Intent intent = new Intent(this, MainActivity.class);

        // Both helpers run when either kind matches, so a share intent without the check-in extra
        // gets that key set to null.
        if (AscoraApp.getLoginApi().isShareIntent(receivedIntent) || AscoraApp.getLoginApi().isAutoCheckInOutIntent(receivedIntent)) {
            copySharedData(intent, receivedIntent);
            copyAutoCheckInData(intent, receivedIntent);
        }

        // Finishing right after launch keeps the login screen out of the back stack.
        startActivityForResult(intent,1);
        finish();
    }

    private void copyAutoCheckInData(Intent targetIntent, Intent sourceIntent){
        targetIntent.putExtra(
                String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID),
                sourceIntent.getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID)));
    }

    private void copySharedData(Intent targetIntent, Intent sourceIntent){
        targetIntent.setAction(sourceIntent.getAction());
        targetIntent.setDataAndType(sourceIntent.getData(), sourceIntent.getType());
        targetIntent.setClipData(sourceIntent.getClipData());
        // setFlags replaces any earlier flags with a new, cleared task; the read-URI grant is
        // added afterwards so it is not overwritten.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        targetIntent.putExtra("repeat", false);
        if (sourceIntent.getExtras() != null) {
            // Copied after "repeat" is set, so a "repeat" extra in the source intent overrides the
            // false value.
            targetIntent.putExtras(sourceIntent.getExtras());
        }
        targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only the external storage request is handled: the app starts if the first result is
        // granted and the screen closes otherwise, including when there are no results.
        if (requestCode == ApiAddress.REQUEST_CODE_ASK_PERMISSION_ACCESS_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startApp();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onSyncFinished(Context context, Intent intent) {
        super.onSyncFinished(context, intent);
        // Data is cleared only for a foreground sync that was not a login sync; any other case
        // just resets the login-sync flag.
        if (AscoraApp.inForeground() && !AscoraApp.getLoginApi().isLoginSync()) {
            clearExistingData();
        } else {
            AscoraApp.getLoginApi().setLoginSync(false);
        }
    }
}
