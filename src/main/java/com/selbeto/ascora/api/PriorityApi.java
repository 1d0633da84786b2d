package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.db.entities.Priority;
import com.db.entities.PriorityDao;

import java.util.List;

public class PriorityApi {
    public PriorityApi() {
    }


    public List<Priority> getPriorities() {
        // Archived priorities are excluded, and list position follows PriorityIndex.
        return AscoraApp.getDaoSession().getPriorityDao()
                .queryBuilder()
                .where(PriorityDao.Properties.Archived.eq(false))
                .orderAsc(PriorityDao.Properties.PriorityIndex)
                .list();
    }

    /**
     * @return True if priorities are setup.
     */

    public boolean hasPriorities() {
        // Runs the full query; true when at least one non-archived priority exists.
        return getPriorities().size() > 0;
    }

    /**
     * @param PriorityId Id of the priority.
     * @return The PriorityEntity that matches the Id passed.
     */
    public Priority getPriority(String PriorityId) {
        // Gives null for an unknown id. Archived priorities are still returned.
        return AscoraApp.getDaoSession().getPriorityDao().load(PriorityId);
    }
}
