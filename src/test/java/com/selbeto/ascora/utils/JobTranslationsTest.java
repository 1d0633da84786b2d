/*
 * Walks two company settings through three states to show when translation rows take effect.
 * Archived rows are ignored. A live empty jobSingle falls back to the default "Job". A live
 * non-empty one replaces it, including in derived names such as the job-kit label. The
 * LabourHidden row hides labour only for the live value "TRUE", and User.canSeeLabours follows
 * that; a live "false" keeps labour visible.
 */
package com.selbeto.ascora.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.db.entities.MetaData;
import com.db.entities.User;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.EntityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company's own word for a job, and the hidden labour tab, read from its translation rows. */
@RunWith(RobolectricTestRunner.class)
public class JobTranslationsTest {

    /**
     * Each step reuses ids M-1 and M-2 with insertOrReplace, so it replaces the row written in the
     * step before instead of adding another.
     */
    private static void store(String id, String key, String value, boolean archived) {
        AscoraApp.getDaoSession().getMetaDataDao().insertOrReplace(new MetaData(id, key, null, value, 1, archived));
    }

    @Test
    public void aLiveNonEmptyRowReplacesTheDefaultAndHidesOnTrue() {
        User user = new User("U-1");
        assertEquals("Job", AscoraApp.getTranslationApi().getJobSingle());
        assertTrue(user.canSeeLabours());

        store("M-1", "jobSingle", "Work Order", true);
        store("M-2", "LabourHidden", "TRUE", true);
        assertEquals("Job", AscoraApp.getTranslationApi().getJobSingle());
        assertFalse(HiddenTranslations.Companion.isHiddenByTranslation(Translation.Labour));

        store("M-1", "jobSingle", "", false);
        store("M-2", "LabourHidden", "false", false);
        assertEquals("Job", AscoraApp.getTranslationApi().getJobSingle());
        assertTrue(user.canSeeLabours());

        store("M-1", "jobSingle", "Work Order", false);
        store("M-2", "LabourHidden", "TRUE", false);
        assertEquals("Work Order Kit", AscoraApp.getTranslationApi().getSingleTranslationForEntityType(EntityType.JOB_KIT));
        assertTrue(HiddenTranslations.Companion.isHiddenByTranslation(Translation.Labour));
        assertFalse(user.canSeeLabours());
    }
}
