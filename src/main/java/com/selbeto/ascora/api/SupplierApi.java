/*
 * Manages supplier records held in the greenDAO session reached through AscoraApp. Suppliers are
 * listed unarchived and ordered by name, either on the calling thread or on a background AsyncTask
 * that reports back through SupplierListener. A new supplier gets a generated ID and creation
 * metadata but stays unsaved until saveSupplier stamps sync info and writes it. Validation,
 * street-to-postal copying and the expense-account lookup work on the entity in memory and fall
 * back to metadata defaults where the supplier has no value.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.suppliers.SupplierRequirementEnum;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Supplier;
import com.db.entities.SupplierDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SupplierApi {

    /**
     * A blank ID is treated as a supplier still being created, so it gets a fixed title instead of
     * a lookup.
     */
    public String getTitleForSupplierForID(String supplierID) {
        if (AscUtils.isBlank(supplierID)) {
            return "New Supplier";
        }
        Supplier supplier = getSupplier(supplierID);
        if (supplier != null) {
            return supplier.getName();
        }
        // Reached when the ID is not blank but no stored supplier matches it.
        return null;
    }

    public List<Supplier> getSuppliers() {
        return AscoraApp.getDaoSession().getSupplierDao().queryBuilder().where(
                SupplierDao.Properties.Archived.eq(false)).orderAsc(SupplierDao.Properties.Name).list();
    }

    /**
     * Copies all six street fields onto the postal fields of the object in memory only, so the
     * change is stored only once saveSupplier is called.
     */
    public void copySiteOverToBilling(Supplier supplier) {
        supplier.setPostalLine1(supplier.getStreetLine1());
        supplier.setPostalLine2(supplier.getStreetLine2());
        supplier.setPostalSuburb(supplier.getStreetSuburb());
        supplier.setPostalPostcode(supplier.getStreetPostcode());
        supplier.setPostalState(supplier.getStreetState());
        supplier.setPostalCountry(supplier.getStreetCountry());
    }



    /**
     * Exactly one of these methods is called per load, from onPostExecute on the main thread.
     */
    public interface SupplierListener {
        void onLoadSuccess(List<Supplier> suppliersList);
        void onError(String error);
    }

    public void getSuppliers(final SupplierListener listener) {
        AsyncTask<SupplierListener, List<Supplier>, List<Supplier>> task =
                new AsyncTask<SupplierListener, List<Supplier>, List<Supplier>>() {
                    // Set from the first execute argument in doInBackground, which runs before
                    // onPostExecute, so it is filled in by the time the result is dispatched.
                    SupplierListener listener;
                    @Override
                    protected List<Supplier> doInBackground(SupplierListener... supplierListeners) {
                        listener = supplierListeners[0];
                        QueryBuilder<Supplier> qb = AscoraApp.getDaoSession().getSupplierDao().queryBuilder();
                        qb.where(SupplierDao.Properties.Archived.eq(false));
                        List<Supplier> supplierList = qb.orderAsc(SupplierDao.Properties.Name).list();
                        // Re-sorts by String.compareTo, which orders by character code, so "Zed"
                        // comes before "apple"; a supplier with a null name throws here.
                        Collections.sort(supplierList, new Comparator<Supplier>() {
                            @Override
                            public int compare(Supplier o1, Supplier o2) {
                                return o1.getName().compareTo(o2.getName());
                            }
                        });
                        return supplierList;
                    }
                    @Override
                    protected void onPostExecute(List<Supplier> results) {
                        super.onPostExecute(results);

                        // An empty list still counts as success; onError fires only if the
                        // background step returns null.
                        if (results != null) {
                            listener.onLoadSuccess(results);
                        } else {
                            listener.onError("Could not load Suppliers. Please Try again.");
                        }
                    }
                };
        // Execute on the thread pool executor rather than the serial executor
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }


    /**
     * Sets no sync info here, so the supplier must go through saveSupplier to be stamped and
     * stored.
     */
    public Supplier createNewSupplier() {
        Supplier supplier = new Supplier(UUIDGenerator.generate());

        // metadata
        supplier.setCreatedBy(AscoraApp.getOrLoadUserId());
        supplier.setCreatedOn(new Date());
        supplier.setArchived(false);
        return supplier;
    }


    /**
     * All six street and postal pairs must match under AscUtils.equals, so two addresses that
     * differ only in postcode give false.
     */
    public boolean postalSameAsStreet(Supplier s) {
        return (AscUtils.equals(s.getStreetLine1(), s.getPostalLine1()) &&
                AscUtils.equals(s.getStreetLine2(), s.getPostalLine2()) &&
                AscUtils.equals(s.getStreetSuburb(), s.getPostalSuburb()) &&
                AscUtils.equals(s.getStreetState(), s.getPostalState()) &&
                AscUtils.equals(s.getStreetPostcode(), s.getPostalPostcode()) &&
                AscUtils.equals(s.getStreetCountry(), s.getPostalCountry()));
    }


    /**
     * Returns the first failed requirement, checked in order: a null supplier, then the name.
     */
    public SupplierRequirementEnum isValidSupplier(Supplier supplier) {
        if (supplier == null) {
            return SupplierRequirementEnum.UnknownError;
        }

        // Only space characters are stripped, so a name of "   " becomes empty and fails, while a
        // null name throws before the check.
        if (AscUtils.isEmpty(supplier.getName().replace(" ", ""))) {
            return SupplierRequirementEnum.Name;
        }

        return SupplierRequirementEnum.Pass;
    }


    /**
     * insertOrReplace overwrites any row with the same ID, so the call covers both new and edited
     * suppliers.
     */
    public void saveSupplier(final Supplier supplier) {
        // update Sync Info
        supplier.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        supplier.setLocalModifiedOn(new Date());

        AscoraApp.getDaoSession().getSupplierDao().insertOrReplace(supplier);
    }


    public List<IAscListElement> getSuppliersWriteIns() {
        // The unchecked cast through List<?> hands back the same list without converting its
        // elements.
        return (List<IAscListElement>)(List<?>) getSuppliers();
    }


    public Supplier getSupplier(String supplierId) {
        return AscoraApp.getDaoSession().getSupplierDao().load(supplierId);
    }

    /**
     * Retrieve Expense Account code for the Supplier with supplierId.
     * If no expense code was found, get the Ascora default expense account code.
     * */
    public String getSupplierExpenseAccount(String supplierId) {
        Supplier supplier = getSupplier(supplierId);
        // A blank code is handled like a missing supplier, and both fall back to the default
        // expense account from metadata.
        if (supplier != null && !AscUtils.isBlank(supplier.getExpenseIncomeCode())) {
            return supplier.getExpenseIncomeCode();
        } else {
            return AscoraApp.getMetaDataApi().getDefaultExpenseAccount();
        }
    }
}
