/*
 * Looks up job types in the local greenDAO store and answers questions about them for jobs,
 * quotations and bookings. getJobType is the shared lookup and getJobTypes lists the non-archived
 * types by name; most other methods build on one of the two. getRequiredForms turns a job type's
 * JSON list of form steps into CustomForm objects tagged with their required-form types, and its
 * varargs overload filters that result. The update methods give a job or quotation the default or
 * first available type, and the colour methods turn a booking into a translucent ARGB colour.
 */
package com.selbeto.ascora.api;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.RequiredFormType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CustomForm;
import com.db.entities.Job;
import com.db.entities.JobType;
import com.db.entities.JobTypeDao;
import com.db.entities.Quotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class JobTypeApi {
    /**
     * Builds the full list through the single-argument overload first, so each form's
     * getRequiredFormTypes() already holds the types read from the JSON. With no types given, that
     * list is returned as is; otherwise results are grouped by requested type, in the order the
     * types were passed.
     */
    public List<CustomForm> getRequiredForms(String jobTypeID, RequiredFormType... requiredFormType) {
        List<CustomForm> allForms = getRequiredForms(jobTypeID);
        List<CustomForm> filteredForms = new LinkedList<>();
        if (requiredFormType.length == 0) {
            return allForms;
        }
        for (RequiredFormType fm : requiredFormType) {
            for (CustomForm cf : allForms) {
                if (cf.getRequiredFormTypes().contains(fm)) {
                    filteredForms.add(cf);
                }
            }
        }
        return filteredForms;
    }
    /**
     * Returns an immutable empty list when the job type is not found; otherwise a new list, which
     * is empty when the JSON is blank or malformed or names no usable form.
     */
    public List<CustomForm> getRequiredForms(String jobTypeID) {
        JobType jobType = getJobType(jobTypeID);
        if (jobType != null) {
            List<CustomForm> requiredForms = new LinkedList<>();
            List<CustomForm> tmpForms = new LinkedList<>();
            // Maps each form's own ID to every required-form type listed for it, so a form named
            // in several steps ends up with all their types.
            HashMap<String, ArrayList<RequiredFormType>> typesMap = new HashMap<>();
            if (!AscUtils.isBlank(jobType.getRequiredForms())) {
                try {
                    // Each element is a step object carrying CustomFormId and RequiredFormTypeId;
                    // if the whole string fails to parse, the outer catch leaves both collections
                    // empty.
                    JSONArray jsonArray = new JSONArray(jobType.getRequiredForms());
                    for (int a = 0; a < jsonArray.length(); a++) {
                        // A step with a missing key or a non-object element is skipped here
                        // without affecting the others.
                        try {
                            JSONObject step = jsonArray.getJSONObject(a);
                            String customFormID = step.getString("CustomFormId");
                            RequiredFormType formType;
                            if (customFormID != null) {
                                // Form IDs are upper-cased before lookup, and missing or archived
                                // forms are dropped silently.
                                CustomForm customForm = AscoraApp.getCustomFormApi().getCustomForm(customFormID.toUpperCase());
                                if (customForm != null && !customForm.isArchived()) {
                                    // tmpForms keeps the order of each form's first step in the
                                    // JSON, so the result follows that order.
                                    if (!tmpForms.contains(customForm))
                                        tmpForms.add(customForm);
                                    ArrayList<RequiredFormType> typeListHolder = typesMap.get(customForm.getCustomFormID());
                                    if (typeListHolder == null) {
                                        typeListHolder = new ArrayList<>();
                                    }
                                    // The form is already in tmpForms at this point. If
                                    // RequiredFormTypeId is missing on its only step, it gets no
                                    // map entry and the second pass drops it.
                                    formType = RequiredFormType.Companion.fromValue(step.getString("RequiredFormTypeId"));
                                    typeListHolder.add(formType);
                                    typesMap.put(customForm.getCustomFormID(), typeListHolder);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }

            }

            // clearRequiredFormTypes runs first so that types from an earlier call on the same
            // CustomForm object do not pile up. Forms with no gathered types are cleared but left
            // out of the result.
            if (!tmpForms.isEmpty() && !typesMap.isEmpty()) {
                for (CustomForm cf : tmpForms) {
                    cf.clearRequiredFormTypes();
                    ArrayList<RequiredFormType> item = typesMap.get(cf.getCustomFormID());
                    if (item != null) {
                        if (!item.isEmpty()) {
                            cf.getRequiredFormTypes().addAll(item);
                            requiredForms.add(cf);
                        }
                    }
                }

            }

            return requiredForms;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * will update the job to either use the default job type or if no default job type,
     * to use the first available
     *
     * @param job
     */
    public boolean updateInvalidJobType(Job job) {
        // Returns true once an update call has been made. It returns false for a null job, for no
        // default with no non-archived types, or for an exception while picking the first type.
        if (job == null) {
            return false;
        }
        // A configured default always wins; the fallback is the first entry of getJobTypes, which
        // is the non-archived type with the lowest Name.
        JobType defaultJobType = AscoraApp.getDefaultValueApi().getDefaultJobType();
        if (defaultJobType != null) {
            AscoraApp.getJobApi().updateJobType(job.getJobID(), defaultJobType.getJobTypeID());
        } else {
            if (!hasJobTypes()) {
                return false;
            }
            List<JobType> types = getJobTypes();
            try {
                if (types.size() > 0) {
                    JobType first = types.get(0);
                    if (first != null) {
                        AscoraApp.getJobApi().updateJobType(job.getJobID(), first.getJobTypeID());
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception ignore) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same selection and return rules as the Job overload, applied through the quotation API to
     * the quotation's ID.
     */
    public boolean updateInvalidJobType(Quotation quotation) {
        if (quotation == null) {
            return false;
        }
        JobType defaultJobType = AscoraApp.getDefaultValueApi().getDefaultJobType();
        if (defaultJobType != null) {
            AscoraApp.getQuotationApi().updateJobType(quotation.getQuotationID(), defaultJobType.getJobTypeID());
        } else {
            if (!hasJobTypes()) {
                return false;
            }
            List<JobType> types = getJobTypes();
            try {
                if (types.size() > 0) {
                    JobType first = types.get(0);
                    if (first != null) {
                        AscoraApp.getQuotationApi().updateJobType(quotation.getQuotationID(), first.getJobTypeID());
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (Exception ignore) {
                return false;
            }

        }
        return true;
    }

    public boolean hasJobTypes() {
        return getJobTypes().size() > 0;
    }

    /**
     * A type whose Archived flag is null counts as invalid. So does a null type ID, or an ID that
     * matches no stored type even after upper-casing.
     */
    public boolean hasValidJobType(Job job) {
        if (job != null && job.getJobTypeID() != null) {
            JobType jobType = AscoraApp.getJobTypeApi().getJobType(job.getJobTypeID());
            return jobType != null && jobType.getArchived() != null && !jobType.getArchived();
        }
        return false;
    }

    public boolean hasValidJobType(Quotation quotation) {
        if (quotation != null && quotation.getJobTypeID() != null) {
            JobType jobType = getJobType(quotation.getJobTypeID());
            return jobType != null && jobType.getArchived() != null && !jobType.getArchived();
        }
        return false;
    }


    /**
     * Gives null for a missing job, a missing type, an archived type or a null Archived flag; the
     * type is returned only when Archived is explicitly false.
     */
    public JobType getUnarchivedJobTypeFromJob(String jobID) {
        Job j = AscoraApp.getJobApi().getJob(jobID);
        if (j != null) {
            JobType jt = getJobType(j.getJobTypeID());
            if (jt == null) {
                return null;
            } else if (jt.getArchived() != null && !jt.getArchived()) {
                return jt;
            }
        }
        return null;
    }

    public JobType getUnarchivedJobTypeFromQuotation(String quotationID) {
        Quotation q = AscoraApp.getQuotationApi().getQuotation(quotationID);
        if (q != null) {
            JobType jt = getJobType(q.getJobTypeID());
            if (jt == null) {
                return null;
            } else if (jt.getArchived() != null && !jt.getArchived()) {
                return jt;
            }
        }
        return null;
    }

    /**
     * Loads by primary key with the ID as given; the retry lets a lower-case reference such as
     * "ab12" find a row stored under "AB12".
     */
    public JobType getJobType(String jobTypeID) {
        JobType jobType = AscoraApp.getDaoSession().getJobTypeDao().load(jobTypeID);
        if (jobType == null && jobTypeID != null) {
            //not found as given, retry with the upper-cased id
            jobType = AscoraApp.getDaoSession().getJobTypeDao().load(jobTypeID.toUpperCase());
        }
        return jobType;
    }
    /**
     * Gets all available jobTypes that have not been archived.
     *
     * @return All jobTypes that are not archived.
     */
    public List<JobType> getJobTypes() {
        // Rows with a null Archived column do not match eq(false) in SQL, so they are left out
        // along with archived ones.
        QueryBuilder<JobType> qb = AscoraApp.getDaoSession().getJobTypeDao().queryBuilder();
        qb.where(JobTypeDao.Properties.Archived.eq(false));
        qb.orderAsc(JobTypeDao.Properties.Name);

        return qb.list();
    }
    /**
     * Get all jobTypes applied in advanced settings
     *
     * @return List of all job types used in the calendar filters.
     */
    public List<JobType> getAdvancedSettingJobTypes() {

        // Keeps getJobTypes order and ignores filter IDs that are archived or no longer stored,
        // since only listed types are checked against the set.
        List<JobType> filteredJobTypes = new LinkedList<>();

        List<JobType> allJobTypes = getJobTypes();

        Set<String> filterIds = AscoraApp.getSettingFilterApi().getFilterAdvancedJobTypes();

        for (JobType jobType : allJobTypes) {
            if (filterIds.contains(jobType.getJobTypeID())) {
                filteredJobTypes.add(jobType);
            }
        }
        return filteredJobTypes;
    }


    /**
     * With job type colours turned off, every booking gets opaque white, because the alpha step in
     * getJobTypeColor is skipped.
     */
    public int getColorForJobType(IAscBooking booking) {
        if (AscoraApp.getDefaultValueApi().getUseJobTypeColours()) {
            return getJobTypeColor(booking);
        } else {
            return Color.parseColor("#ffffff");
        }
    }

    /**
     * Picks a base colour by precedence: a quotation link first, then a leave link, then the job
     * type's own colour string. The same alpha is then always applied.
     */
    private int getJobTypeColor(IAscBooking booking) {

        int color = Color.parseColor("#ffffff");

        if (booking != null) {
            if (booking.isLinkedToQuotation()) {
                //quotes : #ffe082
                color = Color.parseColor("#ffe082");
            } else if (booking.isLinkedToLeave()) {
                //rostered leave : #3a9201
                color = Color.parseColor("#3a9201");
            } else {
// Default is white but if the
// job type has a custom colour use that instead.

                JobType jType = booking.getJobType();
                if (jType != null && !AscUtils.isBlank(jType.getColor())) {
                    // An unparseable colour string is logged and the base stays white; any alpha
                    // carried in an #AARRGGBB string is overwritten below.
                    try {
                        color = Color.parseColor(jType.getColor());
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }

            }
        }

        // 110 out of 255 is about 43% opacity; for white 0xFFFFFFFF the result is 0x6EFFFFFF,
        // since 110 is 0x6E.
        int alpha = 110; // 0 - 255 ( 255 = 100%, 0 = 0%)
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
