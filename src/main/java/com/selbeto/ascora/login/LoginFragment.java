/*
 * Drives the login screen: an email field with a dropdown of saved addresses and a four-character
 * passcode that is typed into one hidden field and shown one character per box. The hidden field's
 * tag holds the 1-based box that the next character fills. Text and delete-key listeners move that
 * position, repaint the box borders and, once the fourth box is filled, run attemptLogin. That
 * hands the email and passcode to the login API with this fragment as listener. Success, error,
 * connection and sync callbacks then update the form, the sync progress dialog, the saved emails
 * and app start.
 */
package com.selbeto.ascora.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.LoginApi;
import com.selbeto.ascora.ascobjects.SnackHelper;
import com.selbeto.ascora.components.AscAlertDialog;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.utils.AscUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

public class LoginFragment extends ASCFragment implements LoginApi.LoginListener {

    // UI references.
    private AutoCompleteTextView emailView;
    /**
     * Invisible input that actually receives keystrokes; its tag is the passcode position (1 to
     * 4), and every typed character is copied into one of the four visible boxes.
     */
    private EditText passwordHidden;
    /**
     * Display-only boxes, one character each; attemptLogin concatenates them in order to build the
     * passcode.
     */
    private EditText passwordView1, passwordView2, passwordView3, passwordView4;
    private LinearLayout mLoginFormView;
    private ProgressBar loginProgressBar;
    private ImageView ascoraLogo;
    private TextView ascoraVersion;
    private TextView serverStatusLabel;
    private ProgressBar serverStatusLoader;
    /**
     * Held weakly and reset to null when the dialog is dismissed, so a later SSL failure can show
     * a fresh dialog; while it still refers to a dialog, no second one is created.
     */
    private WeakReference<AscAlertDialog> sslDialog;

    /**
     * Set from onLoginSuccess; a new user starts the app only after the first sync finishes, while
     * others start it at once.
     */
    private boolean isNewUser = false;
    /**
     * Counts logo taps for the developer-mode toggle in updateDeveloperMode.
     */
    private int developerTaps = 0;
    /**
     * Non-null only while the sync progress dialog is shown; showSyncDialog checks it so that only
     * one dialog exists at a time.
     */
    private MaterialDialog syncProgress;

    /**
     * Guards the check-and-create of the SSL dialog in sslHandshakeExceptionRunnable.
     */
    private final Object sslLock = new Object();

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);

        // setting up views
        ascoraLogo = view.findViewById(R.id.icon);
        emailView = view.findViewById(R.id.email);
        passwordHidden = view.findViewById(R.id.passwordHidden);
        passwordView1 = view.findViewById(R.id.password1);
        passwordView2 = view.findViewById(R.id.password2);
        passwordView3 = view.findViewById(R.id.password3);
        passwordView4 = view.findViewById(R.id.password4);
        mLoginFormView = view.findViewById(R.id.login_form);
        loginProgressBar = view.findViewById(R.id.login_progress);
        serverStatusLabel = view.findViewById(R.id.server_status_label);
        serverStatusLoader = view.findViewById(R.id.server_status_loader);
        ascoraVersion = view.findViewById(R.id.ascora_version);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The label reads "v " followed by the version string from settings.
        ascoraVersion.setText(String.format("v %s", AscoraApp.getSettingApi().getAppVersion()));

        ascoraLogo.setOnClickListener(logoView -> updateDeveloperMode());

        // Listeners are attached before updateView, so the focus that updateView requests already
        // triggers the passcode focus listener.
        setupEmailView();
        setupPasswordOnTouchListener();
        setupPasswordFocusChangeListener();
        setupPasswordTextChangeListener();
        setupPasswordOnKeyListener();
        updateView();
    }

    private void setupPasswordOnKeyListener() {
        // The listener returns true for delete key-downs, so those key events are consumed here
        // and do not reach the hidden field's text.
        passwordHidden.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // the delete key moves back one position and clears the affected boxes.
                int passwordPosition = (int)passwordHidden.getTag();
                // Position is clamped at 1, so pressing delete on the first box leaves the tag at
                // 1.
                int newPasswordPosition = passwordPosition - 1;
                newPasswordPosition = Math.max(1, newPasswordPosition);
                passwordHidden.setTag(newPasswordPosition);
                updatePasswordBackground(newPasswordPosition);

                // Clears the box at the old position and the one before it. For example, after
                // typing two characters the tag is 3; delete sets it to 2, highlights box 2 and
                // clears boxes 2 and 3, so box 2 is refilled next.
                switch (passwordPosition) {
                    case 1:
                        passwordView1.setText("");
                        break;
                    case 2:
                        passwordView1.setText("");
                        passwordView2.setText("");
                        break;
                    case 3:
                        passwordView2.setText("");
                        passwordView3.setText("");
                        break;
                    case 4:
                        passwordView3.setText("");
                        passwordView4.setText("");
                        break;
                    default:
                        break;
                }
                return true;
            }
            return false;
        });
    }

    private void setupPasswordTextChangeListener() {
        passwordHidden.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A null tag is treated as position 0. updatePasscodeText ignores 0, so that first
                // change only moves the tag to 1.
                Object tag = passwordHidden.getTag();
                if (tag == null) {
                    tag = 0;
                }
                int passwordPosition = (int)tag;
                int newPasswordPosition = passwordPosition + 1;
                // The box at the current position gets the character, and the highlight moves to
                // the next box; position 5 highlights none.
                updatePasscodeText(editable, passwordPosition);
                updatePasswordBackground(newPasswordPosition);
                // At position 4 the tag is not advanced, so it stays at 4 while login runs;
                // attemptLogin or resetPasswordFocus sets it again.
                if (passwordPosition == 4) {
                    // the last letter was entered.
                    attemptLogin();
                } else {
                    passwordHidden.setTag(newPasswordPosition);
                }
            }
        });
    }

    private void setupPasswordFocusChangeListener() {
        passwordHidden.setOnFocusChangeListener((v, hasFocus) -> {
            // Focus changes can arrive when the fragment is detached, and the drawables need a
            // context.
            if (getContext() == null) {
                return;
            }
            if (hasFocus) {
                // Box 1 is highlighted on focus gain only when entry starts from the beginning;
                // otherwise the current highlight is left as it is.
                if (getPasswordPosition() == 1) {
                    updatePasswordBackground(1);
                }
            } else {
                // -1 matches no case in updatePasswordBackground, so losing focus removes every
                // highlight.
                updatePasswordBackground(-1);
            }
        });
    }

    /**
     * Repaints all four boxes with the plain background, then highlights the one at position; any
     * value outside 1 to 4 leaves all four plain.
     */
    private void updatePasswordBackground(int position) {
        if (getContext() == null) {
            return;
        }
        // sets all views to the default view
        passwordView1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
        passwordView2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
        passwordView3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
        passwordView4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
        // determines what view to focus on.
        switch (position) {
            case 1:
                passwordView1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes_focused));
                break;
            case 2:
                passwordView2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes_focused));
                break;
            case 3:
                passwordView3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes_focused));
                break;
            case 4:
                passwordView4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes_focused));
                break;
            default:
                break;
        }
    }

    /**
     * Reads the passcode position from the hidden field's tag, or -1 if no position has been set
     * yet.
     */
    private int getPasswordPosition() {
        if (passwordHidden.getTag() != null) {
            return (int)passwordHidden.getTag();
        }
        return -1;
    }

    private void setupPasswordOnTouchListener() {
        // Each box gets its own listener instance; touching any box restarts entry from the first
        // box.
        passwordView1.setOnTouchListener(new PasscodeTouchListener());
        passwordView2.setOnTouchListener(new PasscodeTouchListener());
        passwordView3.setOnTouchListener(new PasscodeTouchListener());
        passwordView4.setOnTouchListener(new PasscodeTouchListener());
    }

    private void setupEmailView() {

        // Tapping the field opens the list of saved emails even when nothing has been typed.
        emailView.setOnClickListener(v -> emailView.showDropDown());

        emailView.setOnEditorActionListener((v, actionId, event) -> emailKeyPressed(actionId));

        // Every key press reopens the dropdown; showDropdown returns false so the key is still
        // handled as normal text input.
        emailView.setOnKeyListener((view, keyCode, keyEvent) -> showDropdown());
    }

    private boolean showDropdown() {
        emailView.showDropDown();
        return false;
    }

    /**
     * The keyboard's Next action moves to the passcode, starting at box 1 with all boxes cleared,
     * and consumes the action; other actions fall through to default handling.
     */
    private boolean emailKeyPressed(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            resetPasswordFocus();
            return true;
        }
        return false;
    }

    /**
     * Puts one character into the box at position. The hidden field keeps all earlier keystrokes,
     * so only its last character is new. For example, "ab7" writes "7". Positions outside 1 to 4
     * write nothing.
     */
    private void updatePasscodeText(Editable editable, int position) {
        String text;

        if (editable.length() > 1) {
            String newLetter = editable.toString().substring(editable.toString().length() - 1);
            text = newLetter;
        } else {
            text = editable.toString();
        }

        // sets text
        switch (position) {
            case 1:
                passwordView1.setText(text);
                break;
            case 2:
                passwordView2.setText(text);
                break;
            case 3:
                passwordView3.setText(text);
                break;
            case 4:
                passwordView4.setText(text);
                break;
            default:
                break;
        }
    }

    private void updateDeveloperMode() {
        // The counter runs 1 to 11 and then wraps to 1, so the mode toggles on the 10th tap. The
        // next toggle comes 11 taps later: taps 11 and 12 give 11 and then 1, and tap 21 reaches
        // 10 again.
        if (developerTaps < 11) {
            developerTaps += 1;
        } else {
            developerTaps = 1;
        }
        if (developerTaps == 10) {
            // Flips the stored developer flag and reports the new state in a snackbar.
            boolean isDeveloper = !AscoraApp.getSettingApi().isInDeveloperMode();
            AscoraApp.getSettingApi().setInDeveloperMode(isDeveloper);
            SnackHelper.Companion.say(getView(), isDeveloper ? "Developer Mode Enabled" : "Developer Mode Disabled");
        }
    }

    /**
     * Runs from onViewCreated and onResume. With a saved email already filled in, focus goes
     * straight to a cleared passcode; otherwise it goes to the email field.
     */
    private void updateView() {
        loadSavedEmails(emailView); // loads saved emails into the email view dropdown
        if (AscUtils.isEmpty(emailView.getText()) ) {
            emailView.requestFocus();
        } else {
            resetPasswordFocus();
        }
        updateStatusLoader();
    }

    /**
     * Connection callback; the status line is refreshed on every update, and only an SSL handshake
     * failure raises a dialog.
     */
    @Override
    public void onConnectionUpdated(Throwable error) {
        updateStatusLoader();
        if (error instanceof SSLHandshakeException) {
            // Post the runnable to the main thread's handler
            new Handler(Looper.getMainLooper()).post(sslHandshakeExceptionRunnable);
        }
    }

    private Runnable sslHandshakeExceptionRunnable = new Runnable() {
        @Override
        public void run() {
            // Lets only one run create and store a dialog while sslDialog is empty or its dialog
            // has been collected.
            synchronized (sslLock) {
                // Check again if the dialog is currently showing
                if (sslDialog == null || sslDialog.get() == null) {
                    // The dialog is built only while attached and while the user has not chosen to
                    // stop these notifications.
                    if (getContext() != null && AscoraApp.getSettingApi().isSSLExceptionNotificationWindowVisible()) {
                        // show a dialog if not already showing
                        AscAlertDialog alertDialog = new AscAlertDialog(getContext(), "SSL Exception Dialog");
                        alertDialog.setCancelable(false);
                        alertDialog.setTitle("Could not create a secure connection to the Ascora Server");
                        alertDialog.setMessage("Please check the date and time on your device is correct and try again");
                        alertDialog.setOnDismissListener(dialog -> sslDialog = null);
                        // Stores the inverse of the do-not-show choice in the same setting that is
                        // checked before building the dialog, so ticking it suppresses later
                        // dialogs.
                        alertDialog.setOnDontShowItAgainListener(doNotShowAgain -> AscoraApp.getSettingApi().setSSLExceptionNotificationWindowVisible(!doNotShowAgain));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), (dialog, which) -> alertDialog.dismiss());
                        // When the context is restricted the dialog is built but not shown, yet
                        // the reference is still stored below. No new dialog is made until that
                        // reference is cleared or collected.
                        if (!getContext().isRestricted()) {
                            alertDialog.show();
                        }
                        sslDialog = new WeakReference<>(alertDialog);
                    }
                }
            }
        }
    };

    /**
     * Shows the spinner until the connection API reports that the server status has been checked,
     * and re-enables the email and passcode inputs on every call.
     */
    private void updateStatusLoader() {
        boolean isStatusChecked = AscoraApp.getConnectionApi().isStatusChecked();

        if (isStatusChecked) {
            serverStatusLoader.setVisibility(View.GONE);
        } else {
            serverStatusLoader.setVisibility(View.VISIBLE);
        }

        String serverStatusMessage;

        emailView.setEnabled(true);
        passwordView1.setEnabled(true);
        passwordView2.setEnabled(true);
        passwordView3.setEnabled(true);
        passwordView4.setEnabled(true);

        // The label is only updated while attached, because getString needs a context.
        if (getContext() != null) {
            serverStatusMessage = getString(R.string.checking_server_status);

            if (isStatusChecked) {
                // After the check, the label is the "server status" string with the status from
                // the connection API appended directly.
                serverStatusMessage = getString(R.string.server_status) + AscoraApp.getConnectionApi().getServerStatus();
            }
            serverStatusLabel.setText(serverStatusMessage);
        }
    }

    @Override
    public void onConnectionChanged(Boolean connectionStatus) {
        updateStatusLoader();
    }

    private boolean isEmailValid(String email) {
        // Only checks for an "@", so "a@" passes while "user.example.com" fails.
        return email.contains("@");
    }

    /**
     * Shows the progress UI and hides the login form.
     */
    private void showProgress(final boolean show) {
        loginProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports the new-user flag stored by onLoginSuccess; onSyncFinished reads it.
     */
    private Boolean isNewUser() {
        return isNewUser;
    }

    /**
     * Restarts passcode entry: position 1, focus on the hidden field, all boxes empty, and box 1
     * highlighted. The backgrounds are only set while attached.
     */
    private void resetPasswordFocus() {
        passwordHidden.setTag(1);
        passwordHidden.requestFocus();
        passwordView1.setText("");
        passwordView2.setText("");
        passwordView3.setText("");
        passwordView4.setText("");

        if (getContext() != null) {
            passwordView4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
            passwordView3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
            passwordView2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes));
            passwordView1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_login_boxes_focused));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    @Override
    protected void onSyncStarted() {
        super.onSyncStarted();
        showSyncDialog();
    }

    @Override
    protected void onSyncFinished() {
        // Closes the sync dialog and shows the form again that showSyncDialog hid.
        dismissSyncDialog();
        mLoginFormView.setVisibility(View.VISIBLE);

        // New users were not sent into the app by onLoginSuccess, so they enter it here once the
        // first sync is done.
        if (isNewUser() && getAscActivity() != null) {
            getAscActivity().startApp();
        }
    }

    @Override
    public void hideSyncProgress() {
        super.hideSyncProgress();
    }

    @Override
    protected void onSyncUpdate(Intent intent) {
        super.onSyncUpdate(intent);
        // Updates the dialog text from the "SYNC_UPDATE_MESSAGE" extra; if no dialog exists yet,
        // the update is used as a chance to create one.
        if (syncProgress != null) {
            if(intent != null && intent.getExtras() != null) {
                syncProgress.setContent(intent.getExtras().getString("SYNC_UPDATE_MESSAGE"));
            }
        } else {
            showSyncDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open sync dialog so it does not stay on screen after the fragment is
        // destroyed.
        dismissSyncDialog();
    }

    private void showSyncDialog() {
        // Only a sync flagged as a login sync by onLoginSuccess gets the dialog, and only if none
        // is showing. The form and login spinner are hidden first; with no activity, they stay
        // hidden without a dialog.
        if (syncProgress == null && AscoraApp.getLoginApi().isLoginSync()) {
            mLoginFormView.setVisibility(View.GONE);
            loginProgressBar.setVisibility(View.GONE);
            if (getAscActivity() != null) {
                // The dialog has an indeterminate spinner and cannot be cancelled; its text is
                // replaced by onSyncUpdate.
                syncProgress = new MaterialDialog.Builder(requireActivity())
                        .title(getAscActivity().getString(R.string.sync))
                        .content(R.string.loading)
                        .progress(true, 0)
                        .cancelable(false)
                        .show();
            }
        }
    }

    private void dismissSyncDialog() {
        if (syncProgress != null) {
            syncProgress.dismiss();
            syncProgress = null;
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Reset errors.
        emailView.setError(null);
        passwordView1.setError(null);
        passwordView2.setError(null);
        passwordView3.setError(null);
        passwordView4.setError(null);

        // Store values at the time of the login attempt.
        String email = String.valueOf(emailView.getText());
        // Joins the four boxes in order; boxes "1","2","3","4" give "1234".
        String password = "" + passwordView1.getText() + passwordView2.getText() + passwordView3.getText() + passwordView4.getText();

        boolean cancel = false;
        View focusView = null;

        // Checks run in order and stop at the first failure: empty email, email without "@", then
        // each box that does not hold exactly one character. Every passcode error is shown on the
        // email field. The tag is set to the first short box, so the next character fills that
        // box. With no activity, login is cancelled without any message.
        if (getAscActivity() != null) {
            //  Check for a valid email.
            if (AscUtils.isEmpty(email)) {
                emailView.setError(getAscActivity().getString(R.string.email_field_is_empty));
                cancel = true;
                focusView = emailView;
            } else if (!isEmailValid(email)) {
                emailView.setError(getAscActivity().getString(R.string.wrong_email_address));
                cancel = true;
                focusView = emailView;
            } else if (passwordView1.getText().length() != 1) {
                emailView.setError(getAscActivity().getString(R.string.wrong_password));
                cancel = true;
                passwordHidden.setTag(1);
                focusView = passwordHidden;
            } else if (passwordView2.getText().length() != 1) {
                emailView.setError(getAscActivity().getString(R.string.wrong_password));
                cancel = true;
                passwordHidden.setTag(2);
                focusView = passwordHidden;
            } else if (passwordView3.getText().length() != 1) {
                emailView.setError(getAscActivity().getString(R.string.wrong_password));
                cancel = true;
                passwordHidden.setTag(3);
                focusView = passwordHidden;
            } else if (passwordView4.getText().length() != 1) {
                emailView.setError(getAscActivity().getString(R.string.wrong_password));
                cancel = true;
                passwordHidden.setTag(4);
                focusView = passwordHidden;
            }
        } else {
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // Show a progress spinner and start the login attempt.
            showProgress(true);
            // The form is swapped for the spinner and the API is told whether the device is
            // online. The result comes back through onLoginSuccess or onLoginError.
            AscoraApp.getLoginApi().login(email, password,  AscoraApp.getConnectionApi().isOnline(), this);
        }
    }

    @Override
    public void onLoginSuccess(Boolean isNewUser) {
        // The email is stored before anything else, so it becomes the selected login next time the
        // screen opens.
        saveLogin(String.valueOf(emailView.getText()), emailView);
        this.isNewUser = isNewUser;

        if (AscoraApp.getConnectionApi().isOnline()) {
            // Online with no previous sync: sets the login-sync flag so that showSyncDialog shows
            // the sync dialog, then starts the full sync.
            if (AscoraApp.getConnectionApi().lastTimeSync() == null) {
                AscoraApp.getLoginApi().setLoginSync(true);
                AscoraApp.getConnectionApi().performOriginalSync();
            }
            // While online, asks for new books of each of the five entity types;
            // requestNewBookIfNeeded decides whether a request is needed.
            AscoraApp.getEntityBookApi().requestNewBookIfNeeded(EntityBookType.QUOTE);
            AscoraApp.getEntityBookApi().requestNewBookIfNeeded(EntityBookType.JOB);
            AscoraApp.getEntityBookApi().requestNewBookIfNeeded(EntityBookType.INVOICE);
            AscoraApp.getEntityBookApi().requestNewBookIfNeeded(EntityBookType.PURCHASE_ORDER);
            AscoraApp.getEntityBookApi().requestNewBookIfNeeded(EntityBookType.STOCK_RECEIPT);
            AscoraApp.getMetaDataApi().requestJobRestrictionDate();
        }

        // Existing users enter the app immediately; new users wait for onSyncFinished.
        if (!this.isNewUser) {
            loginOnOffline();
        }

        // Without a saved filter preference, filters are reset to their defaults on each login.
        if (!AscoraApp.getSettingApi().getSaveFilter()) {
            AscoraApp.getSettingFilterApi().setDefaultSettings();
        }
    }

    /**
     * Starts the app if still attached, then tells the connection API to sync when the app returns
     * from the background; that call happens even when detached.
     */
    private void loginOnOffline() {
        ASCActivity ascActivity = getAscActivity();
        if (ascActivity != null) {
            ascActivity.startApp();
        }
        AscoraApp.getConnectionApi().startSyncWhenAppBackFromBackground();
    }

    @Override
    public void onLoginError(String errorMessage) {
        LogAsc.d("Error: " + errorMessage);

        // A null message while the login API still allows login is handled as an offline login,
        // not as a failure.
        if (errorMessage == null && AscoraApp.getLoginApi().isOkToLogin()) {
            loginOnOffline();
            return;
        }

        // The form is restored and the passcode cleared before the dialog, so the user can retype
        // at once.
        showProgress(false);
        resetPasswordFocus();

        ASCActivity activity = getAscActivity();
        if (activity == null) { return; }

        new AlertDialog.Builder(activity)
                .setTitle(getAscActivity().getString(R.string.login_error))
                .setMessage(errorMessage)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Loads saved emails into the email view dropdown.
     */
    private void loadSavedEmails(AutoCompleteTextView emailView) {
        // Fills the dropdown and pre-fills the field only when the store has at least one email
        // and a non-empty selected login; otherwise the field is left unchanged.
        if (getAscActivity() == null) { return; }

        SharedPreferences preferences = getAscActivity().getSharedPreferences("asc_login", Context.MODE_PRIVATE);
        Set<String> emailSet = preferences.getStringSet("login", new LinkedHashSet<>());
        String selectedEmail = preferences.getString("selectedLogin", "");

        if (emailSet.size() > 0 && !AscUtils.isEmpty(selectedEmail)) {
            ArrayAdapter<String> emailAdapter =
                    new ArrayAdapter<>(getAscActivity(), R.layout.simple_my_dropdown, emailSet.toArray(new String[0]));
            // set the adapter for the autocomplete field
            emailView.setAdapter(emailAdapter);
            emailView.setText(selectedEmail);
        }
    }

    /**
     * Saves Email into the email list and sets it to the selected email.
     */
    private void saveLogin(String email, AutoCompleteTextView emailView) {
        try {
            ASCActivity activity = getAscActivity();
            if (activity == null) { return; }

            SharedPreferences preferences = activity.getSharedPreferences("asc_login", Context.MODE_PRIVATE);
            // copy the stored set, since the instance returned by the preferences must not be modified
            Set<String> emailSet = new LinkedHashSet<>(preferences.getStringSet("login", new LinkedHashSet<>()));
            emailSet.add(email);

            SharedPreferences.Editor preferencesEditor = preferences.edit();
            preferencesEditor.putStringSet("login", emailSet);
            preferencesEditor.putString("selectedLogin", email);
            // apply() writes in the background; the dropdown is rebuilt at once from the in-memory
            // set.
            preferencesEditor.apply();

            ArrayAdapter<String> emailAdapter = new ArrayAdapter<>(activity, R.layout.simple_my_dropdown, emailSet.toArray(new String[0]));
            // set the adapter for the autocomplete field
            emailView.setAdapter(emailAdapter);
        } catch (Exception e) {
            // Any failure while saving is only logged, and login goes on without the email being
            // remembered.
            e.printStackTrace();
        }
    }

    private class PasscodeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            resetPasswordFocus();
            // Consumes the touch, so the box itself does not take focus or start editing; input
            // stays in the hidden field.
            return true;
        }
    }

}
