/*
 * Builds and saves quotations in three ways: as a blank default, as a new quotation from a
 * ScheduleItem (which may come from a job template or follow on from an existing job), or as a
 * copy of an existing quotation. createQuotation and copyQuotation each queue their inserts on one
 * UnitOfWork and call save once. The quote number is drawn from the entity book through that same
 * unit of work, and the unit of work is rolled back when no number comes back. Work done after a
 * successful save runs outside the unit of work: the default callout fee, total recalculation and
 * section copies. copyQuotation recurses through generateSectionsForCopyQuotation so that each
 * child section is copied under the new parent.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.CopyEntityViewModel;
import com.selbeto.ascora.ascobjects.ScheduleItem;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.CalloutFee;
import com.db.entities.CheckList;
import com.db.entities.CheckListItem;
import com.db.entities.Equipment;
import com.db.entities.Job;
import com.db.entities.JobEquipment;
import com.db.entities.JobTemplateCalloutFee;
import com.db.entities.JobTemplateCheckListItem;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.JobTemplateSupply;
import com.db.entities.Quotation;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationSupply;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class QuotationCreationApi {

    /**
     * Returns an unsaved quotation with a fresh id, all flags false, an empty name,
     * time-and-materials pricing stored as the enum ordinal, totals of "0" as text, and creation
     * and modification stamped with the current time and the current user id. Callers overwrite
     * most of these fields before queuing it, and nothing here adds it to any unit of work.
     */
    public Quotation createDefaultQuotation() {
        Quotation quotation = new Quotation(UUIDGenerator.generate());
        quotation.setAssignedToUserID(null);
        quotation.setIsCompleted(false);
        quotation.setIsSignedOff(false);
        quotation.setIsZeroChargeLabour(false);
        quotation.setIsZeroChargeSupplies(false);
        quotation.setName("");
        quotation.setQuotationDate(new Date());
        quotation.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.ordinal());
        quotation.setTotalAmountExTax("0");
        quotation.setTotalTax("0");
        quotation.setArchived(false);
        quotation.setCreatedOn(new Date());
        quotation.setCreatedByUserID(AscoraApp.getOrLoadUserId());
        quotation.setLocalModifiedOn(new Date());
        quotation.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        return quotation;
    }

    /**
     * Returns null when the job is missing, no quote number can be drawn or the save fails.
     */
    public Quotation createFollowOnQuotation(String jobId) {
        Job job = AscoraApp.getJobApi().getJob(jobId);
        if (null == job) {
            return null;
        }
        // The job supplies the customers, contacts, job type, company, priority, equipment and
        // pricing method. No template is set, so createQuotation later adds the default callout
        // fee instead of template items.
        ScheduleItem scheduleItem = populateQuotationFromJob(job);
        Quotation quotation = createQuotation(scheduleItem);
        if (quotation == null) {
            return null;
        }
        // createQuotation has already saved the quotation by this point, so the link back to the
        // job is written as a second, direct DAO update rather than through the unit of work.
        quotation.setTemplatedFromJob(job.getJobID());
        AscoraApp.getDaoSession().getQuotationDao().update(quotation);
        return quotation;
    }

    /**
     * Marks the item unscheduled so that createQuotation creates no bookings and leaves the
     * assignee null. Name, description, template, checklist and time window are not set here.
     */
    private ScheduleItem populateQuotationFromJob(Job job) {
        ScheduleItem scheduleItem = new ScheduleItem();

        scheduleItem.setSiteCustomer(job.getSiteCustomerObj());
        scheduleItem.setBillingCustomer(job.getBillingCustomerObj());
        scheduleItem.setSiteContact(job.getSiteCustomerContactObj());
        scheduleItem.setBillingContact(job.getBillingCustomerContactObj());
        scheduleItem.setJobType(job.getJobTypeObj());
        scheduleItem.setCompany(job.getCompany());
        scheduleItem.setPriority(job.getPriority());
        scheduleItem.setJobEquipments(AscoraApp.getEquipmentApi().getEquipmentOnJob(job.getJobID()));
        scheduleItem.setPricingMethod(PricingMethodEnum.fromInt(job.getPricingMethod()));
        scheduleItem.setIsUnscheduled(true);
        return scheduleItem;
    }

    /**
     * Builds the quotation, its bookings, checklist, equipment and template items in one unit of
     * work. Returns null when no quote number is available or the save fails.
     */
    public Quotation createQuotation(ScheduleItem scheduleItem) {
        // Everything created below is queued here and written by the single save near the end. The
        // quote number is drawn through this same unit of work, which is why it is rolled back
        // when no number comes back.
        UnitOfWork unitOfWork = new UnitOfWork(null);
        Quotation quotation = createDefaultQuotation();

        // Read here but used only when the item is scheduled.
        List<User> assignedTo = scheduleItem.getBookingsFor();
        List<Booking> bookings = new ArrayList<>();
        Integer nextNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.QUOTE, unitOfWork);
        if (null == nextNumber) {
            unitOfWork.rollback();
            return null;
        }
        // The number is the configured prefix followed by the drawn integer; for example, a prefix
        // "Q" and a next number of 42 give "Q42".
        quotation.setQuotationNumber(AscoraApp.getDefaultValueApi().getQuotePrefix() + nextNumber.toString());
        quotation.setSiteCustomer(scheduleItem.getSiteCustomer());
        quotation.setBillingCustomer(scheduleItem.getBillingCustomer());
        quotation.setSiteContact(scheduleItem.getSiteContact());
        quotation.setBillingContact(scheduleItem.getBillingContact());
        quotation.setJobType(scheduleItem.getJobType());
        quotation.setQuoteDescription(scheduleItem.getDescription());
        // The site customer must be non-null, or these address reads throw NullPointerException
        // before anything is saved.
        quotation.setAddressLine1(scheduleItem.getSiteCustomer().getSiteAddressLine1());
        quotation.setAddressLine2(scheduleItem.getSiteCustomer().getSiteAddressLine2());
        quotation.setAddressSuburb(scheduleItem.getSiteCustomer().getSiteAddressSuburb());
        quotation.setAddressState(scheduleItem.getSiteCustomer().getSiteAddressState());
        quotation.setAddressPostcode(scheduleItem.getSiteCustomer().getSiteAddressPostcode());
        quotation.setAddressCountry(scheduleItem.getSiteCustomer().getSiteAddressCountry());
        quotation.setAddressLatitude(scheduleItem.getSiteCustomer().getSiteAddressLatitude());
        quotation.setAddressLongitude(scheduleItem.getSiteCustomer().getSiteAddressLongitude());
        quotation.setName(scheduleItem.getName());
        quotation.setCompany(scheduleItem.getCompany());
        quotation.setPriority(scheduleItem.getPriority());
        quotation.setQuotationStatus(QuotationStatusEnum.OPEN.ordinal());
        // toInt may throw. Any exception is logged at debug level and the quotation falls back to
        // time-and-materials, the same result as a null pricing method.
        if (scheduleItem.getPricingMethod() != null) {
            try {
                quotation.setPricingMethod(scheduleItem.getPricingMethod().toInt());
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
                quotation.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.toInt());
            }
        } else {
            quotation.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.toInt());
        }

        // Creates one booking per assigned user, all sharing the item's time window and start and
        // end times, each linked by the new quotation id. The bookings are queued only after the
        // sort below.
        if (!scheduleItem.getIsUnscheduled()) {
            for (User user : assignedTo) {
                Booking booking = AscoraApp.getBookingApi().createBookingForUser(
                        user.getUserID(),
                        scheduleItem.getTimeWindow(),
                        scheduleItem.getStartTime(),
                        scheduleItem.getEndTime(),
                        null);
                booking.setQuotationID(quotation.getQuotationID());
                bookings.add(booking);
            }
        }

        ArrayList<QuotationCheckListItem> checkListItems = new ArrayList<>();
        // A template checklist takes precedence when a template is set and its checklist is in
        // use. Otherwise a chosen checklist is copied. With neither, the list stays empty and no
        // checklist items are inserted.
        if ((scheduleItem.getJobTemplate() != null) && scheduleItem.isTemplateCheckListInUse()) {
            List<JobTemplateCheckListItem> templateCheckListItems = AscoraApp.getJobTemplateApi().getCheckListItems(scheduleItem.getJobTemplate().getJobTemplateID());
            checkListItems = CreateCheckListItems(quotation.getQuotationID(), templateCheckListItems);
        } else if (scheduleItem.getCheckList() != null) {
            checkListItems = CreateCheckListItems(quotation.getQuotationID(), scheduleItem.getCheckList());
        }
        // Equipment comes from both the job equipment list and the chosen equipment list. An
        // equipment id that appears in both lists is passed to createQuotationEquipment once for
        // each list.
        if (scheduleItem.getJobEquipments() != null) {
            for (JobEquipment jobEquipment : scheduleItem.getJobEquipments()) {
                AscoraApp.getEquipmentApi().createQuotationEquipment(quotation.getQuotationID(), jobEquipment.getEquipmentID(), unitOfWork);
            }
        }
        if (scheduleItem.getChosenEnquipments() != null) {
            for (Equipment chosenEnquipment : scheduleItem.getChosenEnquipments()) {
                AscoraApp.getEquipmentApi().createQuotationEquipment(quotation.getQuotationID(), chosenEnquipment.getEquipmentID(), unitOfWork);
            }
        }
        // These flags are copied before the insert is queued below, so the inserted quotation
        // carries the template's zero-charge settings.
        if (scheduleItem.getJobTemplate() != null) {
            quotation.setIsZeroChargeLabour(scheduleItem.getJobTemplate().getIsZeroChargeLabour());
            quotation.setIsZeroChargeSupplies(scheduleItem.getJobTemplate().getIsZeroChargeSupplies());
        }
        // The quotation is queued before the template's callout fees, labour, supplies and kits,
        // which the helpers below add through the same unit of work.
        unitOfWork.addToWork(quotation, UnitOfWork.WorkType.INSERT);

        if (scheduleItem.getJobTemplate() != null) {
            List<JobTemplateCalloutFee> calloutFees = AscoraApp.getJobTemplateApi().getCalloutFees(scheduleItem.getJobTemplate().getJobTemplateID());
            CreateCalloutFees(quotation.getQuotationID(), calloutFees, unitOfWork);

            List<JobTemplateLabourItem> labourItems = AscoraApp.getJobTemplateApi().getLabourItems(scheduleItem.getJobTemplate().getJobTemplateID());
            CreateLabourItems(quotation.getQuotationID(), labourItems, unitOfWork);

            List<JobTemplateSupply> supplyItems = AscoraApp.getJobTemplateApi().getSupplyItems(scheduleItem.getJobTemplate().getJobTemplateID());
            CreateSupplyItems(quotation.getQuotationID(), supplyItems, unitOfWork);

            List<JobTemplateKit> kits = AscoraApp.getJobTemplateApi().getKitItems(scheduleItem.getJobTemplate().getJobTemplateID());
            CreateKitItems(quotation.getQuotationID(), kits, unitOfWork);

            // For fixed-price items the template's amounts replace the zero totals, and an UPDATE
            // for the same quotation object is queued after its INSERT.
            if (scheduleItem.getPricingMethod() == PricingMethodEnum.FIXED_PRICES) {
                quotation.setTotalAmountExTax(scheduleItem.getJobTemplate().getAmountExTax());
                quotation.setTotalTax(scheduleItem.getJobTemplate().getTax());
                unitOfWork.addToWork(quotation, UnitOfWork.WorkType.UPDATE);
            }
        }

        if (bookings.size() > 0) {
            // Order bookings by the assigned user's label; the first one decides the quotation's assignee.
            Collections.sort(bookings, (left, right) -> {
                User assignedUser = AscoraApp.getUserApi().getUser(left.getAssignedUserID());
                String employeeNameLeft = null;
                if (null != assignedUser) {
                    employeeNameLeft = assignedUser.getLabel();
                }
                assignedUser = AscoraApp.getUserApi().getUser(right.getAssignedUserID());
                String employeeNameRight = null;
                if (null != assignedUser) {
                    employeeNameRight = assignedUser.getLabel();
                }
                // Bookings whose users both have labels are ordered alphabetically by label; a
                // booking whose user or label is missing goes after a labelled one. For example,
                // users labelled "Bea" and "Al" plus an unknown user sort as Al, Bea, unknown, and
                // Al becomes the assignee.
                if (null != employeeNameLeft && null != employeeNameRight) {
                    return employeeNameLeft.compareTo(employeeNameRight);
                }
                if (null != employeeNameRight) {
                    return 1;
                } else {
                    return -1;
                }
            });
            // The assignee is set on the same quotation object that was already queued. When no
            // bookings exist, the assignee stays null from the default.
            quotation.setAssignedToUserID(bookings.get(0).getAssignedUserID());
            for (Booking booking : bookings) {
                unitOfWork.addToWork(booking, UnitOfWork.WorkType.INSERT);
            }
        }

        // Checklist items are queued after the quotation they reference.
        if (checkListItems.size() > 0) {
            for (QuotationCheckListItem checkListItem : checkListItems) {
                unitOfWork.addToWork(checkListItem, UnitOfWork.WorkType.INSERT);
            }
        }
        // The default callout fee and the totals are applied only after the save succeeds, and
        // outside the unit of work. If the save fails, null is returned.
        if (unitOfWork.save()) {
            // Templated quotations receive their callout fees from the template above. Only
            // untemplated ones get the default callout, and only when it exists and is not
            // archived.
            if (scheduleItem.getJobTemplate() == null) {
                CalloutFee calloutFee = AscoraApp.getCalloutApi().getCallOutFee(AscoraApp.getMetaDataApi().getDefaultCalloutID());
                if (calloutFee != null && !calloutFee.isArchived()) {
                    AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(calloutFee, quotation.getQuotationID());
                }
            }
            // Totals are recalculated after every successful save, including when fixed-price
            // totals were already copied from the template.
            AscoraApp.getQuotationApi().updateQuotationTotals(quotation.getQuotationID(), null);
        } else {
            return null;
        }
        return quotation;
    }

    /**
     * Loads the items of the given checklist and turns each into a new quotation checklist item
     * with a fresh id, its name and display order, not completed and not archived. The items are
     * returned unqueued; createQuotation adds them to the unit of work after the quotation.
     */
    private ArrayList<QuotationCheckListItem> CreateCheckListItems(String quotationID, CheckList fromCheckList) {
        ArrayList<QuotationCheckListItem> checkListItems = new ArrayList<>();
        List<CheckListItem> itemList = AscoraApp.getCheckListApi().getCheckListItemsForCheckList(fromCheckList.getCheckListID());
        for (CheckListItem checkItem : itemList) {
            QuotationCheckListItem copyItem = new QuotationCheckListItem(UUIDGenerator.generate());
            copyItem.setArchived(false);
            copyItem.setCompleted(false);
            copyItem.setLocalModifiedOn(new Date());
            copyItem.setDisplayOrder(checkItem.getDisplayOrder());
            copyItem.setName(checkItem.getName());
            copyItem.setQuotationID(quotationID);
            checkListItems.add(copyItem);
        }
        return checkListItems;
    }

    /**
     * Does the same as the overload above, but for template checklist items. Their display order
     * is turned into text with String.valueOf to fill the quotation item's display order.
     */
    private ArrayList<QuotationCheckListItem> CreateCheckListItems(String quotationID, List<JobTemplateCheckListItem> checkListItems) {
        ArrayList<QuotationCheckListItem> quotationCheckListItems = new ArrayList<>();
        for (JobTemplateCheckListItem item : checkListItems) {
            QuotationCheckListItem copyItem = new QuotationCheckListItem(UUIDGenerator.generate());
            copyItem.setArchived(false);
            copyItem.setCompleted(false);
            copyItem.setLocalModifiedOn(new Date());
            copyItem.setDisplayOrder(String.valueOf(item.getDisplayOrder()));
            copyItem.setName(item.getName());
            copyItem.setQuotationID(quotationID);
            quotationCheckListItems.add(copyItem);
        }
        return quotationCheckListItems;
    }

    /**
     * Adds each template callout fee through the shared unit of work, so the fees are written by
     * the same save as the quotation.
     */
    private void CreateCalloutFees(String quotationID, List<JobTemplateCalloutFee> calloutFees, UnitOfWork unitOfWork) {
        for (JobTemplateCalloutFee calloutFee : calloutFees) {
            AscoraApp.getQuotationCalloutFeeApi().addQuotationCalloutFee(calloutFee, quotationID, unitOfWork);
        }
    }

    /**
     * Builds one LabourItems value per template item, with the unit of work carried inside it. A
     * null chargeable flag counts as not chargeable.
     */
    private void CreateLabourItems(String quotationID, List<JobTemplateLabourItem> labourItems, UnitOfWork unitOfWork) {
        for (JobTemplateLabourItem item : labourItems) {
            // The template item is kept on the value alongside the copied role and hours.
            QuotationLabourApi.LabourItems i = new QuotationLabourApi.LabourItems();
            i.role = item.getRole();
            i.numberOfHours = item.getNumberOfHours();
            i.isChargeable = ((item.getIsChargeable() != null) && item.getIsChargeable());
            i.jobTemplateLabourItem = item;
            i.unitOfWork = unitOfWork;
            AscoraApp.getQuotationLabourApi().addQuotationLabourItem(quotationID, i);
        }
    }

    /**
     * Delegates the whole supply list to the supply API, using the shared unit of work.
     */
    private void CreateSupplyItems(String quotationID, List<JobTemplateSupply> supplyItems, UnitOfWork unitOfWork) {
        AscoraApp.getSupplyApi().addQuotationSuppliesFromTemplate(supplyItems, quotationID, unitOfWork);
    }

    /**
     * Delegates all template kits to the kit API, using the same unit of work.
     */
    private void CreateKitItems(String quotationID, List<JobTemplateKit> kits, UnitOfWork unitOfWork) {
        AscoraApp.getQuotationKitApi().addTemplateKitsToQuotation(quotationID, kits, unitOfWork);
    }

    /**
     * Copies the quotation named by copyData's entity id. When parentQuotationId is given, the
     * copy becomes a section of that parent: it reuses the parent's quotation number and copies
     * the source's stage and classification, and no new number is drawn. Returns null when the
     * source or parent is missing, no number is drawn, the save fails, or any exception escapes
     * the save or the section copying.
     */
    public Quotation copyQuotation(CopyEntityViewModel.EntityCopyData copyData, String parentQuotationId) {
        Quotation copyFrom = AscoraApp.getQuotationApi().getQuotation(copyData.getEntityID());
        if (copyFrom == null) {
            return null;
        }
        UnitOfWork unitOfWork = new UnitOfWork(null);
        String copyFromID = copyFrom.getQuotationID();

        Quotation copyTo = createDefaultQuotation();
        List<User> assignedTo = copyData.getAssignedTo();
        List<Booking> bookings = new ArrayList<>();

        if (parentQuotationId != null) {
            Quotation parentQuotation = AscoraApp.getQuotationApi().getQuotation(parentQuotationId);
            // Nothing has been drawn or queued yet on this path, so returning without a rollback
            // leaves the unit of work empty.
            if (null == parentQuotation) {
                return null;
            }
            copyTo.setQuotationNumber(parentQuotation.getQuotationNumber());
            copyTo.setParentQuoteID(parentQuotation.getQuotationID());
            copyTo.setStageID(copyFrom.getStageID());
            copyTo.setClassification(copyFrom.getClassification());
        } else {
            Integer nextNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.QUOTE, unitOfWork);

            if (null == nextNumber) {
                unitOfWork.rollback();
                return null;
            }
            copyTo.setQuotationNumber(AscoraApp.getDefaultValueApi().getQuotePrefix() + nextNumber.toString());
        }
        copyTo.setSiteCustomer(copyFrom.getSiteCustomer());
        copyTo.setBillingCustomer(copyFrom.getBillingCustomer());
        copyTo.setSiteContact(copyFrom.getSiteContact());
        copyTo.setBillingContact(copyFrom.getBillingContact());
        // The address is taken from the source's site address fields, while latitude and longitude
        // come from its own address fields.
        copyTo.setAddressLine1(copyFrom.getSiteAddressLine1());
        copyTo.setAddressLine2(copyFrom.getSiteAddressLine2());
        copyTo.setAddressSuburb(copyFrom.getSiteAddressSuburb());
        copyTo.setAddressState(copyFrom.getSiteAddressState());
        copyTo.setAddressPostcode(copyFrom.getSiteAddressPostcode());
        copyTo.setAddressCountry(copyFrom.getSiteAddressCountry());
        copyTo.setAddressLatitude(copyFrom.getAddressLatitude());
        copyTo.setAddressLongitude(copyFrom.getAddressLongitude());
        copyTo.setCompany(copyFrom.getCompany());
        copyTo.setPriority(copyFrom.getPriority());
        // The pricing method integer is copied as stored, replacing the default set in
        // createDefaultQuotation.
        copyTo.setPricingMethod(copyFrom.getPricingMethod());
        copyTo.setInheritAddress(copyFrom.getInheritAddress());
        copyTo.setName(copyFrom.getName());
        copyTo.setJobType(copyFrom.getJobType());
        copyTo.setQuoteDescription(copyFrom.getQuoteDescription());
        copyTo.setQuotationStatus(QuotationStatusEnum.OPEN.ordinal());

        // Each selected user gets a booking that starts at the chosen date and time and ends at
        // the result of AscUtils.getDayAfter for that moment. Unlike createQuotation, these
        // bookings are never sorted and the copy's assignee is never set.
        if (!copyData.getAssignedTo().isEmpty()) {
            for (User user : assignedTo) {
                Booking booking = AscoraApp.getBookingApi().createBookingForUser(
                        user.getUserID(),
                        copyData.getTimeWindow(),
                        copyData.getDateTime(),
                        AscUtils.getDayAfter(copyData.getDateTime()),
                        null);
                booking.setQuotationID(copyTo.getQuotationID());
                bookings.add(booking);
            }
        }

        ArrayList<QuotationCheckListItem> copyCheckListItems = new ArrayList<>();
        // Checklist items are read from the source quotation's id and rebuilt with fresh ids for
        // the copy.
        if (copyData.getCopyChecklist()) {
            List<QuotationCheckListItem> checkListItems = AscoraApp.getCheckListApi().getCheckListItemsForQuotation(copyData.getEntityID());
            copyCheckListItems = copyCheckListItems(copyTo.getQuotationID(), checkListItems);
        }
        // Equipment is copied only when a source id is present, creating one quotation equipment
        // record per source entry.
        if (copyData.getCopyEquipment() && copyData.getEntityID() != null) {
            List<QuotationEquipment> equipmentList = AscoraApp.getEquipmentApi().getEquipmentOnQuotation(copyData.getEntityID());
            for (QuotationEquipment equipment : equipmentList) {
                AscoraApp.getEquipmentApi().createQuotationEquipment(copyTo.getQuotationID(), equipment.getEquipmentID(), unitOfWork);
            }
        }

        // Supplies, callouts and kits below are read by the loaded source's own id. Each copy is
        // queued on, or created through, the shared unit of work.
        if (copyData.getCopySupplies()) {
            List<QuotationSupply> supplies = AscoraApp.getSupplyApi().getQuotationSupplies(copyFromID);
            for (QuotationSupply supply : supplies) {
                unitOfWork.addToWork(AscoraApp.getQuotationSupplyApi().copyQuotationSupply(supply, copyTo.getQuotationID()), UnitOfWork.WorkType.INSERT);
            }
        }

        if (copyData.getCopyCallouts()) {
            List<QuotationCalloutFee> callouts = AscoraApp.getQuotationCalloutFeeApi().getQuotationCalloutFees(copyFromID);
            for (QuotationCalloutFee callout : callouts) {
                AscoraApp.getQuotationCalloutFeeApi().copyCalloutFee(callout, copyTo.getQuotationID(), unitOfWork);
            }
        }

        if (copyData.getCopyKit()) {
            List<QuotationKit> kits = AscoraApp.getQuotationKitApi().getQuotationKits(copyFromID);
            for (QuotationKit kit : kits) {
                AscoraApp.getQuotationKitApi().copyQuoteKitToQuote(copyTo.getQuotationID(), kit, unitOfWork);
            }
        }

        // Bookings are queued before the copy itself and checklist items after it.
        if (bookings.size() > 0) {
            for (Booking booking : bookings) {
                unitOfWork.addToWork(booking, UnitOfWork.WorkType.INSERT);
            }
        }
        unitOfWork.addToWork(copyTo, UnitOfWork.WorkType.INSERT);

        if (copyCheckListItems.size() > 0) {
            for (QuotationCheckListItem checkListItem : copyCheckListItems) {
                unitOfWork.addToWork(checkListItem, UnitOfWork.WorkType.INSERT);
            }
        }
        // An exception thrown after a successful save also leads to null, so the caller does not
        // receive the copy even though the save already succeeded.
        try {
            if (unitOfWork.save()) {
                // For section or stage quotations, the children are copied and the totals update
                // here is skipped. Otherwise totals are recalculated once for the copy.
                boolean callTotals = generateSectionsForCopyQuotation(copyFrom.getQuotationID(), copyTo, copyData);
                if (callTotals) {
                    AscoraApp.getQuotationApi().updateQuotationTotals(copyTo.getQuotationID(), null);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return copyTo;
    }

    // Copies the sections of a section or stage quotation; returns true when the totals should be updated directly.
    private boolean generateSectionsForCopyQuotation(String copyFromID, Quotation copyTo, CopyEntityViewModel.EntityCopyData copyData) {
        // The check is made on the new copy rather than the source. Each source section is copied
        // recursively with the copy as its parent, and each of those copies runs its own unit of
        // work and save.
        if (copyTo.isSection() || copyTo.isStage()) {
            List<Quotation> sections = AscoraApp.getSectionApi().getAllSectionsForQuotation(copyFromID);
            for (Quotation section : sections) {
                CopyEntityViewModel.EntityCopyData sectionCopyData = copyDataForSection(copyData, section);
                // The result of each section copy is not used here.
                copyQuotation(sectionCopyData, copyTo.getQuotationID());
            }
            return false;
        }
        return true;
    }

    /**
     * Builds copy settings for one child section: its entity id becomes the section's id, and the
     * date and the five copy flags carry over. Assigned users and the time window are not set on
     * the new settings.
     */
    private CopyEntityViewModel.EntityCopyData copyDataForSection(CopyEntityViewModel.EntityCopyData copyData, Quotation copyFrom) {
        CopyEntityViewModel.EntityCopyData copyTo = new CopyEntityViewModel.EntityCopyData();
        copyTo.setEntityID(copyFrom.getQuotationID());
        copyTo.setDateTime(copyData.getDateTime());
        copyTo.setCopySupplies(copyData.getCopySupplies());
        copyTo.setCopyKit(copyData.getCopyKit());
        copyTo.setCopyCallouts(copyData.getCopyCallouts());
        copyTo.setCopyEquipment(copyData.getCopyEquipment());
        copyTo.setCopyChecklist(copyData.getCopyChecklist());
        return copyTo;
    }

    /**
     * Gives each copied item a fresh id, the new quotation id, the source name and display order,
     * and marks it not archived and not completed. Unlike the CreateCheckListItems helpers, it
     * does not stamp a local modification time.
     */
    private ArrayList<QuotationCheckListItem> copyCheckListItems(String quotationId, List<QuotationCheckListItem> copyFrom) {
        ArrayList<QuotationCheckListItem> copyTo = new ArrayList<>();
        for (QuotationCheckListItem item : copyFrom) {
            QuotationCheckListItem newItem = new QuotationCheckListItem(UUIDGenerator.generate());
            newItem.setQuotationID(quotationId);
            newItem.setDisplayOrder(item.getDisplayOrder());
            newItem.setName(item.getName());
            newItem.setArchived(false);
            newItem.setCompleted(false);
            copyTo.add(newItem);
        }
        return copyTo;
    }
}
