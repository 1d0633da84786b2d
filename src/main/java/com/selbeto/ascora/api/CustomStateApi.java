/*
 * Reads the non-archived custom states for one entity owner type from the local database. It
 * returns them, or just their names, sorted by name ignoring case, and looks up single states or
 * names by ID. Each list method runs the same query and sort; the job variant is the Job case of
 * getCustomStatesFor.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.entityOwner.EntityOwnerType;
import com.db.entities.CustomState;
import com.db.entities.CustomStateDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomStateApi {

    public List<CustomState> getCustomStatesForJobs(){
        List<CustomState> customStateList = AscoraApp.getDaoSession().getCustomStateDao().queryBuilder()
                .where(CustomStateDao.Properties.Archived.eq(false))
                .where(CustomStateDao.Properties.EntityOwnerType.eq(EntityOwnerType.Job.getValue()))
                .list();

        // Sorting happens in memory after the query. For example, booked, Approved and cancelled
        // come back as Approved, booked, cancelled, regardless of case.
        Collections.sort(customStateList, new Comparator<CustomState>() {
            @Override
            public int compare(CustomState o1, CustomState o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return customStateList;
    }


    public List<CustomState> getCustomStatesFor(EntityOwnerType entityOwnerType){
        List<CustomState> customStateList = AscoraApp.getDaoSession().getCustomStateDao().queryBuilder()
                .where(CustomStateDao.Properties.Archived.eq(false))
                .where(CustomStateDao.Properties.EntityOwnerType.eq(entityOwnerType.getValue()))
                .list();

        Collections.sort(customStateList, new Comparator<CustomState>() {
            @Override
            public int compare(CustomState o1, CustomState o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return customStateList;
    }

    public List<String> getCustomStateNamesFor(EntityOwnerType entityOwnerType){
        List<CustomState> customStateList = AscoraApp.getDaoSession().getCustomStateDao().queryBuilder()
                .where(CustomStateDao.Properties.Archived.eq(false))
                .where(CustomStateDao.Properties.EntityOwnerType.eq(entityOwnerType.getValue()))
                .list();

        Collections.sort(customStateList, new Comparator<CustomState>() {
            @Override
            public int compare(CustomState o1, CustomState o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        // Names are copied after sorting, so they keep the same order that getCustomStatesFor
        // returns.
        List<String> customStateNames = new ArrayList<>();
        for (CustomState state : customStateList){
            customStateNames.add(state.getName());
        }
        return customStateNames;
    }


    public CustomState getCustomState(String customStateID){
        return AscoraApp.getDaoSession().getCustomStateDao().load(customStateID);
    }

    /**
     * Returns null both for an unknown ID and for a stored state whose name is null.
     */
    public String getCustomStateName(String customStateID){
        CustomState customState = AscoraApp.getDaoSession().getCustomStateDao().load(customStateID);
        return customState != null ? customState.getName() : null;
    }

}
