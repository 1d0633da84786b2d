/*
 * Reads and updates quotation records through the shared DAO session, and computes their totals
 * and display text. Totals are chosen by pricing method. After a quotation's totals are written,
 * its parent's totals are recomputed, so changes roll up the chain of parents. Most single-field
 * setters load by ID, return quietly if nothing is found, and save through updateQuotation, which
 * stamps the local modification time and user. The dissolve methods re-point each child record of
 * a stage or section to the parent before deleting that stage or section. A background task loads
 * filtered quotation lists and reports them to a listener on completion.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.QuotationExtendedStatus;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.db_helpers.TimesheetEntryTypeEnum;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.BinaryData;
import com.db.entities.Booking;
import com.db.entities.CustomFieldValue;
import com.db.entities.Job;
import com.db.entities.JobDao;
import com.db.entities.Quotation;
import com.db.entities.QuotationActivity;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationDao;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationLabourItem;
import com.db.entities.QuotationSupply;
import com.db.entities.TimeSheetEntry;
import com.db.entities.TimeSheetEntryDao;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Holds no state; each call reads and writes through AscoraApp's DAO session and the other API
 * singletons, so results always reflect the database at call time.
 */
public class QuotationApi {

    /**
     * Returns only top-level quotations, ordered by quotation number, as IAscBooking items for
     * booking-style lists.
     */
    public ArrayList<IAscBooking> getAllQuotes() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        List<Quotation> quotes;
        // Users with job-history permission see every non-archived quote; a null user or one
        // without that permission falls to the narrower query below.
        if (user != null && user.allowToViewJobHistory()) {
            quotes = new ArrayList<Quotation>(AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(false))
                    .orderAsc(QuotationDao.Properties.QuotationNumber).list());
        } else {
            // Restricts to quotes whose CreatedOn is strictly after midnight today, so anything
            // created on earlier days is hidden from users without history access.
            quotes = new ArrayList<Quotation>(AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(false),
                            QuotationDao.Properties.CreatedOn.gt(
                                    DateTime.now().withTimeAtStartOfDay().toDate()))
                    .orderAsc(QuotationDao.Properties.QuotationNumber).list());
        }

        ArrayList<IAscBooking> quotationsShow = new ArrayList<IAscBooking>();
        for (Quotation quoation : quotes) {
            // Section and stage records are also stored as Quotation rows, so they are dropped
            // here so that only real quotes are shown.
            if (quoation.isSection() == false && quoation.isStage() == false) {
                quotationsShow.add(quoation);
            }
        }
        return quotationsShow;
    }

    /**
     * Coordinates are turned into AscDecimal strings before storing; a missing quotation is
     * ignored without error.
     */
    public void updateLocation(String quotationId, float latitude, float longitude) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation != null) {
            AscDecimal addressLatitude = new AscDecimal(latitude);
            AscDecimal addressLongitude = new AscDecimal(longitude);
            quotation.setAddressLatitude(addressLatitude.toString());
            quotation.setAddressLongitude(addressLongitude.toString());
            updateQuotation(quotation);
        }
    }

    /**
     * Takes the newest non-archived job by CreatedOn that references this quotation's ID; null
     * means no job has been created from it yet.
     */
    public Job getJobCreatedFromQuotation(Quotation quotation) {
        List<Job> jobs = AscoraApp.getDaoSession().getJobDao().queryBuilder()
                .where(JobDao.Properties.Archived.eq(false),
                        JobDao.Properties.QuotationID.eq(quotation.getQuotationID()))
                .limit(1).orderDesc(JobDao.Properties.CreatedOn).list();
        if (jobs.isEmpty()) {
            return null;
        } else {
            return jobs.get(0);
        }
    }


    // get the quotation supplies and kits between dateFrom and dateTo
    public List<AscSupplyItemCalc> getQuotationSupplies(Date dateFrom, Date dateTo, String quotationId) {
        // A null ID, or both dates null, yields an immutable empty list, so callers must not add
        // to the result in that case.
        if (quotationId == null || (dateFrom == null && dateTo == null)) {
            return Collections.emptyList();
        }

        // takes all the quotation supplies and kits
        List<AscSupplyItemCalc> supplies = new LinkedList<AscSupplyItemCalc>();
        // Supplies and kits share AscSupplyItemCalc, so both are filtered by the same
        // creation-date test below.
        supplies.addAll(AscoraApp.getQuotationSupplyApi().getQuotationSupplies(quotationId));
        supplies.addAll(AscoraApp.getQuotationKitApi().getQuotationKits(quotationId));

        // retain only the ones in range
        List<AscSupplyItemCalc> result = new LinkedList<AscSupplyItemCalc>();
        // When only one bound is given it is used for both, so a single date selects that whole
        // day.
        dateFrom = dateFrom != null ? dateFrom : dateTo;
        dateTo = dateTo != null ? dateTo : dateFrom;
        // Widens the bounds to the start of dateFrom's day and the end of dateTo's day. For
        // example, from 3 March 15:00 to 5 March 09:00 covers all of 3 to 5 March.
        Date minDate = AscUtils.getStartOfDate(dateFrom);
        Date maxDate = AscUtils.getEndOfDate(dateTo);
        for (AscSupplyItemCalc supply : supplies) {
            Date itemDate = supply.getCreatedOn();
            if (itemDate != null) {
                // The comparisons are strict, so an item stamped exactly at minDate or maxDate is
                // excluded. Items with no creation date are never included.
                if (itemDate.after(minDate) && itemDate.before(maxDate)) {
                    result.add(supply);
                }
            }
        }

        return result;
    }

    /**
     * A quotation counts as scheduled when it has at least one booking; an unknown ID returns
     * false.
     */
    public boolean getIsScheduled(String quotationID) {
        Quotation quote = getQuotation(quotationID);
        return quote != null && !quote.getBookings().isEmpty();
    }

    /**
     * Matches the number among non-archived quotes only and returns the first hit, or null if none
     * is found.
     */
    public Quotation getQuotationFromNumber(String quotationNumber) {
        List<Quotation> quotation = AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                .where(QuotationDao.Properties.Archived.eq(false),
                        QuotationDao.Properties.QuotationNumber.eq(quotationNumber))
                .limit(1).list();

        if (quotation.isEmpty()) {
            return null;
        } else {
            return quotation.get(0);
        }

    }

    /**
     * True while a travel-to entry for this quote has started but has no end time, i.e. the travel
     * is still in progress.
     */
    public boolean hasTravellingTo(String quotationId) {
        long numberOfItems = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.TRAVEL_TO.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(quotationId),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()).count();

        // Any non-zero count means true; several open entries still give true.
        return numberOfItems != 0;
    }

    /**
     * Same open-entry test as hasTravellingTo, but for travel within the quotation.
     */
    public boolean hasTravellingWithin(String quotationId) {
        long numberOfItems = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.WITHIN_QUOTATION_TRAVEL.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(quotationId),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()).count();

        return numberOfItems != 0;
    }

    /**
     * True while a check-in on this quote has a start time and no end time, meaning the user is
     * currently checked in.
     */
    public boolean hasCheckIns(String quotationId) {
        long numberOfItems = AscoraApp.getDaoSession().getTimeSheetEntryDao().queryBuilder()
                .where(TimeSheetEntryDao.Properties.Archived.eq(false),
                        TimeSheetEntryDao.Properties.EntryType.eq(TimesheetEntryTypeEnum.QUOTATION_CHECK_IN.toInt()),
                        TimeSheetEntryDao.Properties.EntityID.eq(quotationId),
                        TimeSheetEntryDao.Properties.StartTime.isNotNull(),
                        TimeSheetEntryDao.Properties.EndTime.isNull()).count();

        return numberOfItems != 0;
    }

    /**
     * Both Integer results are unboxed by Math.max, so neither API may return null here or this
     * line throws.
     */
    public Integer getNextMaximumItemDisplayOrderForQuotation(String quotationId) {
        Integer greatestKitDisplayOrder = AscoraApp.getQuotationKitApi().getMaximumKitDisplayOrder(quotationId);
        Integer greatestSupplyDisplayOrder = AscoraApp.getQuotationSupplyApi().getMaximumSupplyDisplayOrder(quotationId);
        // A maximum of 1 is returned as is; any other value is bumped by one. For example, kit max
        // 3 and supply max 5 give 6, and both at 1 give 1.
        int result = Math.max(greatestKitDisplayOrder, greatestSupplyDisplayOrder);
        //if result is 1 then return 1, otherwise increment by 1
        return result == 1 ? result : result + 1;
    }

    /**
     * Builds one list of the quote's supplies followed by its kits, then orders it for display.
     */
    public List<? extends AscSupplyItemCalc> getQuotationKitsAndSupplies(String quotationId) {
        ArrayList<AscSupplyItemCalc> jobKitsAndSupplies = new ArrayList<AscSupplyItemCalc>();
        jobKitsAndSupplies.addAll(AscoraApp.getSupplyApi().getQuotationSupplies(quotationId));
        jobKitsAndSupplies.addAll(AscoraApp.getQuotationKitApi().getQuotationKits(quotationId));
        // Sorts ascending by safeGetDisplayOrder. Collections.sort is stable, so items with equal
        // order keep supplies ahead of kits.
        Collections.sort(jobKitsAndSupplies, new Comparator<AscSupplyItemCalc>() {
            @Override
            public int compare(AscSupplyItemCalc quoteOne, AscSupplyItemCalc quoteTwo) {
                return quoteOne.safeGetDisplayOrder().compareTo(quoteTwo.safeGetDisplayOrder());
            }
        });
        return jobKitsAndSupplies;
    }

    /**
     * Only an explicit false in IsCompleted counts as unlocked; a missing quotation or a null flag
     * is treated as locked.
     */
    public boolean isQuotationUnlocked(String quotationId){
        Quotation quotation = getQuotation(quotationId);
        return quotation != null && quotation.getIsCompleted() != null && !quotation.getIsCompleted();
    }

    /**
     * Loads a quotation object from the database.
     */
    public Quotation getQuotation(String quotationId) {
        // Looks up by primary key; returns null when no row has that ID, which most callers here
        // check before continuing.
        return AscoraApp.getDaoSession().getQuotationDao().load(quotationId);
    }

    /**
     * Returns the title for the Quotation with the ID that has
     * been supplied.
     *
     * @param quotationId          The ID of the quotation to get title from.
     * @param includeCustomerInfo  If this is true then the customer information will be included in the
     *                             title.
     * @return The title string for the Quotation, null if quotation could not be found.
     */
    public String getTitleForQuotation(String quotationId, boolean includeCustomerInfo) {
        // The quotation is loaded here only to return null when it is missing; getQuotationTitle
        // reloads it and builds the text.
        Quotation quotation = getQuotation(quotationId);
        if (quotation != null) {
            return getQuotationTitle(quotationId, includeCustomerInfo);
        }
        return null;
    }

    /**
     * The quotation is flagged and saved before its bookings are archived, one by one, through
     * BookingApi.
     */
    public void archiveQuotation(Quotation quotation) {
        quotation.setArchived(true);
        quotation.setArchivedBy(AscoraApp.getOrLoadUserId());
        quotation.setArchivedOn(new Date());

        updateQuotation(quotation);

        if (quotation.hasBookings()) {
            for (Booking booking : quotation.getBookings()) {
                AscoraApp.getBookingApi().archiveBooking(booking);
            }
        }

    }

    /**
     * Arguments are passed as a positional Object array whose order must match the casts in
     * QuotationLoadTask.doInBackground; the listener is called back when the task finishes.
     */
    public void getQuotationList(List<String> filterByUsers, QuotationLoadListener listener,
                                 QuotationExtendedStatus extendedStatus) {
        (new QuotationLoadTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                filterByUsers, listener, extendedStatus);
    }

    /**
     * Get the quotation number from the quotation
     *
     * @return quotation number
     */
    public String getQuotationNumber(String quotationId) {
        // Returns an empty string rather than null when the quote or its number is missing.
        Quotation quotation = getQuotation(quotationId);
        return (quotation != null && quotation.getQuotationNumber() != null)
                ? quotation.getQuotationNumber() : "";
    }

    /**
     * Returns the section name, not the Name field, with an empty string when either is absent.
     */
    public String getQuotationName(String quotationId) {
        Quotation quotation = getQuotation(quotationId);
        return (quotation != null && quotation.getSectionName() != null)
                ? quotation.getSectionName() : "";
    }

    /**
     * Adds the labour, callout fee and supply totals, passing forceLabour to each, and returns the
     * sum as a string formatted by FMT_6_DEC_PLACE.
     */
    public String getTotalPrice(String quotationId, boolean forceLabour){
        //labour
        AscDecimal labourTotal = new AscDecimal(AscoraApp.getQuotationLabourApi().getTotalQuotationLabour(quotationId, forceLabour));
        //callout fee
        AscDecimal cfTotal = new AscDecimal(AscoraApp.getQuotationCalloutFeeApi().getTotalQuotationCalloutFee(quotationId, forceLabour));
        //supplies
        AscDecimal supplyTotal = new AscDecimal(AscoraApp.getSupplyApi().getTotalQuotationSupply(quotationId, forceLabour));
        // The callout fee total is the starting value and labour then supplies are added to it;
        // addition order does not change the sum.
        BigDecimal totalPrice = cfTotal.add(labourTotal).add(supplyTotal);
        return AscCalc.FMT_6_DEC_PLACE.format(totalPrice);
    }

    /**
     * A quotation is a child when its parent ID is not blank per AscUtils.isBlank.
     */
    public boolean hasParentQuotation(Quotation quotation) {
        return !AscUtils.isBlank(quotation.getParentQuoteID());
    }

    /**
     * Returns the totals just computed, or null if the quote is not found. fixedTotal is read only
     * for fixed-price quotes.
     */
    public TotalAmount updateQuotationTotals(String quotationId, String fixedTotal) {
        Quotation quote = getQuotation(quotationId);
        if (quote != null) {
            TotalAmount total;
            PricingMethodEnum method = quote.getJobPricingMethod();
            // SECTIONS takes its totals from the sections, FIXED_PRICES from fixedTotal, and every
            // other method, including a null method, sums time and materials.
            if(method == PricingMethodEnum.SECTIONS){
                total = updateSectionValues(quotationId);
            } else if(method == PricingMethodEnum.FIXED_PRICES){
                total = updateFixedPriceValues(quotationId, fixedTotal);
            } else {
                total = updateTimeAndMaterialValues(quotationId);
            }
            // Recomputes the parent after this quote is saved so the parent sees the new values.
            // Passing null means a fixed-price parent keeps its stored totals, and the recursion
            // carries on up each level of parents.
            if (hasParentQuotation(quote)) {
                updateQuotationTotals(quote.getParentQuoteID(), null);
            }
            return total;

        }
        return null;
    }

    public void updateQuoteDescription(String quotationId, String jobDescription) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }

        // Skips the write, and so the modification stamp, when the description has not changed.
        if (AscUtils.equals(jobDescription, quotation.getQuoteDescription())) {
            return;
        }
        quotation.setQuoteDescription(jobDescription);
        updateQuotation(quotation);
    }

    public void updateQuotationStatus(String quotationId, QuotationStatusEnum status) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        // Stored as the enum's toInt value, the same encoding the status filters in
        // QuotationLoadTask compare against.
        quotation.setQuotationStatus(status.toInt());
        updateQuotation(quotation);
    }

    /**
     * Unlike updateLocation, this takes an already loaded quotation and writes it straight to the
     * DAO, so LocalModifiedOn and the last-modified user are left unchanged.
     */
    public void updateQuotationLocation(Quotation quotation, float latitude, float longitude) {
        AscDecimal addressLatitude = new AscDecimal(latitude);
        AscDecimal addressLongitude = new AscDecimal(longitude);
        quotation.setAddressLatitude(addressLatitude.toString());
        quotation.setAddressLongitude(addressLongitude.toString());
        AscoraApp.getDaoSession().getQuotationDao().update(quotation);
    }

    public void updateJobType(String quotationId, String jobTypeId) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }

        quotation.setJobTypeID(jobTypeId);
        updateQuotation(quotation);
    }

    public void updatePriority(String quotationId, String priorityId) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }

        quotation.setPriorityID(priorityId);
        updateQuotation(quotation);
    }

    /**
     * The same ID is looked up as a supply and as a kit; if it matches a supply, the supply is
     * updated and the kit is ignored. An ID matching neither does nothing.
     */
    public void updateOptionalStatus(String itemId, boolean optional) {
        QuotationSupply supply = AscoraApp.getQuotationSupplyApi().getQuotationSupply(itemId);
        QuotationKit kit = AscoraApp.getQuotationKitApi().getQuotationKit(itemId);
        if (supply != null) {
            AscoraApp.getQuotationSupplyApi().updateQuotationSupplyOptional(supply.getQuotationSupplyID(), optional);
        } else if (kit != null) {
            AscoraApp.getQuotationKitApi().updateOptional(kit, optional);
        }
    }

    public void updatePricingMethod(String quotationId, PricingMethodEnum method) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        // Stored as the enum's ordinal, so reordering PricingMethodEnum constants would change
        // what stored values mean.
        quotation.setPricingMethod(method.ordinal());
        updateQuotation(quotation);
        // Totals are recomputed straight away under the new method, with no fixed total, so a
        // switch to fixed price keeps the stored totals.
        updateQuotationTotals(quotationId, null);
    }

    public void updateQuotationCompleted(String quotationId, boolean isCompleted) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }

        quotation.setIsCompleted(isCompleted);
        updateQuotation(quotation);
    }

    public void updateQuotationName(String quotationId, String quotationName) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }

        // Only writes when the name actually differs, avoiding a needless modification stamp.
        if (!AscUtils.equals(quotation.getName(), quotationName)) {
            quotation.setName(quotationName);
            updateQuotation(quotation);
        }
    }

    public void updateQuotationDate(String quotationId, Date date) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        quotation.setQuotationDate(date);
        updateQuotation(quotation);
    }

    public void updateQuotationValidDate(String quotationId, Date date) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        quotation.setValidToDate(date);
        updateQuotation(quotation);
    }

    public void updateQuotationAssignedToUserID(String quotationId, String userId) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        quotation.setAssignedToUserID(userId);
        updateQuotation(quotation);
    }

    public void updateQuotationPurchaseOrderNumber(String quotationId, String purchaseOrder) {
        Quotation quotation = getQuotation(quotationId);
        if (quotation == null) {
            return;
        }
        quotation.setPurchaseOrderNumber(purchaseOrder);
        updateQuotation(quotation);
    }

    /**
     * Every save through this method stamps the local modification time and current user ID before
     * the DAO update, so other code can tell the row changed locally.
     */
    public void updateQuotation(Quotation quotation) {
        quotation.setLocalModifiedOn(new Date());
        quotation.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getQuotationDao().update(quotation);
    }


    /**
     * Returns the title that should be displayed for the quotation that
     * matches the ID that has been supplied.
     *
     * @param quotationId         The ID of the quotation to get title from.
     * @param includeCustomerInfo If this is true then the customer information will be
     *                            included in the title.
     * @return The title for the specified quotation, will not return null.
     */
    private String getQuotationTitle(String quotationId, boolean includeCustomerInfo) {
        // Never returns null: a missing quotation yields an empty string.
        Quotation quotation = getQuotation(quotationId);
        StringBuilder title = new StringBuilder();

        if (quotation == null) {
            return title.toString();
        }
        if (quotation.getQuotationNumber() != null) {
            // A child quote with a non-blank section name is titled by that name; otherwise the
            // quotation number is used.
            boolean includeJobTitle = !AscUtils.isBlank(quotation.getSectionName());
            // if quotation has a parent and section name is not empty then just show section name
            if (quotation.hasParent() && includeJobTitle) {
                title.append(quotation.getSectionName());
            } else {
                title.append(quotation.getQuotationNumber());
            }

        }

        // The customer name is joined with one space. For example, number Q100 and site customer
        // Site A give "Q100 Site A", and with no number just "Site A".
        if (includeCustomerInfo && quotation.getSiteCustomerName() != null) {
            if (title.length() == 0) {
                title.append(quotation.getSiteCustomerName());
            } else {
                title.append(" ");
                title.append(quotation.getSiteCustomerName());
            }
        }
        return title.toString();
    }

    /**
     * Sums labour, callout fee and supply amounts, stores ex-tax and tax as formatted strings, and
     * returns the unformatted TotalAmount.
     */
    private TotalAmount updateTimeAndMaterialValues(String quotationId){
        Quotation quotation = getQuotation(quotationId);
        if (quotation != null) {
            TotalAmount totalAmount =
                    getTotalAmountAndTaxForTimeAndMaterials(quotationId);
            quotation.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmount.getTotalAmountExTax()));
            quotation.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmount.getTotalTax()));
            updateQuotation(quotation);
            return totalAmount;
        }
        return null;
    }

    private TotalAmount updateFixedPriceValues(String quotationId, String fixedTotal){
        Quotation quotation = getQuotation(quotationId);

        // With no fixed total, nothing is written and the stored totals are read back instead, as
        // happens when a child update triggers this for its parent.
        if (quotation != null && fixedTotal != null) {
            // When prices include tax, the ex-tax part is derived from the fixed total and tax is
            // the rest. For example, if countExTaxValue gives 100 for a total of 110, the stored
            // tax is 10.
            if (AscoraApp.getMetaDataApi().isTaxIncluded()) {
                BigDecimal totalTax = AscCalc.countExTaxValue(fixedTotal);
                quotation.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalTax));
                quotation.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(
                        new AscDecimal(fixedTotal).subtract(totalTax)));
            } else {
                // When prices exclude tax, the fixed total is stored as entered and the tax is
                // computed on top of it.
                quotation.setTotalAmountExTax(fixedTotal);
                quotation.setTotalTax(AscCalc.getCountTotalTaxString(fixedTotal,true));
            }
            updateQuotation(quotation);

            // The result is rebuilt from the strings just stored, so it carries the same formatted
            // values as the database row.
            TotalAmount total = new TotalAmount();
            total.setTotalAmountExTax(new AscDecimal(quotation.getTotalAmountExTax()));
            total.setTotalTax(new AscDecimal(quotation.getTotalTax()));
            return total;
        } else if (quotation != null) {
            TotalAmount total = new TotalAmount();
            total.setTotalAmountExTax(new AscDecimal(quotation.getTotalAmountExTax()));
            total.setTotalTax(new AscDecimal(quotation.getTotalTax()));
            return total;
        }
        return null;
    }

    private TotalAmount updateSectionValues(String quotationId){

        Quotation quotation = getQuotation(quotationId);
        if (quotation != null) {
            // The parent's totals come from SectionApi's roll-up of its sections, then are stored
            // as formatted strings like the other methods.
            TotalAmount totalAmount = AscoraApp.getSectionApi().getParentQuotationValues(quotationId);
            quotation.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmount.getTotalAmountExTax()));
            quotation.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmount.getTotalTax()));
            updateQuotation(quotation);
            return totalAmount;
        }
        return null;
    }

    /**
     * The quotation ID is passed as jobId; labour and supply use the non-forced total (false), and
     * the three TotalAmount values are added.
     */
    private TotalAmount getTotalAmountAndTaxForTimeAndMaterials(String jobId) {
        TotalAmount totalLabourAmount =
                AscoraApp.getQuotationLabourApi().getTotalQuotationLabourAmount(jobId, false);
        TotalAmount totalCalloutFee =
                AscoraApp.getQuotationCalloutFeeApi().getTotalQuotationCalloutFee(jobId);
        TotalAmount totalSupplyAmount =
                AscoraApp.getSupplyApi().getTotalQuotationSupplyAmount(jobId, false);

        return totalCalloutFee.add(totalLabourAmount).add(totalSupplyAmount);
    }

    /**
     * Each stage's child records are re-pointed to the parent before all stages are deleted
     * together, so no moved row still points at a deleted stage.
     */
    public void dissolveQuoteStages_to_ParentQuote(String quotationId){
        List<Quotation> quoatationStages = AscoraApp.getStageApi().getQuoatationStages(quotationId);
        if(quoatationStages != null){
            for(Quotation stage : quoatationStages){
                moveQuoteCalloutFees(stage.getQuotationID(), quotationId);
                moveQuoteLabourItems(stage.getQuotationID(), quotationId);
                moveQuoteSupplies(stage.getQuotationID(), quotationId);
                moveQuoteTimeSheetEntries(stage.getQuotationID(), quotationId);
                moveQuoteKitSupplies(stage.getQuotationID(), quotationId);

            }
            AscoraApp.getDaoSession().getQuotationDao().deleteInTx(quoatationStages);
        }
    }

    /**
     * Same as stage dissolving, but sections also hand over attachments, equipment and custom
     * field values. showConfidential is passed to the attachment lookup, which decides which
     * attachments are found and moved.
     */
    public void dissolveQuoteSection_to_ParentQuote(String quotationId, String showConfidential){
        List<Quotation> quoatationSections = AscoraApp.getSectionApi().getAllSectionsForQuotation(quotationId);
        if(quoatationSections != null){
            for(Quotation section : quoatationSections){
                moveQuoteCalloutFees(section.getQuotationID(), quotationId);
                moveQuoteLabourItems(section.getQuotationID(), quotationId);
                moveQuoteSupplies(section.getQuotationID(), quotationId);
                moveQuoteTimeSheetEntries(section.getQuotationID(), quotationId);
                moveQuoteKitSupplies(section.getQuotationID(), quotationId);
                moveQuoteAttachments(section.getQuotationID(), quotationId, showConfidential);
                moveQuoteEquipments(section.getQuotationID(), quotationId);
                moveQuoteCustomFieldValues(section.getQuotationID(), quotationId);
            }
            AscoraApp.getDaoSession().getQuotationDao().deleteInTx(quoatationSections);
        }
    }

    /**
     * Each fee gets the new quotation ID, a fresh local modification time and, when a user is
     * signed in, that user as last modifier. All fees are then saved in one transaction.
     */
    public void moveQuoteCalloutFees(String moveFrom, String moveTo){
        //move from moveFrom to moveTo
        List<QuotationCalloutFee> fees = AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(moveFrom);
        if(fees != null){
            for(int i = 0; i < fees.size(); i++){
                fees.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    fees.get(i).setLastModifiedByUser(user.getUserID());
                }
                fees.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationCalloutFeeDao().updateInTx(fees);
        }
    }

    /**
     * Moves labour items and then quote activities away from moveFrom. Both lists are saved in one
     * transaction each.
     */
    public void moveQuoteLabourItems(String moveFrom, String moveTo){
        List<QuotationLabourItem> items = AscoraApp.getQuotationLabourApi().getQuotationLabourItems(moveFrom);
        if(items != null){
            for(int i = 0; i < items.size(); i++){
                items.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    items.get(i).setLastModifiedByUser(user.getUserID());
                }
                items.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationLabourItemDao().updateInTx(items);
        }
        // Activities carry no modification fields, so their CreatedBy and CreatedOn are
        // overwritten with the current user and time instead.
        List<QuotationActivity> activities = AscoraApp.getStageApi().getQuoteActivities(moveFrom);
        if(activities != null){
            for(int i = 0; i < activities.size(); i++){
                activities.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    activities.get(i).setCreatedBy(user.getUserID());
                }
                activities.get(i).setCreatedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationActivityDao().updateInTx(activities);
        }
    }

    /**
     * Timesheet entries link through EntityID, not a quotation ID field, so that is the field
     * re-pointed.
     */
    public void moveQuoteTimeSheetEntries(String moveFrom, String moveTo){
        List<TimeSheetEntry> entries = AscoraApp.getTimeSheetApi().getTimeSheetsForQuotation(moveFrom);
        if(entries != null){
            for(int i = 0; i < entries.size(); i++){
                entries.get(i).setEntityID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    entries.get(i).setLastModifiedByUser(user.getUserID());
                }
                entries.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getTimeSheetEntryDao().updateInTx(entries);
        }
    }

    /**
     * Same re-pointing as the other move methods, for supplies fetched through SupplyApi.
     */
    public void moveQuoteSupplies(String moveFrom, String moveTo){
        List<QuotationSupply> supplies = AscoraApp.getSupplyApi().getQuotationSupplies(moveFrom);
        if(supplies != null){
            for(int i = 0; i < supplies.size(); i++){
                supplies.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    supplies.get(i).setLastModifiedByUser(user.getUserID());
                }
                supplies.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationSupplyDao().updateInTx(supplies);
        }
    }

    /**
     * Kits are moved like supplies; their display order values are left untouched.
     */
    public void moveQuoteKitSupplies(String moveFrom, String moveTo){
        List<QuotationKit> quoteKits = AscoraApp.getQuotationKitApi().getQuotationKits(moveFrom);
        if(quoteKits != null){
            for(int i = 0; i < quoteKits.size(); i++){
                quoteKits.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    quoteKits.get(i).setLastModifiedByUser(user.getUserID());
                }
                quoteKits.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationKitDao().updateInTx(quoteKits);
        }
    }

    /**
     * All attachments are reassigned whatever the current user's permission, so none keep
     * pointing at moveFrom. Each keeps its confidential flag.
     */
    public void moveQuoteAttachments(String moveFrom, String moveTo, String showConfidential){
        // Attachments link through EntityOwnerID; the list includes only what getAttachments
        // returns for the given showConfidential value.
        List<BinaryData> attachments = AscoraApp.getAttachmentApi().getAttachments(moveFrom, showConfidential);
        if(attachments != null){
            for(int i = 0; i < attachments.size(); i++){
                attachments.get(i).setEntityOwnerID(moveTo);
                User users = AscoraApp.getUserApi().getCurrentUser();
                if(users != null){
                    attachments.get(i).setLastModifiedByUser(users.getUserID());
                }
                attachments.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getBinaryDataDao().updateInTx(attachments);
        }
    }

    /**
     * Equipment keeps its own data; only its quotation link and modification stamps change.
     */
    public void moveQuoteEquipments(String moveFrom, String moveTo){
        List<QuotationEquipment> equipment =
                AscoraApp.getEquipmentApi().getEquipmentOnQuotation(moveFrom);
        if(equipment != null){
            for(int i = 0; i < equipment.size(); i++){
                equipment.get(i).setQuotationID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    equipment.get(i).setLastModifiedByUser(user.getUserID());
                }
                equipment.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getQuotationEquipmentDao().updateInTx(equipment);
        }
    }

    /**
     * Custom field values link through EntityID, like timesheet entries.
     */
    public void moveQuoteCustomFieldValues(String moveFrom, String moveTo){
        List<CustomFieldValue> values =
                AscoraApp.getCustomFieldApi().getCustomFieldValues(moveFrom);
        if(values != null){
            for(int i = 0; i < values.size(); i++){
                values.get(i).setEntityID(moveTo);
                User user = AscoraApp.getUserApi().getCurrentUser();
                if(user != null){
                    values.get(i).setLastModifiedByUser(user.getUserID());
                }
                values.get(i).setLocalModifiedOn(new Date());
            }
            AscoraApp.getDaoSession().getCustomFieldValueDao().updateInTx(values);
        }
    }

    /**
     * Callback interface used by classes to notify the controller that the quotation
     * list has finished being retrieved.
     */
    public interface QuotationLoadListener {
        /**
         * Called on the UI thread from onPostExecute, with the quotations in the order the chosen
         * query produced.
         */
        public void onSuccess(List<Quotation> quotations);

        public void onError(String message);
    }

    /**
     * Task that will load all quotations from the database in an async task.
     */
    private static class QuotationLoadTask extends AsyncTask<Object, List<Quotation>, List<Quotation>> {
        /**
         * Filled in doInBackground and read by the query helpers; the listener is used later in
         * onPostExecute, on the main thread.
         */
        private List<String> filterByUsers;
        private QuotationLoadListener listener;

        /**
         * objects must hold the user ID list, the listener and the extended status, in that order.
         * A null status would throw in the switch, since switching on a null enum throws.
         */
        @Override
        protected List<Quotation> doInBackground(Object... objects) {
            filterByUsers = (List<String>) objects[0];
            listener = (QuotationLoadListener) objects[1];
            QuotationExtendedStatus extendedStatus = (QuotationExtendedStatus) objects[2];

            LinkedList<Quotation> result = new LinkedList<Quotation>();
            switch (extendedStatus) {
                case OPEN:
                    getOpenQuotations(result);
                    break;
                case EXPIRED:
                    getExpiredQuotations(result);
                    break;
                default:
                    getAllQuotations(result);
                    break;
            }
            return result;
        }

        /**
         * Runs on the main thread after doInBackground and hands the list to the listener.
         */
        @Override
        protected void onPostExecute(List<Quotation> quotations) {
            super.onPostExecute(quotations);
            if (quotations == null) {
                listener.onError("Unable to load " +
                        AscoraApp.getTranslationApi().getQuotePlural());
            } else {
                listener.onSuccess(quotations);
            }
        }

        /**
         * Get all quotations, not archived, sorted by date
         *
         * @param result pointer to list where quotes shall be added
         */
        private void getAllQuotations(List<Quotation> result) {
            // Returns non-archived quotes assigned to any of the filter users, newest quotation
            // date first.
            result.addAll(AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(false),
                            QuotationDao.Properties.AssignedToUserID.in(filterByUsers))
                    .orderDesc(QuotationDao.Properties.QuotationDate).list());
        }

        /**
         * return the expired quotations
         *
         * @param result List where expired quotes shall be added
         */
        private void getExpiredQuotations(List<Quotation> result) {
            // Get expired quotes.
            List<Quotation> quotes = AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(false),
                            QuotationDao.Properties.AssignedToUserID.in(filterByUsers),
                            QuotationDao.Properties.ValidToDate.lt(AscUtils.getToday()))
                    .orderDesc(QuotationDao.Properties.QuotationDate).list();

            // Keep open quotes and sent-to-client quotes that are not completed
            for (Quotation quote : quotes) {
                // A quote past its valid date is kept if it is OPEN, or SENT_TO_CLIENT and not
                // completed. For example, an expired SENT_TO_CLIENT quote that is completed is
                // left out.
                if (quote.getQuotationStatus() == QuotationStatusEnum.OPEN.toInt()
                        || (quote.getQuotationStatus() == QuotationStatusEnum.SENT_TO_CLIENT.toInt() &&
                        !quote.isCompleted())) {
                    result.add(quote);
                }
            }
        }

        /**
         * return the open or sent to client quotations
         *
         * @param result Pointer to the List where open quotations shall be added
         */
        private void getOpenQuotations(List<Quotation> result) {
            // Filters by status in the query itself, with no expiry check, so open quotes past
            // their valid date are also returned here.
            result.addAll(AscoraApp.getDaoSession().getQuotationDao().queryBuilder()
                    .where(QuotationDao.Properties.Archived.eq(false),
                            QuotationDao.Properties.AssignedToUserID.in(filterByUsers),
                            QuotationDao.Properties.QuotationStatus.in(
                                    QuotationStatusEnum.OPEN.toInt(), QuotationStatusEnum.SENT_TO_CLIENT.toInt()))
                    .orderDesc(QuotationDao.Properties.QuotationDate).list());
        }
    }
}
