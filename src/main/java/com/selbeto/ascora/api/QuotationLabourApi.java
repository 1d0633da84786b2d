/*
 * Manages quotation labour lines in the local greenDAO database and totals them. Reads return the
 * non-archived lines of one quotation, ordered by creation time and then stably by assigned user
 * surname. Other reads narrow that list to a start-date range. Writes stamp the current user and
 * local modification time; removal archives lines instead of deleting them. Totals count
 * chargeable lines only, with separate paths for sectioned or staged quotations, kit labour and
 * zero-charge labour. convertToJobLabourItem copies a line onto a new, unsaved job labour item.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscLabourItemCalc;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.JobLabourItem;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.Quotation;
import com.db.entities.QuotationKitLabourItem;
import com.db.entities.QuotationLabourItem;
import com.db.entities.QuotationLabourItemDao;
import com.db.entities.Role;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class QuotationLabourApi {
    /**
     * Returns an empty list when there is no quotation ID or neither date is given. Each
     * QuotationLabourItem is handled here as an AscLabourItemCalc.
     */
    public List<AscLabourItemCalc> getQuotationLabourItems(Date fromDate, Date toDate, String quotationId) {
        if (quotationId == null || (fromDate == null && toDate == null))
            return Collections.emptyList();

        List<AscLabourItemCalc> labourList = new LinkedList<>(getQuotationLabourItems(quotationId));
        List<AscLabourItemCalc> filteredList = new LinkedList<>();

        // A missing bound borrows the other date, so with only fromDate set, both bounds come from
        // that same date via getStartOfDate and getEndOfDate.
        Date startDate = AscUtils.getStartOfDate(fromDate != null ? fromDate : toDate);
        Date endDate =  AscUtils.getEndOfDate(toDate != null ? toDate : fromDate);

        for (AscLabourItemCalc labourItem : labourList){
            Date jobStartDate = labourItem.getStartDate();
            // Both boundaries are inclusive, so a start date exactly at either boundary is kept.
            // Items with no start date are always dropped.
            if (jobStartDate != null && (!jobStartDate.before(startDate) && !jobStartDate.after(endDate))) {
                filteredList.add(labourItem);
            }
        }
        return filteredList;
    }

    /**
     * Input bundle for the second addQuotationLabourItem. When role is null, jobTemplateLabourItem
     * must be set, because its rate, taxable flag, role ID and name are then read. A non-null
     * unitOfWork defers the insert into that unit instead of writing at once.
     */
    static class LabourItems {
        UnitOfWork unitOfWork;
        boolean isChargeable;
        String numberOfHours;
        JobTemplateLabourItem jobTemplateLabourItem;
        Role role;
    }

    /**
     * Returns null for a blank job ID. The new item always starts as not invoiced, and it is only
     * built, not persisted, so the caller must save it.
     */
    public JobLabourItem convertToJobLabourItem(QuotationLabourItem quotationLabourItem, String jobId) {
        if (AscUtils.isBlank(jobId))
            return null;

        JobLabourItem jobLabourItem = AscoraApp.getJobLabourApi().createDefaultJobLabourItem();
        jobLabourItem.setIsChargeable(quotationLabourItem.getIsChargeable());
        jobLabourItem.setIsInvoiced(false);
        jobLabourItem.setIsTaxable(quotationLabourItem.getIsTaxable());
        jobLabourItem.setNumberOfHours(quotationLabourItem.getNumberOfHours());
        jobLabourItem.setRoleID(quotationLabourItem.getRoleID());
        jobLabourItem.setRoleName(quotationLabourItem.getRoleName());
        jobLabourItem.setHourlyRateExTax(quotationLabourItem.getHourlyRateExTax());
        jobLabourItem.setTotalAmountExTax(quotationLabourItem.getTotalAmountExTax());
        jobLabourItem.setTotalTax(quotationLabourItem.getTotalTax());
        jobLabourItem.setAssignedUserID(quotationLabourItem.getAssignedUserID());
        jobLabourItem.setStartDate(quotationLabourItem.getStartDate());
        jobLabourItem.setJobID(jobId);
        jobLabourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        jobLabourItem.setLocalModifiedOn(new Date());

        return jobLabourItem;
    }

    public QuotationLabourItem getQuotationLabourItem(String ID){
        // A greenDAO load by primary key; it returns null when no row has this ID.
        return AscoraApp.getDaoSession().getQuotationLabourItemDao().load(ID);
    }

    public List<QuotationLabourItem> getQuotationLabourItems(String quotationID){
        List<QuotationLabourItem> items = AscoraApp.getDaoSession().getQuotationLabourItemDao().queryBuilder()
                .where(QuotationLabourItemDao.Properties.Archived.eq(Boolean.FALSE))
                .where(QuotationLabourItemDao.Properties.QuotationID.eq(quotationID))
                .orderAsc(QuotationLabourItemDao.Properties.CreatedOn)
                .list();
        // The query already orders by CreatedOn, and Collections.sort is stable, so lines with the
        // same surname stay in creation order.
        sortByUserSurname(items);
        return items;
    }

    private void sortByUserSurname(List<QuotationLabourItem> filteredList) {
        // Null surnames sort first, and two nulls compare equal. Strings use case-sensitive
        // compareTo, so [null, "Smith", "Adams", "adams"] becomes [null, "Adams", "Smith",
        // "adams"].
        Comparator<QuotationLabourItem> userSurnameComparator = new Comparator<QuotationLabourItem>() {
            @Override
            public int compare(QuotationLabourItem labourItem, QuotationLabourItem labourItem2) {
                if (labourItem.getUserSurname() == null) {
                    if (labourItem2.getUserSurname() != null)
                        return -1;
                    else
                        return 0;
                } else {
                    if (labourItem2.getUserSurname() != null)
                        return labourItem.getUserSurname().compareTo(labourItem2.getUserSurname());
                    else
                        return 1;
                }
            }
        };
        Collections.sort(filteredList, userSurnameComparator);
    }

    /**
     * Gives the line a fresh UUID and creation stamps but does not save it; callers set the
     * quotation and amounts before saving.
     */
    private QuotationLabourItem createDefaultQuotationLabourItem() {
        QuotationLabourItem labourItem = new QuotationLabourItem(UUIDGenerator.generate());
        labourItem.setArchivedOn(null);
        labourItem.setArchived(false);
        labourItem.setCreatedBy(AscoraApp.getOrLoadUserId());
        labourItem.setCreatedOn(new Date());
        labourItem.setLocalModifiedOn(new Date());
        labourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        return labourItem;
    }

    /**
     * insertOrReplace overwrites any row with the same ID, whereas updateQuotationLabourItem below
     * issues an update by key for a row that already exists.
     */
    public void saveQuotationLabourItem(QuotationLabourItem newLabourItem) {
        newLabourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        newLabourItem.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getQuotationLabourItemDao().insertOrReplace(newLabourItem);
    }

    public void updateQuotationLabourItem(QuotationLabourItem labourItem) {
        labourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        labourItem.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getQuotationLabourItemDao().update(labourItem);
    }

    /**
     * Defaults: a null startDate becomes today. A null role makes the line taxable, with no role
     * ID or name and an estimated cost and rate of "0". Totals are derived from hours and rate
     * before the single save.
     */
    public QuotationLabourItem addQuotationLabourItem(Role role, String quotationID, String numberOfHours, Boolean isChargeable, Date startDate) {
        QuotationLabourItem quotationLabourItem = createDefaultQuotationLabourItem();
        quotationLabourItem.setQuotationID(quotationID);
        quotationLabourItem.setStartDate(startDate == null ? AscUtils.getToday() : startDate);
        quotationLabourItem.setIsChargeable(isChargeable);
        quotationLabourItem.setStartDate(startDate == null ? AscUtils.getToday() : startDate);
        quotationLabourItem.setIsTaxable(role == null || role.isTaxable());
        quotationLabourItem.setRoleID((role == null) ? null : role.getRoleID());
        quotationLabourItem.setRoleName((role != null) ? role.getName() : null);
        quotationLabourItem.setNumberOfHours(new AscDecimal(numberOfHours).toPlainString());
        quotationLabourItem.setHourlyEstimatedCost(new AscDecimal(role == null ? "0" : role.getHourlyEstimatedCost()).toPlainString());
        // The rate comes from the quotation's price level for the role, not from the role's own
        // hourly rate as in the other overload.
        quotationLabourItem.setHourlyRateExTax(role != null ? AscoraApp.getPriceLevelApi().getPriceLevelAmountExTaxForRole(quotationID, role) : "0");
        quotationLabourItem.updateTotalAmountExTaxAndTax();

        saveQuotationLabourItem(quotationLabourItem);
        return quotationLabourItem;
    }

    public QuotationLabourItem addQuotationLabourItem(String quotationID, LabourItems labourItems) {
        String numberHours = labourItems.numberOfHours == null ? "" : labourItems.numberOfHours;
        // Only digits and dots are kept: "7.5 h" becomes "7.5" and "-2" becomes "2". An empty
        // result makes the BigDecimal constructor throw NumberFormatException.
        numberHours = numberHours.replaceAll("[^\\d.]", "");

        // The same rule applies: with no role, the template item's rate is used and reduced to
        // digits and dots before multiplying.
        String rate = labourItems.role == null ? labourItems.jobTemplateLabourItem.getHourlyRateExTax() : labourItems.role.getHourlyRateExTax();
        rate = rate.replaceAll("[^\\d.]", "");

        // Exact decimal arithmetic; for example, 7.5 hours at rate 80 gives "600.0".
        String totalEx = new BigDecimal(numberHours).multiply(new BigDecimal(rate)).toPlainString();

        QuotationLabourItem quotationLabourItem = new QuotationLabourItem(UUIDGenerator.generate());
        quotationLabourItem.setQuotationID(quotationID);
        quotationLabourItem.setArchivedOn(null);
        quotationLabourItem.setCreatedOn(new Date());
        quotationLabourItem.setCreatedBy(AscoraApp.getOrLoadUserId());
        quotationLabourItem.setLocalModifiedOn(new Date());
        quotationLabourItem.setArchived(false);
        quotationLabourItem.setIsChargeable(labourItems.isChargeable);
        quotationLabourItem.setIsTaxable(labourItems.role == null ? labourItems.jobTemplateLabourItem.getIsTaxable() : labourItems.role.isTaxable());
        quotationLabourItem.setArchivedBy(null);
        quotationLabourItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        // The stored hours and rate are the original strings, while the total is computed from the
        // stripped values. For example, "7.5 h" is kept as entered, but 7.5 is used for the total.
        quotationLabourItem.setNumberOfHours(labourItems.numberOfHours);
        quotationLabourItem.setRoleID(labourItems.role == null ? labourItems.jobTemplateLabourItem.getRoleID() : labourItems.role.getRoleID());
        quotationLabourItem.setRoleName(labourItems.role == null ? labourItems.jobTemplateLabourItem.getRoleName() : labourItems.role.getName());
        quotationLabourItem.setHourlyRateExTax(labourItems.role == null ? labourItems.jobTemplateLabourItem.getHourlyRateExTax() : labourItems.role.getHourlyRateExTax());
        quotationLabourItem.setTotalAmountExTax(totalEx);
        // Tax is derived from the exact ex-tax total and the same taxable flag that was stored on
        // the line.
        quotationLabourItem.setTotalTax(AscCalc.countTotalTax(totalEx, (labourItems.role == null ? labourItems.jobTemplateLabourItem.getIsTaxable() : labourItems.role.isTaxable())).toPlainString());


        // Created and audit fields are set inline here rather than through
        // createDefaultQuotationLabourItem and saveQuotationLabourItem.
        if (labourItems.unitOfWork != null)
            labourItems.unitOfWork.addToWork(quotationLabourItem, UnitOfWork.WorkType.INSERT);
        else
            AscoraApp.getDaoSession().getQuotationLabourItemDao().insertOrReplace(quotationLabourItem);

        return quotationLabourItem;
    }

    /**
     * Each line is reloaded by ID so the archived flags are applied to the stored row. All lines
     * are then written in one transaction by updateInTx.
     */
    public void removeQuotationLabourItems(List<QuotationLabourItem> labourItems) {
        List<QuotationLabourItem> tmpLabourItems = new LinkedList<>();
        for (AscLabourItemCalc labourItem : labourItems) {
            QuotationLabourItem labItem = AscoraApp.getDaoSession().getQuotationLabourItemDao().load(labourItem.getLabourID());
            labItem.setArchived(Boolean.TRUE);
            labItem.setArchivedBy(AscoraApp.getOrLoadUserId());
            labItem.setArchivedOn(new Date());
            labItem.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
            labItem.setLocalModifiedOn(new Date());
            tmpLabourItems.add(labItem);
        }
        AscoraApp.getDaoSession().getQuotationLabourItemDao().updateInTx(tmpLabourItems);
    }

    public QuotationLabourItem updateNumberOfHours(String labourID, String numberOfHours) {
        QuotationLabourItem quotationLabourItem = AscoraApp.getDaoSession().getQuotationLabourItemDao().load(labourID);
        quotationLabourItem.setNumberOfHours(numberOfHours);
        quotationLabourItem.setLastModifiedByUser(AscoraApp.getCachedUserId());
        quotationLabourItem.setLocalModifiedOn(new Date());
        // Totals are recomputed before the update so the stored amounts match the new hours. The
        // quotation totals are then refreshed from the saved line.
        quotationLabourItem.updateTotalAmountExTaxAndTax();
        AscoraApp.getDaoSession().getQuotationLabourItemDao().update(quotationLabourItem);
        AscoraApp.getQuotationApi().updateQuotationTotals(quotationLabourItem.getQuotationID(), null);
        return quotationLabourItem;
    }

    /**
     * Sums kit labour lines that are chargeable. Tax is added only for lines that are also
     * taxable.
     */
    public TotalAmount getTotalQuotationKitLabour(String quotationId) {
        List<QuotationKitLabourItem> items = AscoraApp.getQuotationKitLabourApi().getQuotationKitLabourItems(quotationId);
        TotalAmount totalAmount = new TotalAmount();
        for (QuotationKitLabourItem item : items){
            if (item.isChargeable()) {
                totalAmount.addTotalAmountExTax(item.getCountedTotalExTax());
                if (item.isTaxable())
                    totalAmount.addTotalTax(item.getCountedTax());
            }
        }
        return totalAmount;
    }

    public String getTotalQuotationLabour(String quotationID, boolean incTax) {
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationID);
        // A null ID or an unknown quotation gives zero formatted with FMT_6_DEC_PLACE. Section and
        // stage quotations are totalled by the section API instead of line by line.
        return quotationID == null || quotation == null ? AscCalc.FMT_6_DEC_PLACE.format(BigDecimal.ZERO) : (quotation.isSection() || quotation.isStage())
                                                                          ? getTotalLabourForSections(quotationID, incTax)
                                                                          : getTotalLabour(quotationID, incTax);
    }

    private String getTotalLabourForSections(String quotationID, boolean incTax) {
        TotalAmount totalAmount = AscoraApp.getSectionApi().getTotalQuotationLabourItemValue(quotationID);
        return incTax ? totalAmount.getTotalAmountIncTax().toPlainString() : totalAmount.getTotalAmountExTax().toPlainString();
    }

    private String getTotalLabour(String forQuotation, boolean incTax) {
        List<QuotationLabourItem> items = getQuotationLabourItems(forQuotation);
        BigDecimal totalLabour = BigDecimal.ZERO;
        for (QuotationLabourItem labourItem : items) {
            if (!labourItem.getIsChargeable()) continue;
            // Taxable lines add their inc-tax amount when incTax is set; other lines add ex-tax.
            // For chargeable A (taxable, 100 ex, 110 inc) and B (not taxable, 50 ex), incTax gives
            // 160 and ex-tax gives 150.
            totalLabour = incTax && labourItem.safeGetIsTaxable()
                    ? totalLabour.add(labourItem.getCountedTotalIncTax())
                    : totalLabour.add(labourItem.getCountedTotalExTax());
        }
        return AscCalc.FMT_6_DEC_PLACE.format(totalLabour);
    }

    public TotalAmount getTotalQuotationLabourAmount(String quotationId, boolean calculateZeroLabour) {
        TotalAmount totalAmount = new TotalAmount();
        Quotation quotation = AscoraApp.getQuotationApi().getQuotation(quotationId);
        // A missing quotation returns an empty TotalAmount. A zero-charge labour quotation does
        // too, unless calculateZeroLabour asks for its real totals.
        if (quotation != null && (!quotation.isZeroChargeLabour() || calculateZeroLabour)) {
            List<QuotationLabourItem> labourItems = getQuotationLabourItems(quotation.getQuotationID());
            for (QuotationLabourItem quoteItem : labourItems) {
                if (quoteItem.isChargeable()) {
                    totalAmount.addTotalAmountExTax(quoteItem.getCountedTotalExTax());
                    if (quoteItem.isTaxable())
                        totalAmount.addTotalTax(quoteItem.getCountedTax());
                }
            }
        }
        return totalAmount;
    }
}
