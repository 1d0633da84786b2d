/*
 * Requests a server-generated job PDF and saves returned PDF bytes to device storage.
 * generatePdfFile builds a JSON body through getRequestJson and generateRecipients, posts it as a
 * binary request on the shared TransmittingProvider queue, and passes the response bytes or error
 * message to a PdfGeneratorListener. saveJobPDF writes bytes off the main thread, naming the file
 * after the job number, and reports the saved path or a localized failure message through
 * SaveJobPdf.
 */
package com.selbeto.ascora.api

import android.os.AsyncTask
import com.android.volley.Request
import com.android.volley.Response
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.EmailRecipient
import com.selbeto.ascora.sync.AscBinaryRequest
import com.selbeto.ascora.sync.TransmittingProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JobDocumentApi {

    /**
     * onSuccess receives the raw response body; onError receives the Volley error's message, which
     * may be null.
     */
    interface PdfGeneratorListener {
        fun onSuccess(bytes: ByteArray)
        fun onError(errorMessage: String?)
    }

    fun generatePdfFile(jobID: String,
                        emailTemplateID: String?,
                        documentTemplateID: String,
                        sendEmail: Boolean,
                        recipients: MutableList<EmailRecipient>?,
                        listener: PdfGeneratorListener,
                        subject: String,
                        messageBody: String
    ) {

        // The body string is built here, before queueing, so later changes to recipients do not
        // alter this request.
        val request = AscBinaryRequest(Request.Method.POST,
                com.selbeto.ascora.utils.ApiAddress.GENERATE_JOB,
                getRequestJson(jobID = jobID,
                        emailTemplateID = emailTemplateID,
                        documentTemplateID = documentTemplateID,
                        sendEmail =  sendEmail,
                        emailRecipients = recipients,
                        subject = subject,
                        messageBody = messageBody).toString(),
                Response.Listener { response: ByteArray? ->
                    LogAsc.d("PDF_RESPONSE $response")
                    listener.onSuccess(response!!)
                },
                Response.ErrorListener { error ->
                    LogAsc.d("PDF_RESPONSE ERROR $error")
                    listener.onError(error.message)
                })
        TransmittingProvider.getInstance().addToRequestQueue(request)
    }

    private fun getRequestJson(jobID: String,
                               emailTemplateID: String?,
                               documentTemplateID: String,
                               sendEmail: Boolean,
                               emailRecipients: MutableList<EmailRecipient>?,
                               subject: String,
                               messageBody: String): JSONObject {

        val jsonObject = JSONObject()
        // A JSONException is only logged, so the caller may get a partly filled object holding
        // only the keys put before the failure.
        try {
            jsonObject.put("jobID", jobID)
            jsonObject.put("userID", AscoraApp.getOrLoadUserId())
            // emailTemplateID is left out when null or empty, while recipients, subject and
            // messageBody are always sent.
            if(!emailTemplateID.isNullOrEmpty()) {
                jsonObject.put("emailTemplateID", emailTemplateID)
            }
            jsonObject.put("documentTemplateID", documentTemplateID)
            jsonObject.put("sendEmail", sendEmail)
            jsonObject.put("recipients", generateRecipients(emailRecipients))
            jsonObject.put("subject", subject)
            jsonObject.put("messageBody", messageBody)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    @Throws(JSONException::class)
    fun generateRecipients(emailRecipients: MutableList<EmailRecipient>?): JSONArray {
        // Null and empty lists both give an empty array, so the recipients key is always present.
        if(emailRecipients.isNullOrEmpty()) {
            return JSONArray()
        }
        val jsonArray = JSONArray()
        // Each recipient becomes one object with firstName and email, in list order; two
        // recipients give a two-element array.
        emailRecipients.forEach {
            val item = JSONObject()
            item.put("firstName", it.firstName)
            item.put("email", it.email)
            jsonArray.put(item)
        }
        return jsonArray
    }

    fun saveJobPDF(jobID: String, bytes: ByteArray, listener: SaveJobPdf) {

        // The file write runs on the thread pool executor, and the outcome is delivered in
        // onPostExecute, which AsyncTask runs on the main thread.
        val asyncTask = object : AsyncTask<Any, ByteArray, String>() {
            private var pdfListener: SaveJobPdf? = null
            override fun doInBackground(vararg params: Any?): String {
                val filename = AscoraApp.getJobApi().getJobNumber(jobID) + ".pdf"
                pdfListener = params[1] as SaveJobPdf
                // params[0] must be the bytes, which matches the argument order passed to
                // executeOnExecutor below.
                return AscoraApp.getAttachmentApi().saveToInternalStorage(filename, params[0] as ByteArray)
            }

            override fun onPostExecute(result: String?) {
                super.onPostExecute(result)
                // A null result goes to onError with the localized could_not_save_pdf_file
                // message; any other result is passed on as the saved file's path.
                if(result != null) {
                    listener.onSuccess(result)
                }
                else {
                    listener.onError(AscoraApp.getAppContext().getString(R.string.could_not_save_pdf_file))
                }
            }
        }

        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bytes, listener)
    }

    interface SaveJobPdf {
        fun onSuccess(absoluteFilePath: String)
        fun onError(errorMessage : String)
    }
}
