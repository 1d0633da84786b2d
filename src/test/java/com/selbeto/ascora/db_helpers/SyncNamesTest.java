package com.selbeto.ascora.db_helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.selbeto.ascora.AscoraApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The names sync reads from the server: each collection name finds its own entity and a DAO of
 * that entity, and each sync name finds the collection of its own type (the Reply's key).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNamesTest {

    private static String singular(String name) {
        return (name.endsWith("s") ? name.substring(0, name.length() - 1) : name).toLowerCase();
    }

    @Test
    public void namesResolveToTheirOwnCollectionAndType() {
        for (Entities entity : Entities.values()) {
            assertSame(entity.name(), entity, Entities.fromString(entity.toString()));
            if (entity.getAbstractDao() != null) {
                assertSame(entity.name(), AscoraApp.getDaoSession().getDao(entity.getObjectClass()).getClass(),
                        entity.getAbstractDao().getClass());
            }
        }
        for (EntitiesSync sync : EntitiesSync.values()) {
            assertSame(sync.name(), sync, EntitiesSync.fromString(sync.toString().toUpperCase()));
            Entities entity = Entities.fromString(sync.getShortString());
            assertEquals(sync.name(), singular(sync.toString()), singular(entity.getObjectClass().getSimpleName()));
        }
    }
}
