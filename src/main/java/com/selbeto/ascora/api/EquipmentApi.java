/*
 * Reads and writes equipment records and their links to jobs and quotations through the app's
 * shared DAO session, and returns results either directly or through listener callbacks. Barcode
 * lookups resolve an active barcode row to equipment, and one variant limits matches to a single
 * customer's equipment. Job and quotation link rows are built here and then either queued on a
 * UnitOfWork or written at once through the saveEquipment overloads, which stamp the local
 * modification time and user. The async loaders run the synchronous queries on AsyncTask's thread
 * pool and pass each list to a listener from onPostExecute. Test-status changes on job equipment
 * go through updateTestStatus, which saves each row as soon as it changes.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Equipment;
import com.db.entities.EquipmentBarcode;
import com.db.entities.EquipmentBarcodeDao;
import com.db.entities.EquipmentDao;
import com.db.entities.JobEquipment;
import com.db.entities.JobEquipmentDao;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationEquipmentDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class EquipmentApi {

    /**
     * Counts non-archived job-equipment rows that match both IDs. Any count above zero means
     * linked, so duplicate link rows also give true.
     */
    public boolean hasEquipmentOnJob(String jobID, String equipmentID) {
        return AscoraApp.getDaoSession().getJobEquipmentDao().queryBuilder().where(
                JobEquipmentDao.Properties.Archived.eq(false),
                JobEquipmentDao.Properties.JobID.eq(jobID),
                JobEquipmentDao.Properties.EquipmentID.eq(equipmentID)).count() > 0L;
    }

    /**
     * Same check as hasEquipmentOnJob, run against the non-archived quotation link rows.
     */
    public boolean hasEquipmentOnQuote(String quoteID, String equipmentID) {
        return AscoraApp.getDaoSession().
                        getQuotationEquipmentDao().
                        queryBuilder().
                        where(
                                QuotationEquipmentDao.Properties.Archived.eq(false),
                                QuotationEquipmentDao.Properties.QuotationID.eq(quoteID),
                                QuotationEquipmentDao.Properties.EquipmentID.eq(equipmentID)
                        ).
                        count() > 0L;
    }

    /**
     * Takes the earliest-created non-archived barcode row with exactly this text and loads its
     * equipment. Returns null when the string is null, when no row matches, or when the equipment
     * load finds nothing.
     */
    public Equipment getEquipmentFromBarcode(String barcodeString) {
        EquipmentBarcode barcode = null;
        if (barcodeString != null) {
            List<EquipmentBarcode> barcodes = AscoraApp.getDaoSession().getEquipmentBarcodeDao().queryBuilder().
                    where(EquipmentBarcodeDao.Properties.Archived.eq(false),
                            EquipmentBarcodeDao.Properties.Barcode.eq(barcodeString)).
                    orderAsc(EquipmentBarcodeDao.Properties.CreatedOn).list();
            // When several equipment items share one barcode, only the oldest barcode row is used.
            if (!barcodes.isEmpty()) barcode = barcodes.get(0);
        }

        if (barcode != null) return getEquipment(barcode.getEquipmentID());
        return null;
    }

    /**
     * Unlike getEquipmentFromBarcode, only the customer's own equipment can match, so a barcode
     * shared across customers resolves to this customer's item. The customer list is loaded before
     * the null check, so that query runs even when barcodeString is null.
     */
    public Equipment getEquipmentForCustomerFromBarcode(String barcodeString, String customerID) {
        List<Equipment> customerEquipment = getEquipmentForCustomer(customerID);
        if (barcodeString != null) {
            List<EquipmentBarcode> barcodes = AscoraApp.getDaoSession().getEquipmentBarcodeDao().queryBuilder().
                    where(EquipmentBarcodeDao.Properties.Archived.eq(false),
                            EquipmentBarcodeDao.Properties.Barcode.eq(barcodeString)).
                    orderAsc(EquipmentBarcodeDao.Properties.CreatedOn).list();
            if (!barcodes.isEmpty())
                return getEquipmentForCustomerFromBarcode(customerEquipment, barcodes);
        }
        return null;
    }

    /**
     * Walks the barcodes in creation order and returns the first one whose equipment ID is in the
     * customer's list. Returns null when none match.
     */
    private Equipment getEquipmentForCustomerFromBarcode(List<Equipment> customerEquipment, List<EquipmentBarcode> barcodes) {
        // The ID list is built in the same order as customerEquipment, so indexOf on it gives the
        // position of the same item in customerEquipment.
        List<String> equipmentIDs = createCustomerEquipmentIds(customerEquipment);
        // Sorts again by CreatedOn, although the query already ordered by it. A comparison that
        // throws, such as one on a null CreatedOn, is logged and treated as equal (0).
        Collections.sort(barcodes, (o1, o2) -> {
            try {
                return o1.getCreatedOn().compareTo(o2.getCreatedOn());
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
            return 0;
        });
        for (EquipmentBarcode barcode : barcodes) {
            // An exception on one barcode is logged and the loop moves on to the next barcode, so
            // one bad row does not stop the search.
            try {
                if (equipmentIDs.contains(barcode.getEquipmentID())) {
                    return customerEquipment.get(equipmentIDs.indexOf(barcode.getEquipmentID()));
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Keeps the input order, so index i here and index i in customerEquipment refer to the same
     * equipment.
     */
    private List<String> createCustomerEquipmentIds(List<Equipment> customerEquipment) {
        List<String> equipmentIDs = new ArrayList<>();
        for (Equipment equipmentItem : customerEquipment) {
            equipmentIDs.add(equipmentItem.getEquipmentID());
        }
        return equipmentIDs;
    }

    /**
     * Case-insensitive substring match over six text fields. An item is kept if any non-null field
     * contains the filter. For example, the filter "ab" keeps a model number "XAB-12" because
     * "xab-12" contains "ab". Null fields are skipped, not matched.
     */
    public List<Equipment> filterEquipment(List<Equipment> equipmentList, String filterString) {
        List<Equipment> filteredEquipment = new LinkedList<>();
        // A blank filter returns the caller's list object itself, so changes to the result change
        // the source. A null list gives a new empty list.
        if (AscUtils.isBlank(filterString)) {
            if (equipmentList != null) return equipmentList;
            return filteredEquipment;
        }
        if (equipmentList != null) {
            for (Equipment equipment : equipmentList) {
                if ((equipment.getEquipmentNumber() != null &&
                        equipment.getEquipmentNumber().toLowerCase().contains(filterString.toLowerCase())) ||
                        (equipment.getSerialNumber() != null &&
                                equipment.getSerialNumber().toLowerCase().contains(filterString.toLowerCase())) ||
                        (equipment.getModelNumber() != null &&
                                equipment.getModelNumber().toLowerCase().contains(filterString.toLowerCase())) ||
                        (equipment.getManufacturer() != null &&
                                equipment.getManufacturer().toLowerCase().contains(filterString.toLowerCase())) ||
                        (equipment.getEquipmentTypeName() != null &&
                                equipment.getEquipmentTypeName().toLowerCase().contains(filterString.toLowerCase())) ||
                        (equipment.getEquipmentTitle() != null &&
                                equipment.getEquipmentTitle().toLowerCase().contains(filterString.toLowerCase()))) {
                    filteredEquipment.add(equipment);
                }
            }
        }
        return filteredEquipment;
    }

    /**
     * With no stored record, the title is "New " plus the translated singular equipment label, so
     * a screen for unsaved equipment still shows a heading. Otherwise getTitle is returned as is,
     * even when it is blank.
     */
    public String getEquipmentTitleForFragment(String equipmentID) {
        Equipment equipment = getEquipment(equipmentID);
        if (equipment == null) return "New " + AscoraApp.getTranslationApi().getEquipmentSingle();
        return equipment.getTitle();
    }

    /**
     * Gives an empty string when the equipment is missing or its title is blank.
     */
    public String getEquipmentTitle(String equipmentID) {
        Equipment equipment = getEquipment(equipmentID);
        if (equipment == null || AscUtils.isBlank(equipment.getTitle())) return "";
        return equipment.getTitle();
    }

    /**
     * Primary-key load on the equipment table. It finds nothing for an ID with no row.
     */
    public Equipment getEquipment(String equipmentID) {
        return AscoraApp.getDaoSession().getEquipmentDao().load(equipmentID);
    }

    /**
     * Stamps the local modification time and the current user, then uses insertOrReplace, so a row
     * with the same key is overwritten in full.
     */
    public void saveEquipment(Equipment equipment) {
        equipment.setLocalModifiedOn(new Date());
        equipment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getEquipmentDao().insertOrReplace(equipment);
    }

    /**
     * Same stamping for job link rows. It is private, so callers outside this class reach it only
     * through the create and test-status methods.
     */
    private void saveEquipment(JobEquipment jobEquipment) {
        jobEquipment.setLocalModifiedOn(new Date());
        jobEquipment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getJobEquipmentDao().insertOrReplace(jobEquipment);
    }

    private void saveEquipment(QuotationEquipment quotationEquipment) {
        quotationEquipment.setLocalModifiedOn(new Date());
        quotationEquipment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getQuotationEquipmentDao().insertOrReplace(quotationEquipment);
    }

    /**
     * Persists new equipment under the caller-supplied ID for the given customer, with the
     * commissioning, installation and warranty dates cleared. It is saved through the app-wide
     * EquipmentApi instance rather than this one.
     */
    public Equipment createEquipment(String customerID, String newEquipmentID) {

        Equipment equipment = new Equipment(newEquipmentID);
        equipment.setArchived(false);
        equipment.setSiteCustomerID(customerID);
        equipment.setDateCommissioned(null);
        equipment.setInstallationDate(null);
        equipment.setWarrantyExpiry(null);
        AscoraApp.getEquipmentApi().saveEquipment(equipment);
        return equipment;
    }

    /**
     * Each call gets a fresh UUID, so calling twice for the same pair creates two links;
     * hasEquipmentOnJob can be checked first. With a UnitOfWork the row is only queued as an
     * INSERT and is written when that unit runs. Without one it is saved at once, and
     * saveEquipment stamps the time and user again.
     */
    public void createJobEquipment(String jobID, String equipmentID, UnitOfWork uow) {

        JobEquipment jobEquipment = new JobEquipment(UUIDGenerator.generate());
        jobEquipment.setJobID(jobID);
        jobEquipment.setEquipmentID(equipmentID);
        jobEquipment.setArchived(false);
        jobEquipment.setComments("");
        jobEquipment.setLocalModifiedOn(new Date());
        jobEquipment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        if (uow != null) {
            uow.addToWork(jobEquipment, UnitOfWork.WorkType.INSERT);
        } else {
            AscoraApp.getEquipmentApi().saveEquipment(jobEquipment);
        }
    }

    /**
     * Works like createJobEquipment for quotations, except that no comments field is set.
     */
    public void createQuotationEquipment(String quotationID, String equipmentID, UnitOfWork uow) {

        QuotationEquipment quotationEquipment = new QuotationEquipment(UUIDGenerator.generate());
        quotationEquipment.setQuotationID(quotationID);
        quotationEquipment.setEquipmentID(equipmentID);
        quotationEquipment.setArchived(false);
        quotationEquipment.setLocalModifiedOn(new Date());
        quotationEquipment.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        if (uow != null) {
            uow.addToWork(quotationEquipment, UnitOfWork.WorkType.INSERT);
        } else {
            AscoraApp.getEquipmentApi().saveEquipment(quotationEquipment);
        }
    }

    /**
     * Includes archived links, unlike getEquipmentOnJob, so the history covers every job row that
     * ever referenced the equipment. A null ID is replaced by an empty string before the query.
     */
    private List<JobEquipment> getAllJobEquipmentForEquipment(String equipmentID) {

        if (equipmentID == null) {
            equipmentID = "";
        }

        List<JobEquipment> jobEquipment = AscoraApp.getDaoSession().getJobEquipmentDao().queryBuilder().
                where(
                        JobEquipmentDao.Properties.EquipmentID.eq(equipmentID)
                ).
                list();
        return jobEquipment;
    }

    /**
     * Returns non-archived equipment for the site customer, ordered by equipment number and then
     * model number.
     */
    public List<Equipment> getEquipmentForCustomer(String customerID) {

        // A blank ID skips the query. The returned Collections.emptyList is immutable, so a caller
        // that adds to it gets UnsupportedOperationException.
        if (AscUtils.isBlank(customerID)) return Collections.emptyList();

        List<Equipment> equipment = AscoraApp.getDaoSession().getEquipmentDao().queryBuilder().
                where(
                        EquipmentDao.Properties.SiteCustomerID.eq(customerID),
                        EquipmentDao.Properties.Archived.eq(Boolean.FALSE)).
                orderAsc(EquipmentDao.Properties.EquipmentNumber, EquipmentDao.Properties.ModelNumber).
                list();
        return equipment;
    }

    public List<JobEquipment> getEquipmentOnJob(String jobID) {
        List<JobEquipment> equipment = AscoraApp.getDaoSession().getJobEquipmentDao().queryBuilder().
                where(
                        JobEquipmentDao.Properties.Archived.eq(Boolean.FALSE),
                        JobEquipmentDao.Properties.JobID.eq(jobID)).
                list();
        // Sorted in memory, first by equipment type name compared in upper case, so "Boiler" and
        // "boiler" tie, then by getEquipmentNumberAsNumeric.
        Collections.sort(equipment, (equipment1, equipment2) -> {
            int ordering = equipment1.getEquipmentTypeName().toUpperCase().compareTo(equipment2.getEquipmentTypeName().toUpperCase());
            if (ordering == 0) {
                ordering = equipment1.getEquipmentNumberAsNumeric().compareTo(equipment2.getEquipmentNumberAsNumeric());
            }
            return ordering;
        });
        return equipment;
    }

    public List<QuotationEquipment> getEquipmentOnQuotation(String quoteID) {
        List<QuotationEquipment> quoteEquipments = AscoraApp.getDaoSession().getQuotationEquipmentDao().
                queryBuilder().
                where(
                        QuotationEquipmentDao.Properties.Archived.eq(Boolean.FALSE),
                        QuotationEquipmentDao.Properties.QuotationID.eq(quoteID)).
                list();
        // Same ordering as getEquipmentOnJob, but each comparison reads the related Equipment
        // through getEquipment() on the link row.
        Collections.sort(quoteEquipments, (equipment1, equipment2) -> {
            int ordering = equipment1.getEquipment().getEquipmentTypeName().toUpperCase().compareTo(equipment2.getEquipment().getEquipmentTypeName().toUpperCase());
            if (ordering == 0) {
                ordering = equipment1.getEquipment().getEquipmentNumberAsNumeric().compareTo(equipment2.getEquipment().getEquipmentNumberAsNumeric());
            }
            return ordering;
        });
        return quoteEquipments;
    }

    /**
     * The listener is passed as the execute argument and picked up in doInBackground. The query
     * runs on the shared thread pool, so several loads can overlap, and the result reaches the
     * listener in onPostExecute on the main thread.
     */
    public void getEquipmentHistoryAsync(final String equipmentID, final EquipmentHistoryListener listener) {
        AsyncTask<EquipmentHistoryListener, List<JobEquipment>, List<JobEquipment>> asyncTask = new AsyncTask<EquipmentHistoryListener, List<JobEquipment>, List<JobEquipment>>() {

            // Set on the worker thread in doInBackground and read later in onPostExecute.
            EquipmentHistoryListener listener;

            @Override
            protected List<JobEquipment> doInBackground(EquipmentHistoryListener... equipmentHistoryListener) {
                listener = equipmentHistoryListener[0];
                return getAllJobEquipmentForEquipment(equipmentID);

            }

            @Override
            protected void onPostExecute(List<JobEquipment> jobEquipments) {
                super.onPostExecute(jobEquipments);

                // The error callback, with the translated equipment label in its message, is used
                // only if the query returns null.
                if (jobEquipments != null) {
                    listener.onLoadSuccess(jobEquipments);
                } else {
                    listener.onError("Could not load " + AscoraApp.getTranslationApi().getEquipmentSingle() + " history. Try again.");
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }

    /**
     * Wraps getEquipmentOnJob, so the listener receives the non-archived links sorted by type and
     * number.
     */
    public void getEquipmentForJobAsync(final String jobID, final JobEquipmentListener equipmentListener) {
        AsyncTask<JobEquipmentListener, List<JobEquipment>, List<JobEquipment>> asyncTask =
                new AsyncTask<JobEquipmentListener, List<JobEquipment>, List<JobEquipment>>() {

                    JobEquipmentListener listener;

                    @Override
                    protected List<JobEquipment> doInBackground(JobEquipmentListener... jobEquipmentListener) {
                        listener = jobEquipmentListener[0];
                        return getEquipmentOnJob(jobID);
                    }

                    @Override
                    protected void onPostExecute(List<JobEquipment> jobEquipment) {
                        super.onPostExecute(jobEquipment);
                        if (jobEquipment != null) {
                            listener.onLoadSuccess(jobEquipment);
                        } else {
                            listener.onError("Could not load Equipment. Try again.");
                        }
                    }
                };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, equipmentListener);
    }

    /**
     * Wraps getEquipmentOnQuotation in the same pattern as the job loader.
     */
    public void getEquipmentForQuotationAsync(String quotationID, QuotationEquipmentListener quotationEquipmentListener) {
        AsyncTask<QuotationEquipmentListener, List<QuotationEquipment>, List<QuotationEquipment>> asyncTask =
                new AsyncTask<QuotationEquipmentListener, List<QuotationEquipment>, List<QuotationEquipment>>() {

                    QuotationEquipmentListener listener;

                    @Override
                    protected List<QuotationEquipment> doInBackground(QuotationEquipmentListener... quotationEquipmentListeners) {
                        listener = quotationEquipmentListeners[0];
                        return getEquipmentOnQuotation(quotationID);
                    }

                    @Override
                    protected void onPostExecute(List<QuotationEquipment> quotationEquipmentList) {
                        super.onPostExecute(quotationEquipmentList);
                        if (quotationEquipmentList != null) {
                            listener.onLoadSuccess(quotationEquipmentList);
                        } else {
                            listener.onError("Could not load Equipment. Try again.");
                        }
                    }
                };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, quotationEquipmentListener);
    }

    /**
     * A null customer ID is replaced by an empty string before getEquipmentForCustomer runs.
     */
    public void getEquipmentForCustomerAsync(final String customerID, final EquipmentListener equipmentListener) {
        AsyncTask<EquipmentListener, List<Equipment>, List<Equipment>> asyncTask =
                new AsyncTask<EquipmentListener, List<Equipment>, List<Equipment>>() {

                    EquipmentListener listener;

                    @Override
                    protected List<Equipment> doInBackground(EquipmentListener... equipmentListeners) {
                        listener = equipmentListeners[0];
                        return getEquipmentForCustomer(customerID == null ? "" : customerID);
                    }

                    @Override
                    protected void onPostExecute(List<Equipment> equipment) {
                        super.onPostExecute(equipment);
                        if (equipment != null) {
                            listener.onLoadSuccess(equipment);
                        } else {
                            listener.onError("Could not load Equipment. Try again.");
                        }
                    }
                };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, equipmentListener);
    }

    /**
     * Returns the site customer ID only when the equipment exists and siteCustomerArchived() is
     * false. Otherwise it returns null.
     */
    public String getCustomerIDForEquipment(String equipmentID) {

        Equipment equipment = getEquipment(equipmentID);

        if (equipment != null && !equipment.siteCustomerArchived()) {
            return equipment.getSiteCustomerID();
        } else {
            return null;
        }
    }

    public void passAllEquipmentOnJob(String jobID) {
        processAllEquipmentOnJob(jobID, true);
    }

    public void failAllEquipmentOnJob(String jobID) {
        processAllEquipmentOnJob(jobID, false);
    }

    /**
     * Gives every non-archived link on the job the same pass or fail result, with a new test date
     * and tester.
     */
    private void processAllEquipmentOnJob(String jobID, Boolean pass) {
        List<JobEquipment> allEquipment = getEquipmentOnJob(jobID);
        for (JobEquipment equipment : allEquipment) {
            updateTestStatus(equipment, pass);
            // updateTestStatus has already saved this row. This second save writes it again with a
            // newer modification stamp.
            AscoraApp.getEquipmentApi().saveEquipment(equipment);
        }
    }

    /**
     * Records a pass with the current time and the cached user, and saves at once.
     */
    public void setTestPassed(JobEquipment jobEquipment) {
        updateTestStatus(jobEquipment, true);
    }

    /**
     * Records a fail with the current time and the cached user, and saves at once.
     */
    public void setTestFailed(JobEquipment jobEquipment) {
        updateTestStatus(jobEquipment, false);
    }

    /**
     * Clears the result, date and tester together, so the link reads as untested, then saves.
     */
    public void setNotTested(JobEquipment jobEquipment) {
        jobEquipment.setTestPassed(null);
        jobEquipment.setTestDate(null);
        jobEquipment.setTestedBy(null);
        AscoraApp.getEquipmentApi().saveEquipment(jobEquipment);
    }

    /**
     * Uses getCachedUserId for the tester, while saveEquipment uses getOrLoadUserId for the
     * modification stamp.
     */
    private void updateTestStatus(JobEquipment jobEquipment, Boolean pass) {
        jobEquipment.setTestPassed(pass);
        jobEquipment.setTestDate(new Date());
        jobEquipment.setTestedBy(AscoraApp.getCachedUserId());
        AscoraApp.getEquipmentApi().saveEquipment(jobEquipment);
    }

    /**
     * Callback for getEquipmentForCustomerAsync. Both methods are called from onPostExecute on the
     * main thread.
     */
    public interface EquipmentListener {
        void onLoadSuccess(List<Equipment> e);

        void onError(String errorMessage);
    }

    /**
     * Callback for getEquipmentForJobAsync. It receives the sorted non-archived job links or an
     * error message.
     */
    public interface JobEquipmentListener {
        void onLoadSuccess(List<JobEquipment> e);

        void onError(String errorMessage);
    }

    /**
     * Callback for getEquipmentForQuotationAsync. It receives the sorted non-archived quotation
     * links or an error message.
     */
    public interface QuotationEquipmentListener {
        void onLoadSuccess(List<QuotationEquipment> e);

        void onError(String errorMessage);
    }

    /**
     * Callback for getEquipmentHistoryAsync. Its list includes archived job links.
     */
    public interface EquipmentHistoryListener {
        void onLoadSuccess(List<JobEquipment> e);

        void onError(String errorMessage);
    }
}
