/*
 * Reads and writes custom field definitions and their per-entity values in the greenDAO store, and
 * warns about required fields that are still empty. Queries skip archived rows, and definition
 * queries also filter on entity type, display section and linked entities. Values are read through
 * an in-memory cache that holds one entity's values at a time; cacheLock guards it, and it is
 * reloaded when a different entity is asked for. updateCustomFieldValue reads through that cache,
 * creates a value only when needed, and stamps audit fields before persisting.
 */
package com.selbeto.ascora.api

import com.selbeto.ascora.utils.AscUtils
import com.db.entities.CustomFieldValue
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AlertDialog
import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.LogAsc
import com.selbeto.ascora.R
import com.selbeto.ascora.ascobjects.customField.CustomFieldDisplaySection
import com.selbeto.ascora.ascobjects.customField.CustomFieldEntityType
import com.selbeto.ascora.ascobjects.customField.CustomFieldFieldType
import com.selbeto.ascora.ascobjects.customField.DisplaySection
import com.selbeto.ascora.db_helpers.UUIDGenerator
import com.db.entities.CustomField
import com.db.entities.CustomFieldDao.Properties
import com.db.entities.CustomFieldValueDao
import java.lang.ref.WeakReference
import java.util.Date
import org.greenrobot.greendao.query.WhereCondition

/**
 * Only the first element is compared, since the cache it checks holds the values of one entity.
 */
fun ArrayList<CustomFieldValue>?.isFor(entityID: String?): Boolean {
    if (AscUtils.equals(this?.firstOrNull()?.entityID, entityID))
        return true
    return false
}

class CustomFieldApi {
    /**
     * A weak reference, so the last dialog can still be garbage-collected. It is used only to
     * dismiss that dialog before a new one is shown.
     */
    private var customFieldReference: WeakReference<AlertDialog>? = null

    fun showCustomFieldsToFillOut(context: Context, requiredFields: ArrayList<CustomField>) {
        customFieldReference?.get()?.dismiss()
        val message = createCustomFieldMessageBody(requiredFields)
        val dialog: AlertDialog =
            AlertDialog.Builder(context).setTitle(context.getString(R.string.custom_fields_to_complete)).setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null).create()
        // The dialog is built before this check, but for a restricted context it is neither stored
        // nor shown. Failures from show are logged and swallowed.
        if (context.isRestricted) return
        customFieldReference = WeakReference(dialog)
        try {
            dialog.show()
        } catch (e: Exception) {
            LogAsc.d(e.message)
        }
    }

    fun getCustomField(customFieldID: String): CustomField? {
        return AscoraApp.getDaoSession().customFieldDao.load(customFieldID)
    }

    /**
     * Returns the required fields that still need input, sorted by display section, column and
     * order. A blank entityID or a null customFieldType gives an empty list. With entityTypeID
     * set, only fields linked to it (substring match) or linked to nothing count. A field is
     * listed when the entity has no live value for it, or when any of its values fails
     * hasRequiredResult. For example, two values with one failing list the field once, because of
     * the break.
     */
    fun getRemainingRequiredCustomFields(entityID: String, customFieldType: CustomFieldEntityType? = null, entityTypeID: String? = null): ArrayList<CustomField> {
        if (AscUtils.isBlank(entityID)) return ArrayList()

        val list = ArrayList<CustomField>()
        val builder = AscoraApp.getDaoSession().customFieldDao.queryBuilder()
            .where(Properties.Archived.eq(false), Properties.Required.eq(true),
                Properties.DisplaySection.notEq(CustomFieldDisplaySection.None.value))
        customFieldType?.let { type ->
            builder.where(Properties.EntityType.eq(type.value))
            entityTypeID?.let {
                builder.whereOr(Properties.LinkedEntities.like("%${it}%"),
                    Properties.LinkedEntities.isNull, Properties.LinkedEntities.eq(""))
            }
            val fields = builder.list()
            if (fields.isNotEmpty()) {
                for (cf in fields) {
                    if (cf.fieldTypeEnum != null && cf.fieldTypeEnum == CustomFieldFieldType.CheckBox) continue // Checkbox fields are never treated as required
                    val customFieldValues = AscoraApp.getDaoSession().customFieldValueDao.queryBuilder()
                        .where(CustomFieldValueDao.Properties.Archived.eq(false), CustomFieldValueDao.Properties.EntityID.eq(entityID),
                            CustomFieldValueDao.Properties.CustomFieldID.eq(cf.customFieldID)).list()
                    if (customFieldValues.isNullOrEmpty()) {
                        list.add(cf)
                    } else {
                        for (customFieldValue in customFieldValues) {
                            if (customFieldValue.hasRequiredResult().not()) {
                                list.add(cf)
                                break
                            }
                        }
                    }
                }
            }
            list.sortWith(compareBy({ it.displaySection }, { it.displayColumn }, { it.displayOrder }))
            return ArrayList(list)
        }
        return ArrayList()
    }

    /**
     * True when at least one live required field with a display section other than None exists for
     * any of the given types. No entity's values are checked.
     */
    fun hasRequiredFields(vararg customFieldTypes: CustomFieldEntityType): Boolean {
        val values: MutableList<Int> = ArrayList()
        for (customFieldType in customFieldTypes) {
            values.add(customFieldType.value)
        }
        val customFieldCount = AscoraApp.getDaoSession().customFieldDao.queryBuilder()
            .where(Properties.Archived.eq(false), Properties.Required.eq(true),
                Properties.EntityType.`in`(values), Properties.DisplaySection.notEq(CustomFieldDisplaySection.None.value)).count()
        return customFieldCount > 0
    }

    /**
     * Sets a field's text for an entity and returns the value row. It returns null when no row
     * existed and stringValue is blank, so clearing a never-filled field writes nothing. A row
     * created here is not added to the cache by this method.
     */
    fun updateCustomFieldValue(customField: CustomField, entityID: String, stringValue: String?): CustomFieldValue? {
        var customFieldValue = getValueForCustomField(customField, entityID)
        if (customFieldValue == null && !AscUtils.isBlank(stringValue)) {
            customFieldValue = createCustomFieldValue(customField, entityID)
        }
        // Older rows that lack createdOn get their creation fields filled and saved first.
        customFieldValue?.let { if (it.createdOn == null) updateCreatedOn(it) }
        // Persists only when the text actually changes, so writing the same value again leaves
        // lastModifiedByUser and localModifiedOn alone.
        if (AscUtils.equals(customFieldValue?.stringValue, stringValue).not()) {
            customFieldValue?.stringValue = stringValue
            customFieldValue?.let { updateCustomFieldValue(it) }
        }
        return customFieldValue
    }

    /**
     * Fills only the creation fields that are missing, and writes the row once if any was filled.
     */
    private fun updateCreatedOn(customFieldValue: CustomFieldValue) {
        var needsUpdate = false
        if (customFieldValue.createdOn == null) {
            customFieldValue.createdOn = Date(); needsUpdate = true
        }
        if (customFieldValue.createdBy == null) {
            customFieldValue.createdBy = AscoraApp.getOrLoadUserId(); needsUpdate = true
        }
        if (customFieldValue.createdFrom == null) {
            customFieldValue.createdFrom = "Android"; needsUpdate = true
        }
        if (needsUpdate) updateCustomFieldValue(customFieldValue)
    }

    /**
     * Guards every read and replacement of cachedCustomFieldValues.
     */
    private val cacheLock = Any()

    private var cachedCustomFieldValues: ArrayList<CustomFieldValue>? = null //WRN THIS CAN BE MUTATED WITH UPDATE CUSTOM FIELD VALUES

    /**
     * Replaces the cache with a fresh copy of all live values for entityID.
     */
    fun updateCachedCustomFieldValues(entityID: String) {
        synchronized(cacheLock) {
            //This returns the results of the query as a list, use that as the main list
            cachedCustomFieldValues = ArrayList(
                    AscoraApp.getDaoSession().customFieldValueDao.queryBuilder()
                            .where(CustomFieldValueDao.Properties.Archived.eq(false), CustomFieldValueDao.Properties.EntityID.eq(entityID)).list()
            )
        }
    }

    /**
     * Reads straight from the database and never touches the cache.
     */
    fun getCustomFieldValues(entityID: String): List<CustomFieldValue> {
        return ArrayList(AscoraApp.getDaoSession().customFieldValueDao.queryBuilder()
            .where(CustomFieldValueDao.Properties.Archived.eq(false), CustomFieldValueDao.Properties.EntityID.eq(entityID)).list())
    }

    /**
     * Does nothing while the cache is null. Otherwise the element replaces an equal one, or is
     * appended when there is none.
     */
    fun updateCachedCustomFieldValue(element: CustomFieldValue) {
        synchronized(cacheLock) {
            // Replace any existing copy of the element with the new one.
            cachedCustomFieldValues?.let { if (it.contains(element)) it.remove(element) }//Remove the previous copy
            cachedCustomFieldValues?.add(element)//Add the new custom field value (with its updated value).
        }
    }

    /**
     * Drops the cache; the next getValueForCustomField reloads it from the database.
     */
    fun updateCachedCustomFieldValuesOnLowMemory() {
        synchronized(cacheLock) {
            cachedCustomFieldValues = null
        }
    }


    /**
     * Returns the newest live value of customField for entityID, or null. The cache is reloaded
     * when it is null or holds another entity; calling updateCachedCustomFieldValues while holding
     * cacheLock works because JVM monitors are reentrant. The list is copied under the lock, so
     * filtering happens outside it. Matches are sorted by createdOn and the last is taken; for
     * example, values created at 09:00 and 10:00 give the 10:00 one. A null createdOn sorts first,
     * so such a value is returned only when no dated value matches.
     */
    fun getValueForCustomField(customField: CustomField?, entityID: String?): CustomFieldValue? {
        if (customField == null || customField.customFieldID == null || AscUtils.isBlank(entityID)) return null
        // Create a local copy of the list when the lock is engaged, then pass the copy back out.
        return synchronized(cacheLock) {
            //if not for entity, update collection
            if (cachedCustomFieldValues == null && entityID != null) updateCachedCustomFieldValues(entityID)
            else if (entityID != null && !cachedCustomFieldValues.isFor(entityID)) updateCachedCustomFieldValues(entityID)
            cachedCustomFieldValues?.let { ArrayList(it) } //copy the list while holding the lock
        }?.filter { customFieldValue -> customFieldValue.customFieldID == customField.customFieldID }?.let { filteredList ->
            val customFieldValues = ArrayList(filteredList)
            if (customFieldValues.size > 1) {
                // Sort in ascending order based on createdOn
                customFieldValues.sortBy { customFieldValue -> customFieldValue.createdOn }
            }
            customFieldValues.lastOrNull() // Use 'last' to get the newest element after sorting
        }
    }

    /**
     * Lists live definitions for a display section and a set of entity types. With entitySubType
     * set, it keeps definitions linked to that subtype (substring match) or linked to nothing;
     * without it, only unlinked ones. The section and type conditions are each built by folding
     * through FilterApi.combineFilter.
     */
    fun getCustomFields(displaySection: DisplaySection, customFieldEntityTypes: Array<CustomFieldEntityType>, entitySubType: String?): List<CustomField> {
        val builder = AscoraApp.getDaoSession().customFieldDao.queryBuilder().where(Properties.Archived.eq(false))
        if (!entitySubType.isNullOrEmpty()) {
            builder.whereOr(Properties.LinkedEntities.like("%${entitySubType}%"),
                Properties.LinkedEntities.isNull, Properties.LinkedEntities.eq(""))
        } else {
            builder.whereOr(Properties.LinkedEntities.isNull, Properties.LinkedEntities.eq(""))
        }
        return builder.where(
            createDisplaySectionCondition(displaySection), createEntityTypeCondition(entitySubType, *customFieldEntityTypes)).list()
    }

    /**
     * Returns the live definitions of one type and section that have at least one live value for
     * entityID, found by joining on CustomFieldID.
     */
    fun getFilledCustomFields(customFieldEntityType: CustomFieldEntityType, displaySection: CustomFieldDisplaySection,
                              entityID: String): List<CustomField> {
        return AscoraApp.getDaoSession().customFieldDao.queryBuilder()
            .where(Properties.Archived.eq(false), Properties.EntityType.eq(customFieldEntityType.value),
                Properties.DisplaySection.eq(displaySection.value)).apply {
                join(Properties.CustomFieldID, CustomFieldValue::class.java, CustomFieldValueDao.Properties.CustomFieldID)
                    .where(CustomFieldValueDao.Properties.Archived.eq(false), CustomFieldValueDao.Properties.EntityID.eq(entityID))
            }.list()
    }

    /**
     * Stamps the modifying user and the local time, then writes with update, so the row must
     * already exist.
     */
    private fun updateCustomFieldValue(customFieldValue: CustomFieldValue) {
        customFieldValue.lastModifiedByUser = AscoraApp.getOrLoadUserId()
        customFieldValue.localModifiedOn = Date()
        if (customFieldValue.createdOn == null) customFieldValue.createdOn = Date()
        AscoraApp.getDaoSession().customFieldValueDao.update(customFieldValue)
    }

    /**
     * Builds a row with a fresh UUID and creation fields, then inserts it at once. stringValue is
     * left for the caller to set.
     */
    private fun createCustomFieldValue(customField: CustomField, entityID: String): CustomFieldValue {
        return CustomFieldValue(UUIDGenerator.generate()).apply {
            archived = false
            lastModifiedByUser = AscoraApp.getOrLoadUserId()
            localModifiedOn = Date()
            createdOn = Date()
            createdBy = AscoraApp.getOrLoadUserId()
            createdFrom = Build.MODEL
            customFieldID = customField.customFieldID
            this.entityID = entityID
            AscoraApp.getDaoSession().insertOrReplace(this)
        }
    }


    /**
     * Folds one EntityType equality per given type through combineFilter. With no types the fold
     * stays null, and the condition falls back to EntityType IS NULL.
     */
    private fun createEntityTypeCondition(entityTypeID: String?, vararg customFieldEntityTypes: CustomFieldEntityType): WhereCondition {
        val queryBuilder = AscoraApp.getDaoSession().customFieldDao.queryBuilder()
        val conditionList = mutableListOf<WhereCondition>()
        for (customFieldEntityType in customFieldEntityTypes) {
            conditionList.add(Properties.EntityType.eq(customFieldEntityType.value))
        }
        return conditionList.fold<WhereCondition, WhereCondition?>(null) { c1, c2 ->
            AscoraApp.getFilterApi().combineFilter(queryBuilder, c1, c2)
        } ?: Properties.EntityType.isNull
    }
    /**
     * Details and CustomDetails each give one equality, and Both gives the two folded through
     * combineFilter. Any other section adds none, so the condition becomes DisplaySection IS NULL.
     */
    private fun createDisplaySectionCondition(displaySection: DisplaySection): WhereCondition {
        val queryBuilder = AscoraApp.getDaoSession().customFieldDao.queryBuilder()
        val conditionList = mutableListOf<WhereCondition>()
        when (displaySection) {
            DisplaySection.Details -> conditionList.add(Properties.DisplaySection.eq(CustomFieldDisplaySection.Details.value))
            DisplaySection.CustomDetails -> conditionList.add(Properties.DisplaySection.eq(CustomFieldDisplaySection.CustomDetails.value))
            DisplaySection.Both -> {
                conditionList.add(Properties.DisplaySection.eq(CustomFieldDisplaySection.Details.value))
                conditionList.add(Properties.DisplaySection.eq(CustomFieldDisplaySection.CustomDetails.value))
            }
            else -> {}
        }
        return conditionList.fold<WhereCondition, WhereCondition?>(null) { c1, c2 ->
            AscoraApp.getFilterApi().combineFilter(queryBuilder, c1, c2)
        } ?: Properties.DisplaySection.isNull
    }
    /**
     * Example: fields A and B give the header line, an empty line, A, B, then a final empty line.
     */
    private fun createCustomFieldMessageBody(fields: List<CustomField>): String {
        val builder = StringBuilder()
        builder.append("The following fields must be filled out").append("\n").append("\n")
        for (cf in fields) {
            builder.append(cf.name).append("\n")
        }
        builder.append("\n")
        return builder.toString()
    }
}
