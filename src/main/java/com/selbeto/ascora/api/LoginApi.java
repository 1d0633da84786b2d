package com.selbeto.ascora.api;

import android.content.Intent;
import android.util.Base64;

import com.android.volley.Request;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.sync.AscJsonRequest;
import com.selbeto.ascora.sync.GsonSing;
import com.selbeto.ascora.sync.TransmittingProvider;
import com.selbeto.ascora.utils.AscUtils;
import com.selbeto.ascora.utils.Encryption;
import com.db.entities.Ascora;
import com.db.entities.Company;
import com.db.entities.User;
import com.db.entities.UserDao;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for Login/ Logout checks in the apps
 */
public class LoginApi {

    private static boolean loginSync = false;

    /** Starts a stored password hash; a stored value without it is a password kept in clear before. */
    private static final String HASH_PREFIX = "pbkdf2:";
    private static final int HASH_ITERATIONS = 10000;

    public boolean isLoginSync() {
        return loginSync;
    }

    public void setLoginSync(boolean loginSync) {
        this.loginSync = loginSync;
    }

    /**
     * This method is being used for login process.
     * You have to choose, where to check username and password. Online on our servers of offline in local database
     *
     * @param userName - user name
     * @param password - password
     * @param isOnline  - TRUE is you want to check username and password on our servers. if NO - will check offline with local database
     * @param listener - callback
     */
    public void login(String userName, String password, Boolean isOnline, LoginListener listener) {
        if (isOnline) {
            AscJsonRequest request = new AscJsonRequest(Request.Method.POST,
                    com.selbeto.ascora.utils.ApiAddress.LOGIN, getLoginJSON(userName, password),
                    response -> {
                        if (addLoginDataBase(response, password)) {
                            listener.onLoginSuccess(!isOkToLogin());
                        } else {
                            listener.onLoginError(AscoraApp.getAppContext().getString(R.string.wrong_login_or_password));
                        }
                    }, error -> {
                String err = error.getMessage();
                LogAsc.d("Error: " + err);
                listener.onLoginError(err);
            });
            TransmittingProvider.getInstance().addToRequestQueue(request);
        } else {
            User user = getUserData(userName);
            //now check user password. Its salted hash should be stored in password field after successfully login on server
            if (user != null && isStoredPassword(user, password) && isOkToLogin()) {

                setUserSession(user.getUserID());
                if (setCompanySession() == false) {
                    listener.onLoginError("Sorry, can not login to server");
                    return;
                }

                listener.onLoginSuccess(!isOkToLogin());
            } else if (!isOkToLogin()) {
                listener.onLoginError(AscoraApp.getAppContext().getString(R.string.first_time_login_error_message));
            } else {
                listener.onLoginError(AscoraApp.getAppContext().getString(R.string.wrong_login_or_password));
            }
        }
    }

    /**
     * Checks the loggin user from the database
     */
    public User getUserData(String userName) {
        List<User> users = AscoraApp.getDaoSession().getUserDao().
                queryBuilder().where(UserDao.Properties.EmailAddress.like(userName), UserDao.Properties.IsMobileUser.eq(true), UserDao.Properties.Archived.notEq(true)).list();
        if (users.size() == 1)
            return users.get(0);
        else
            return null;
    }

    /**
     * Checks whether the intent carries the auto check-in/out extra
     *
     * @param intent -  the starting intent from where we got to our destination
     */
    public boolean isAutoCheckInOutIntent(Intent intent) {
        String auto = intent.getStringExtra(String.valueOf(AscUtils.AUTO_CHECK_IN_OUT_JOB_ID));
        if (auto != null) {
            return true;
        }
        return false;
    }

    /*** Check if there was a sharing intent */
    public boolean isShareIntent(Intent intent) {
        if (intent == null || intent.getAction() == null) return false;
        return intent.getAction().equals(Intent.ACTION_SEND)
                || intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE);
    }

    /**
     * Return information about the users's first time entry in to ascora
     */
    public boolean isOkToLogin() {
        List<Ascora> ascorasObjects = AscoraApp.getDaoSession().getAscoraDao().loadAll();

        return ascorasObjects.size() == 1 && ascorasObjects.get(0).getLastSync() != null && ascorasObjects.get(0).getLastSync().getTime() > 0;
    }

    /**
     * Checks if the user was logged in
     * @return boolean
     */
    public boolean isLogin() {
        return !AscUtils.isEmpty(AscoraApp.getCachedUserId());
    }


    /**
     * Create Login JSON which we will send to server to login
     */
    private JSONObject getLoginJSON(String userName, String password) {

        String newPassword;
        JSONObject postData = new JSONObject();
        try {
            newPassword = Base64.encodeToString(Encryption.encrypt(password, Encryption.saltShaker(userName), Encryption.SaltLevel.SUPER_SALTED), Base64.NO_WRAP);

            postData.put("userName", userName);
            postData.put("base64EncryptedPassword", newPassword);
            postData.put("ascora", "");
            postData.put("pushToken", "");
            postData.put("latitude", AscoraApp.getLocationApi().getLastKnownLatitude());
            postData.put("longitude", AscoraApp.getLocationApi().getLastKnownLongitude());
            postData.put("deviceMetrics", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * Stores logged user inside of local database together with the salted hash of the given password.
     *
     * @param jsonReply - a json response from server with user's data
     * @return - true if the reply contained user's data, false otherwise
     */
    private Boolean addLoginDataBase(JSONObject jsonReply, String password) {
        try {
            JSONObject jsonForLogin = jsonReply.isNull("user") ? null : jsonReply.getJSONObject("user");

            if (jsonForLogin != null) {

                User userData = GsonSing.inst().fromJson(jsonForLogin.toString(), User.class);
                userData.setPassword(hashPassword(password)); // store server password's hash, to check locally when user started login without internet
                AscoraApp.setUserId(userData.getUserID());
                AscoraApp.getDaoSession().getUserDao().insertOrReplace(userData);
            }

            return jsonForLogin != null;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Checks the password against the user's stored hash. A password stored in clear before is
     * compared as it is and, when it matches, replaced with its hash.
     */
    private boolean isStoredPassword(User user, String password) {
        String stored = user.getPassword();
        if (stored == null || !stored.startsWith(HASH_PREFIX)) {
            if (!AscUtils.equals(stored, password)) return false;
            user.setPassword(hashPassword(password));
            AscoraApp.getDaoSession().getUserDao().update(user);
            return true;
        }
        String[] parts = stored.split(":");
        return MessageDigest.isEqual(Base64.decode(parts[2], Base64.NO_WRAP),
                pbkdf2(password, Base64.decode(parts[1], Base64.NO_WRAP)));
    }

    /** The stored form of a password: prefix, random salt and PBKDF2 hash, the last two in Base64. */
    private static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Make sure login has a company.
     */
    private Boolean setCompanySession() {
        List<Company> companyObjects = AscoraApp.getDaoSession().getCompanyDao().loadAll();

        if (companyObjects.size() > 0) {// loading company into the session
            AscoraApp.setCompanyId(companyObjects.get(0).getCompanyID());
            return true;
        }
        return false;
    }

    private void setUserSession(String userGuid) {
        AscoraApp.setUserId(userGuid);
    }

    public interface LoginListener {
        void onLoginSuccess(Boolean isSyncRequired);

        void onLoginError(String string);
    }
}
