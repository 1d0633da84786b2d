/*
 * Looks up email and SMS templates in the local database and sends SMS messages through the
 * server. generateSms queues one POST per recipient on TransmittingProvider. The replies share a
 * counter and a nullable listener, so the caller hears back once: on the last success or on the
 * first error. sendOnlineOnlyForSMSEmail shows a dialog that can't be cancelled and asks the user
 * to connect to the server.
 */
package com.selbeto.ascora.api

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.android.volley.Request
import com.android.volley.Response
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.EmailTemplateType
import com.selbeto.ascora.ascobjects.SmsRecipient
import com.selbeto.ascora.ascobjects.SmsTemplateType
import com.selbeto.ascora.db_helpers.EntityType
import com.selbeto.ascora.sync.AscBinaryRequest
import com.selbeto.ascora.sync.TransmittingProvider
import com.db.entities.EmailTemplate
import com.db.entities.EmailTemplateDao
import com.db.entities.SmsTemplate
import com.db.entities.SmsTemplateDao

import org.json.JSONException
import org.json.JSONObject

class EmailAndSmsApi {

    /**
     * Returns live templates of one type, ordered by name ascending.
     */
    fun getEmailTemplates(templateType: EmailTemplateType): List<EmailTemplate> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.emailTemplateDao.queryBuilder()
                .where(EmailTemplateDao.Properties.Archived.eq(false),
                        EmailTemplateDao.Properties.EmailTemplateType.eq(templateType.value))
                .orderAsc(EmailTemplateDao.Properties.Name).list()
    }

    /**
     * Loads by primary key; the result is null when no template has that ID.
     */
    fun getEmailTemplate(emailTemplateID: String?): EmailTemplate? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.emailTemplateDao.load(emailTemplateID)
    }

    /**
     * Returns live SMS templates of one type, ordered by name ascending.
     */
    fun getSmsTemplates(templateType: SmsTemplateType): List<SmsTemplate> {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.smsTemplateDao.queryBuilder()
                .where(SmsTemplateDao.Properties.Archived.eq(false),
                        SmsTemplateDao.Properties.TemplateType.eq(templateType.value))
                .orderAsc(SmsTemplateDao.Properties.Name).list()
    }

    fun getSmsTemplate(smsTemplateID: String?): SmsTemplate? {
        val daoSession = AscoraApp.getDaoSession()
        return daoSession.smsTemplateDao.load(smsTemplateID)
    }

    /**
     * Sends one POST per recipient, each with its own personalised body. sent starts at 1 and
     * rises with every reply. A success reaches the listener only when sent equals recipients.size,
     * i.e. on the last reply; the first error reaches it at once. With 3 successful recipients,
     * replies one and two are silent and the third reports. An
     * empty list sends nothing and never calls the listener.
     */
    fun generateSms(recipients: List<SmsRecipient>, messageBody: String, entityID: String, entityType: EntityType,
                    listener: SmsResponseListener) {

        // Captured by every reply callback, so all recipients share one count.
        var sent = 1
        // Set to null by the first error. Later replies, successes included, then skip the
        // listener.
        var passedListener: SmsResponseListener? = listener
        for (recipient: SmsRecipient in recipients) {

            // Each recipient gets its own JSON body, built from the shared messageBody.
            val request = AscBinaryRequest(Request.Method.POST, com.selbeto.ascora.utils.ApiAddress.GENERATE_SMS,
                    getRequestJson(recipient, messageBody, entityID, entityType).toString(),
                    Response.Listener { response ->
                        LogAsc.d("PDF_RESPONSE " + response)
                        synchronized(sent) {
                            if (passedListener != null) {
                                // Passes listener, not passedListener; the null check just above
                                // is what stops replies after an error. Example with 2 recipients:
                                // the first reply sees 1 ≠ 2 and sent becomes 2, then the second
                                // sees 2 == 2 and calls onSuccess.
                                sent = sendListenerSuccessReply(response, sent, recipients.size, listener)
                            }
                        }
                    }, Response.ErrorListener { error ->
                LogAsc.d("PDF_RESPONSE ERROR " + error)
                synchronized(sent) {
                    if (passedListener != null) {
                        // Passing recipients.size as the current count makes the helper call
                        // onError at once, and sent becomes size plus one.
                        sent = sendListenerErrorReply(error.message, recipients.size, recipients.size, listener)
                    }
                    passedListener = null
                }
            })
            // Only queues the request, so generateSms returns before any reply arrives.
            TransmittingProvider.getInstance().addToRequestQueue(request)
        }
    }

    /**
     * Calls onSuccess only when currentCount equals maxCount, then returns the next count. A null
     * listener returns maxCount.
     */
    private fun sendListenerSuccessReply(message: ByteArray, currentCount: Int, maxCount: Int, listener: SmsResponseListener?): Int {
        if (listener == null) return maxCount
        if (currentCount == maxCount) {
            listener.onSuccess(message)
        }
        return currentCount + 1
    }

    /**
     * Same counting as sendListenerSuccessReply, but it reports through onError.
     */
    private fun sendListenerErrorReply(error: String?, currentCount: Int, maxCount: Int, listener: SmsResponseListener?): Int {
        if (listener == null) return maxCount
        if (currentCount == maxCount) {
            listener.onError(error)
        }
        return currentCount + 1
    }

    private fun getRequestJson(recipient: SmsRecipient, messageBody: String, entityID: String, entityType: EntityType): JSONObject {
        val json = JSONObject()
        try {
            json.put("mobileNumber", recipient.mobile)
            // Replaces every literal {ContactFirstName} with this recipient's first name, matching
            // case.
            json.put("message", messageBody.replace("{ContactFirstName}", recipient.firstName, false))
            json.put("entityID", entityID)
            json.put("entityType", entityType.toString())
            json.put("userID", AscoraApp.getOrLoadUserId())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json
    }

    /**
     * A null context shows nothing, and the dialog can be closed only with OK.
     */
    fun sendOnlineOnlyForSMSEmail(context: Context?) {
        if (context != null) {
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setTitle("Invoice Did Not Send")
            builder.setMessage("Please make sure you have a connection to the Ascora Server")
            builder.setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
            builder.show()
        }

    }

    /**
     * onSuccess receives the raw body of the final reply. onError gets the error's message, which
     * may be null.
     */
    interface SmsResponseListener {
        fun onSuccess(bytes: ByteArray)
        fun onError(errorMessage: String?)
    }

}
