package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscCheckListItem;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CheckList;
import com.db.entities.CheckListDao;
import com.db.entities.CheckListItem;
import com.db.entities.CheckListItemDao;
import com.db.entities.JobCheckListItem;
import com.db.entities.JobCheckListItemDao;
import com.db.entities.JobType;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.QuotationCheckListItemDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * API Manager for handling tasks related to CheckLists
 */
public class CheckListApi {

    /**
     * Gets given checklist for the defined jobtype table and entity
     * @param jobType
     * @param entityType
     * @return
     */
    public CheckList getCheckListForJobType(JobType jobType, EntityType entityType) {
        // A null job type returns null. Entity types other than JOB and QUOTATION leave the
        // checklist ID unset.
        if (jobType != null) {
            String checkListID = null;

            if (entityType == EntityType.JOB) {
                checkListID = jobType.getJobCheckListID(); // Check the jobtype
            } else if (entityType == EntityType.QUOTATION) {
                checkListID = jobType.getQuotationCheckListID(); // Check the jobtype
            }

            CheckList checkList = getCheckList(checkListID);

            // An archived checklist is treated as absent.
            if (checkList != null && !checkList.isArchived()) {
                return checkList;
            }
        }
        return null;
    }

    /**
     * Detects if any CheckList objects have been created in the system yet
     * @return
     */
    public boolean doCheckListsExist() {
        return AscoraApp.getDaoSession().getCheckListDao().queryBuilder().where(CheckListDao.Properties.Archived.eq(false)).count() > 0;
    }

    /**
     * Gets the list of CheckList objects
     * @return a list of CheckList objects
     */
    public List<CheckList> getCheckLists() {
        return AscoraApp.getDaoSession().getCheckListDao().queryBuilder().where(CheckListDao.Properties.Archived.eq(false)).orderAsc(CheckListDao.Properties.Name).list();
    }

    /**
     * Gets a list of CheckListItem objects for the given checklistID
     * @param checkListID
     * @return
     */
    public List<CheckListItem> getCheckListItemsForCheckList(String checkListID) {
        // DisplayOrder is held as a string, so the database sort is lexical. For example, "1",
        // "10", "2" are re-sorted numerically here to 1, 2, 10.
        List<CheckListItem> listItems = AscoraApp.getDaoSession().getCheckListItemDao().queryBuilder().where(
                CheckListItemDao.Properties.Archived.eq(false), CheckListItemDao.Properties.CheckListID.eq(checkListID)).orderAsc(CheckListItemDao.Properties.DisplayOrder).list();
        // A display order that is not an integer string throws NumberFormatException.
        Collections.sort(listItems, (item, t1) ->
                Integer.valueOf(item.getDisplayOrder()).intValue() -
                Integer.valueOf(t1.getDisplayOrder()).intValue());
        return listItems;
    }

    public List<QuotationCheckListItem> getCheckListItemsForQuotation(String quotationID) {
        List<QuotationCheckListItem> listItems = AscoraApp.getDaoSession().getQuotationCheckListItemDao().queryBuilder().where(
                QuotationCheckListItemDao.Properties.Archived.eq(false), QuotationCheckListItemDao.Properties.QuotationID.eq(quotationID)).orderAsc(QuotationCheckListItemDao.Properties.DisplayOrder).list();
        // Same numeric re-sort as getCheckListItemsForCheckList.
        Collections.sort(listItems, (item, t1) -> Integer.parseInt(item.getDisplayOrder()) - Integer.parseInt(t1.getDisplayOrder()));
        return listItems;
    }

    /**
     * Gets a list of JobCheckListItem objects for the given job
     * @param jobID
     * @return
     */
    public List<JobCheckListItem> getCheckListItemsForJob (String jobID) {
        List<JobCheckListItem> listItems = AscoraApp.getDaoSession().getJobCheckListItemDao().queryBuilder().where(
                JobCheckListItemDao.Properties.Archived.eq(false), JobCheckListItemDao.Properties.JobID.eq(jobID)).orderAsc(JobCheckListItemDao.Properties.DisplayOrder).list();
        // Same numeric re-sort as getCheckListItemsForCheckList.
        Collections.sort(listItems, new Comparator<JobCheckListItem>() {
            @Override
            public int compare(JobCheckListItem item, JobCheckListItem t1) {
                return Integer.valueOf(item.getDisplayOrder()).intValue() -
                        Integer.valueOf(t1.getDisplayOrder()).intValue();
            }
        });
        return listItems;
    }

    /**
     * Archives a list of job checklist items by the given jobID
     * @param jobID
     */
    public void archiveCheckListItemsForJob(String jobID) {
        List<JobCheckListItem> listItems = getCheckListItemsForJob(jobID);

        for (JobCheckListItem item : listItems) {
            // Soft delete: archived items drop out of getCheckListItemsForJob afterwards.
            item.setArchived(true);
            item.setArchivedOn(new Date());
            saveJobCheckListItem(item);
        }
    }

    /**
     * Archives a list of Quotation checklist items by the given QuotationID
     * @param quotationID
     */
    public void archiveCheckListItemsForQuotation(String quotationID) {
        List<QuotationCheckListItem> listItems = getCheckListItemsForQuotation(quotationID);

        for (QuotationCheckListItem item : listItems) {
            // Soft delete: archived items drop out of getCheckListItemsForQuotation afterwards.
            item.setArchived(true);
            item.setArchivedOn(new Date());
            saveQuotationCheckListItem(item);
        }
    }

    /**
     * Detects if any checklists have been added to the system yet
     * @return boolean of CheckLists size > 0
     */
    public boolean hasCheckLists() {
        List<CheckList> checkLists = getCheckLists();
        return checkLists.size() > 0 ? true : false;
    }

    /**
     * Creates a quotation checklist item and assigns to given quotation with the given name
     * @param quotationID
     * @param name
     */
    public void createCheckListItemForQuotation(String quotationID, String name) {
        // Unlike createCheckListItemForJob, this does not skip a name already on the quotation.
        // createCheckListItemsForQuotation does that check before calling.
        QuotationCheckListItem item = createQuotationCheckListItem();
        item.setQuotationID(quotationID);
        item.setName(name);

        // The new item goes one past the highest existing order, and an empty list gives 1. For
        // example, orders 1, 2 and 5 give 6.
        int displayOrder = 1;

        // Get all the items and find the one with the greatest display order
        List<QuotationCheckListItem> items = getCheckListItemsForQuotation(quotationID);
        for (QuotationCheckListItem quoteCheckListItem : items) {
            int order = Integer.valueOf(quoteCheckListItem.getDisplayOrder());
            if (order >= displayOrder) {
                order += 1;
                displayOrder = order;
            }
        }

        item.setDisplayOrder(String.valueOf(displayOrder));

        saveQuotationCheckListItem(item);
    }

    /**
     * Creates a jobCheckListItem assigned to the given job for each checkListItem in the given list of checkListItems
     * @param jobID
     * @param checkListItems
     */
    public void createCheckListItemsForJob(String jobID, List<CheckListItem> checkListItems) {
        for (CheckListItem checkListItem : checkListItems) {

            // check the job doesnt already have an item with the given name then add it
            if (!jobContainsCheckListItemName(jobID, checkListItem.getName())) {
                createCheckListItemForJob(jobID, checkListItem.getName());
            }
        }
    }

    /**
     * Creates a quotation checklist item assigned to the given quote for each checkListItem in the given list
     * @param quotationID
     * @param checkListItems
     */
    public void createCheckListItemsForQuotation(String quotationID, List<CheckListItem> checkListItems) {
        for (CheckListItem checkListItem : checkListItems) {

            // check the quotation doesnt already have an item with the given name then add it
            if (!quotationContainsCheckListItemName(quotationID, checkListItem.getName())) {
                createCheckListItemForQuotation(quotationID, checkListItem.getName());
            }
        }
    }

    /**
     * Creates a new jobcheckListItem assigned to the given job with name based on the given name
     * @param jobId
     * @param name
     */
    public void createCheckListItemForJob(String jobId, String name) {

        // Duplicate names on the same job are never added.
        if (jobContainsCheckListItemName(jobId, name)) return;

        JobCheckListItem jobCheckListItem = createJobCheckListItem();
        jobCheckListItem.setJobID(jobId);
        jobCheckListItem.setName(name);

        // One past the highest existing order, and an empty list gives 1. For example, orders 1, 3
        // and 4 give 5.
        int displayOrder = 1;

        // get all the items and find the one with the greatest display order
        List<JobCheckListItem> jobCheckListItems = getCheckListItemsForJob(jobId);
        for (JobCheckListItem item : jobCheckListItems) {
            int order = Integer.valueOf(item.getDisplayOrder());
            if (order >= displayOrder){
                order += 1;
                displayOrder = order;
            }
        }

        jobCheckListItem.setDisplayOrder(String.valueOf(displayOrder));

        saveJobCheckListItem(jobCheckListItem);
    }

    /**
     * Builds an unsaved job item with a new ID that keeps the quotation item's name and display
     * order. The caller must save it.
     */
    public JobCheckListItem convertQuotationCheckListItemToJobCheckListItem(String jobID, QuotationCheckListItem checkListItem) {
        JobCheckListItem jobCheckListItem = createJobCheckListItem();
        jobCheckListItem.setDisplayOrder(checkListItem.getDisplayOrder());
        jobCheckListItem.setJobID(jobID);
        jobCheckListItem.setName(checkListItem.getName());
        jobCheckListItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        jobCheckListItem.setLocalModifiedOn(new Date());
        return jobCheckListItem;
    }

    /**
     * Updates the display order of the given checklist items to their position in the list
     * @param checkListItems
     */
    public void updateToNewOrder(List<? extends IAscCheckListItem> checkListItems) {
        // The list type is decided by its first element only, so the list is assumed to hold one
        // item type. Other types, null and empty lists are ignored.
        if (checkListItems != null && checkListItems.size() != 0) {
            if (checkListItems.get(0) instanceof CheckListItem) {
                updateCheckListItemsToNewOrder((List<CheckListItem>)checkListItems);
            } else if (checkListItems.get(0) instanceof JobCheckListItem) {
                updateJobItemsToNewOrder((List<JobCheckListItem>)checkListItems);
            } else if (checkListItems.get(0 ) instanceof QuotationCheckListItem) {
                updateQuotationItemsToNewOrder((List<QuotationCheckListItem>)checkListItems);
            }

        }
    }

    /**
     * Gets a single JobCheckListItem based on given checklist item id
     * @param checkListItemId
     * @return
     */
    public JobCheckListItem getJobCheckListItem(String checkListItemId) {
        return AscoraApp.getDaoSession().getJobCheckListItemDao().load(checkListItemId);
    }

    /**
     * Gets a single QuotationCheckListItem for the given CheckListItemID
     * @param checkListItemID
     * @return
     */
    public QuotationCheckListItem getQuotationCheckListItem(String checkListItemID) {
        return AscoraApp.getDaoSession().getQuotationCheckListItemDao().load(checkListItemID);
    }

    /**
     * Gets a single CheckListItem
     * @param checkListItemID
     * @return
     */
    public CheckListItem getCheckListItem(String checkListItemID) {
        return AscoraApp.getDaoSession().getCheckListItemDao().load(checkListItemID);
    }

    /**
     * Gets a single CheckList
     * @param checkListID
     * @return
     */
    public CheckList getCheckList(String checkListID) {
        return AscoraApp.getDaoSession().getCheckListDao().load(checkListID);
    }

    /**
     * Gets a JobCheckListItem list and detects if there are any with complete set to false
     * @param jobID
     * @return
     */
    public boolean isCheckListCompleteOnJob(String jobID) {
        // Counts unarchived items still open. A job with no checklist items counts as complete.
        long size = AscoraApp.getDaoSession().getJobCheckListItemDao().queryBuilder()
                        .where(JobCheckListItemDao.Properties.Archived.eq(false),
                                JobCheckListItemDao.Properties.Completed.eq(false),
                                JobCheckListItemDao.Properties.JobID.eq(jobID)).count();

        return size == 0;
    }

    /**
     * Marks a JobCheckListItem as complete
     * @param jobCheckListItem
     */
    public void MarkJobCheckListItemAsComplete(JobCheckListItem jobCheckListItem) {
        jobCheckListItem.setCompleted(true);
        jobCheckListItem.setCompletedByID(AscoraApp.getCachedUserId());
        jobCheckListItem.setCompletedDate(new Date());

        saveJobCheckListItem(jobCheckListItem);
    }

    /**
     * Marks JobCheckListItem as not complete
     * @param jobCheckListItem
     */
    public void MarkJobCheckListItemAsIncomplete(JobCheckListItem jobCheckListItem) {
        jobCheckListItem.setCompleted(false);
        // Clears who completed the item and when, so an incomplete item carries no completion
        // data.
        jobCheckListItem.setCompletedByID(null);
        jobCheckListItem.setCompletedDate(null);

        saveJobCheckListItem(jobCheckListItem);
    }

    /**
     * Saves a JobCheckListItem back to the system
     * @param jobCheckListItem
     */
    public void saveJobCheckListItem(JobCheckListItem jobCheckListItem) {
        // Every save stamps the modifier and local time. insertOrReplace handles both new and
        // existing items.
        jobCheckListItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        jobCheckListItem.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getJobCheckListItemDao().insertOrReplace(jobCheckListItem);
    }

    /**
     * Saves a QuotationCheckListItem back to the system
     * @param quotationCheckListItem
     */
    public void saveQuotationCheckListItem(QuotationCheckListItem quotationCheckListItem) {
        quotationCheckListItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        quotationCheckListItem.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getQuotationCheckListItemDao().insertOrReplace(quotationCheckListItem);
    }

    /**
     * Saves CheckListItem back to the system
     * @param checkListItem
     */
    public void saveCheckListItem(CheckListItem checkListItem) {
        checkListItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        checkListItem.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getCheckListItemDao().insertOrReplace(checkListItem);
    }

// Utility methods
    /**
     * Updates the displayorder for a JobCheckListItem to its corresponding base on arraylist position
     * @param jobCheckListItems
     */
    private void updateJobItemsToNewOrder(List<JobCheckListItem> jobCheckListItems) {
        if (jobCheckListItems == null || jobCheckListItems.size() == 0) return;

        // Orders are rewritten 1-based from list position. For example, three items become "1",
        // "2", "3".
        int newOrder = 0;
        for (int i = 0; i < jobCheckListItems.size(); i++) {

            JobCheckListItem item = jobCheckListItems.get(i);

            // The stored copy is reloaded by ID, so only the display order comes from the position
            // in the passed list. Each item must already be stored.
            item = getJobCheckListItem(item.getID());
            newOrder = i + 1;
            item.setDisplayOrder(String.valueOf(newOrder));
            saveJobCheckListItem(item);
        }
    }

    /**
     * Updates the displayorder for a QuotationCheckListItem to its corresponding base on arraylist position
     * @param quotationCheckListItems
     */
    private void updateQuotationItemsToNewOrder(List<QuotationCheckListItem> quotationCheckListItems) {
        if (quotationCheckListItems == null || quotationCheckListItems.size() == 0) return;

        int newOrder = 0;
        for (int i = 0; i < quotationCheckListItems.size(); i++) {

            QuotationCheckListItem item = quotationCheckListItems.get(i);

            // The stored copy is reloaded by ID and only its display order is changed. Each item
            // must already be stored.
            item = getQuotationCheckListItem(item.getID());
            newOrder = i + 1;
            item.setDisplayOrder(String.valueOf(newOrder));
            saveQuotationCheckListItem(item);
        }
    }

    /**
     * Updates the displayorder for a CheckListItem to its corresponding base on arraylist position
     * @param checkListItems
     */
    private void updateCheckListItemsToNewOrder(List<CheckListItem> checkListItems) {
        if (checkListItems == null || checkListItems.size() == 0) return;

        int newOrder = 0;

        for (int i = 0; i < checkListItems.size(); i++) {

            CheckListItem item = checkListItems.get(i);

            // The stored copy is reloaded by ID and only its display order is changed. Each item
            // must already be stored.
            item = getCheckListItem(item.getID());
            newOrder = i + 1;
            item.setDisplayOrder(String.valueOf(newOrder));
            saveCheckListItem(item);
        }
    }

    /**
     * Detects if a job already contains a JobCheckListItem with the given name
     * @param jobId
     * @param name
     * @return
     */
    private boolean jobContainsCheckListItemName(String jobId, String name) {
        // Only unarchived items are compared, so a name that exists only on an archived item can
        // be added again.
        List<JobCheckListItem> checkListItems = getCheckListItemsForJob(jobId);

        for (JobCheckListItem item : checkListItems) {
            if (AscUtils.equals(item.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detects if a quote already contains a QuotationCheckListItem with the given name
     * @param quotationID
     * @param name
     * @return
     */
    private boolean quotationContainsCheckListItemName(String quotationID, String name) {
        // Only unarchived items are compared, so a name that exists only on an archived item can
        // be added again.
        List<QuotationCheckListItem> checkListItems = getCheckListItemsForQuotation(quotationID);

        for (QuotationCheckListItem item : checkListItems) {
            if (AscUtils.equals(item.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the default JobCheckListItem object required for creating barebones
     * @return
     */
    private JobCheckListItem createJobCheckListItem() {
        // Unsaved, with no job, name or display order. Callers fill these in and save.
        JobCheckListItem jobCheckListItem = new JobCheckListItem(UUIDGenerator.generate());
        jobCheckListItem.setArchived(false);
        jobCheckListItem.setCompleted(false);

        return jobCheckListItem;
    }

    /**
     * Creates the default QuotationCheckListItem required for creating barebones
     * @return
     */
    private QuotationCheckListItem createQuotationCheckListItem() {
        // Unsaved, with no quotation, name or display order. Callers fill these in and save.
        QuotationCheckListItem jobCheckListItem = new QuotationCheckListItem(UUIDGenerator.generate());
        jobCheckListItem.setArchived(false);
        jobCheckListItem.setCompleted(false);

        return jobCheckListItem;
    }
}
