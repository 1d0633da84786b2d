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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsible for Login/ Logout checks in the apps
 */
public class LoginApi {

    private static boolean loginSync = false;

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
            //now check user password. It should be stored in password field after successfully login on server
            if (user != null && AscUtils.equals(user.getPassword(), password) && isOkToLogin()) {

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
     * Stores logged user inside of local database together with the given password.
     *
     * @param jsonReply - a json response from server with user's data
     * @return - true if the reply contained user's data, false otherwise
     */
    private Boolean addLoginDataBase(JSONObject jsonReply, String password) {
        try {
            JSONObject jsonForLogin = jsonReply.isNull("user") ? null : jsonReply.getJSONObject("user");

            if (jsonForLogin != null) {

                User userData = GsonSing.inst().fromJson(jsonForLogin.toString(), User.class);
                userData.setPassword(password); // store server password, to check locally when user started login without internet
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
