/*
 * Loads non-archived quotations of one status assigned to a single user or to a set of users,
 * newest quotation date first, on a thread-pool AsyncTask. Both overloads pass status, filter and
 * listener as the task's three params. The task tells a list from a single user ID by type, and
 * reports the result to the listener on the main thread.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.db.entities.Quotation;
import com.db.entities.QuotationDao;

import java.util.ArrayList;
import java.util.List;

public class QuotationSearchApi {
    public void getQuotationList(QuotationStatusEnum status, String filterBy, QuotationLoadListener listener) {
        // A new task is created per call because an AsyncTask instance can run only once.
        QuotationLoadTask loadTask = new QuotationLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status, filterBy, listener);
    }

    public void getQuotationList(QuotationStatusEnum status, List<String> filterByUsers, QuotationLoadListener listener) {
        QuotationLoadTask loadTask = new QuotationLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, status, filterByUsers, listener);
    }

    private class QuotationLoadTask extends AsyncTask<Object, List, List> {
        /**
         * These fields are set in doInBackground and read in onPostExecute.
         */
        private QuotationStatusEnum status;
        private QuotationLoadListener listener;
        private ArrayList<String> filterByUsers = new ArrayList<>();

        @Override
        protected List doInBackground(Object... params) {
            status = (QuotationStatusEnum) params[0];
            // A single user ID becomes a one-element list, so both overloads share the same IN
            // query.
            if (params[1] instanceof List)
                filterByUsers = new ArrayList<>((List<String>) params[1]);
            else
                filterByUsers.add((String) params[1]);
            listener =  (QuotationLoadListener) params[2];

            return AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(Boolean.FALSE), QuotationDao.Properties.AssignedToUserID.in(filterByUsers),
                            QuotationDao.Properties.QuotationStatus.eq(status.toInt()))
                    .orderDesc(QuotationDao.Properties.QuotationDate)
                    .list();
        }

        @Override
        protected void onPostExecute(List quotations) {
            super.onPostExecute(quotations);
            // The error message is used only for a null result; an empty list still goes to
            // onSuccess.
            if (quotations == null)
                listener.onError("Unable to load " + AscoraApp.getTranslationApi().getQuotePlural());
            else
                listener.onSuccess(quotations);
        }
    }

    public interface QuotationLoadListener {
        void onSuccess(List<Quotation> quotations);

        void onError(String errorMessage);
    }
}
