/*
 * Reads non-archived lead sources from greenDAO, sorted by name, either directly or on a
 * background thread that reports to a LeadSourceListener. It also converts them into
 * SelectionModel pairs of ID and name.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.models.SelectionModel;
import com.db.entities.LeadSource;
import com.db.entities.LeadSourceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LeadSourceApi {
    /**
     * Loads by primary key exactly as given, with no case-changing retry.
     */
    public LeadSource getLeadSource(String leadSourceID) {
        LeadSourceDao leadSourceDao = AscoraApp.getDaoSession().getLeadSourceDao();
        return leadSourceDao.load(leadSourceID);
    }

    public List<LeadSource> getLeadSources() {
        LeadSourceDao leadSourceDao = AscoraApp.getDaoSession().getLeadSourceDao();
        QueryBuilder<LeadSource> queryBuilder = leadSourceDao.queryBuilder();
        // Rows with a null Archived value do not match eq(false) and are left out.
        queryBuilder.where(LeadSourceDao.Properties.Archived.eq(false));
        queryBuilder.orderAsc(LeadSourceDao.Properties.LeadSource);
        List<LeadSource> leadSources = queryBuilder.list();

        //sort alphabetically
        Collections.sort(leadSources, new Comparator<LeadSource>() {
            // String.compareTo is case-sensitive, so this in-memory sort decides the final order,
            // placing "Zeta" before "alpha"; Collections.sort keeps equal names in query order.
            public int compare(LeadSource u1, LeadSource u2) {
                return u1.getLeadSource().compareTo(u2.getLeadSource());
            }
        });

        return leadSources;
    }

    /**
     * Runs the same query and sort on the thread pool executor. The listener is passed as the task
     * parameter, kept in a field, and called from onPostExecute on the main thread.
     */
    public void getLeadSources(final LeadSourceListener listener) {
        new AsyncTask<LeadSourceListener, List<LeadSource>, List<LeadSource>>() {
            LeadSourceListener leadSourceListener;

            @Override
            protected List<LeadSource> doInBackground(LeadSourceListener... listeners) {
                leadSourceListener = listeners[0];
                LeadSourceDao leadSourceDao = AscoraApp.getDaoSession().getLeadSourceDao();
                QueryBuilder<LeadSource> queryBuilder = leadSourceDao.queryBuilder();
                queryBuilder.where(LeadSourceDao.Properties.Archived.eq(false));
                queryBuilder.orderAsc(LeadSourceDao.Properties.LeadSource);
                List<LeadSource> leadSources = queryBuilder.list();

                //sort alphabetically
                Collections.sort(leadSources, new Comparator<LeadSource>() {
                    public int compare(LeadSource u1, LeadSource u2) {
                        return u1.getLeadSource().compareTo(u2.getLeadSource());
                    }
                });

                return leadSources;
            }

            @Override
            protected void onPostExecute(List<LeadSource> leadSources) {
                super.onPostExecute(leadSources);
                if (leadSources != null) {
                    leadSourceListener.onLoadSuccess(leadSources);
                } else {
                    leadSourceListener.onError("Could not load Lead Sources. Please Try again.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Keeps the order of getLeadSources, pairing each source's ID with its display name.
     */
    public List<SelectionModel> getLeadSourceModels() {
        List<SelectionModel> leadSourceModel = new ArrayList<>();
        List<LeadSource> leadSources = getLeadSources();
        for (LeadSource leadSource : leadSources) {
            leadSourceModel.add(new SelectionModel(leadSource.getLeadSourceID(), leadSource.getLeadSource()));
        }
        return leadSourceModel;
    }

    public interface LeadSourceListener {
        void onLoadSuccess(List<LeadSource> items);

        void onError(String message);
    }
}
