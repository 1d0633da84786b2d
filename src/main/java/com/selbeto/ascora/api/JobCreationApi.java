/*
 * Builds new job records and saves them through a UnitOfWork, either from a ScheduleItem
 * (createJob) or by duplicating an existing job (copyJob). Both paths start from createDefaultJob.
 * They reserve a job number, or reuse a parent's number for a section, and queue the job, its
 * bookings, checklist items and child rows into one UnitOfWork. They then save it and recompute
 * the job totals. copyJob walks the source's sections through generateSectionsForCopyJob, which
 * calls copyJob again with the new job as parent. The class holds no state of its own, and every
 * collaborator comes from AscoraApp's static accessors.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.ascobjects.CopyEntityViewModel;
import com.selbeto.ascora.ascobjects.ScheduleItem;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.CalloutFee;
import com.db.entities.CheckList;
import com.db.entities.CheckListItem;
import com.db.entities.Equipment;
import com.db.entities.Job;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobCheckListItem;
import com.db.entities.JobEquipment;
import com.db.entities.JobKit;
import com.db.entities.JobSupply;
import com.db.entities.JobTemplateCalloutFee;
import com.db.entities.JobTemplateCheckListItem;
import com.db.entities.JobTemplateKit;
import com.db.entities.JobTemplateLabourItem;
import com.db.entities.JobTemplateSupply;
import com.db.entities.Supply;
import com.db.entities.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class JobCreationApi {
    public JobCreationApi() {

    }
    /**
     * Returns an unsaved job with a fresh UUID and neutral defaults: one unit of duration, status
     * NEW, time-and-materials pricing, and string totals of "0". Both creation paths overwrite
     * only what their source supplies, so anything they leave alone keeps these values.
     */
    public Job createDefaultJob(){

        Job job = new Job(UUIDGenerator.generate());
        // The cached user is both assignee and creator by default. createJob replaces the assignee
        // only for scheduled items, and copyJob never replaces it.
        job.setAssignedUserID(AscoraApp.getCachedUserId());
        job.setDuration(1);
        job.setIsZeroChargeLabour(false);
        job.setIsZeroChargeSupplies(false);
        job.setIsSignedOff(false);
        job.setIsInvoiceIssued(false);
        // Status and pricing are stored here as enum ordinals, while createJob later stores
        // pricing through toInt().
        job.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.ordinal());
        job.setStatus(JobStatusEnum.NEW.ordinal());
        job.setTotalAmountExTax("0");
        job.setTotalTax("0");
        job.setArchived(false);
        job.setCreatedOn(new Date());
        job.setCreatedBy(AscoraApp.getCachedUserId());
        job.setLocalModifiedOn(new Date());

        // Unlike the two fields above, this one goes through getOrLoadUserId rather than the
        // cached accessor.
        job.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        return job;

    }

    /**
     * Duplicates the job named by copyData.getEntityID(), together with the parts its copy flags
     * select. A null parentJobID makes a top-level job with its own number. A non-null one makes a
     * section under that parent. It returns null when the source or parent job is missing, no
     * number can be reserved, the save reports false, or the save throws.
     */
    public Job copyJob(CopyEntityViewModel.EntityCopyData copyData, String parentJobID) {
        Job job = AscoraApp.getJobApi().getJob(copyData.getEntityID());
        if (job != null) {
            // One unit of work collects the number reservation, the child rows and the new job, so
            // that a single save() commits them together.
            UnitOfWork unitOfWork = new UnitOfWork(null);
            String job_id = job.getJobID();
            Job newJob = this.createDefaultJob();
            List<User> chosenUsers = copyData.getAssignedTo();
            List<Booking> listOfBookings = new ArrayList();
            // Section copies share the parent's job number instead of reserving a new one. They
            // also carry over the source's stage ID and classification, which top-level copies do
            // not.
            if (parentJobID != null) {
                Job parentJob = AscoraApp.getJobApi().getJob(parentJobID);
                if (parentJob == null) {
                    return null;
                }

                newJob.setJobNumber(parentJob.getJobNumber());
                newJob.setParentJobID(parentJob.getJobID());
                newJob.setSectionName(job.getSectionName());
                newJob.setStageID(job.getStageID());
                newJob.setClassification(job.getClassification());
            } else {
                // Reserving the number goes through the same unit of work. That is why the failure
                // branch below rolls it back before returning null.
                Integer potentialJobNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.JOB, unitOfWork);
                if (potentialJobNumber == null) {
                    unitOfWork.rollback();
                    return null;
                }

                // The visible job number is the configured prefix followed by the reserved
                // integer. For example, a prefix of "JB" and a reserved 105 give "JB105".
                newJob.setJobNumber(AscoraApp.getDefaultValueApi().getJobPrefix() + potentialJobNumber.toString());
            }

            newJob.setSiteCustomerObj(job.getSiteCustomerObj());
            newJob.setBillingCustomerObj(job.getBillingCustomerObj());
            newJob.setSiteCustomerContactObj(job.getSiteCustomerContactObj());
            newJob.setBillingCustomerContactObj(job.getBillingCustomerContactObj());
            newJob.setJobTypeObj(job.getJobType());
            newJob.setSummary(job.getJobDescription());
            newJob.setSummaryModifiedOn(new Date());
            newJob.setWorkUnderTaken(job.getWorkUnderTaken());
            newJob.setWorkUnderTakenModifiedOn(new Date());
            newJob.setAddressLine1(job.getSiteAddressLine1());
            newJob.setAddressLine2(job.getSiteAddressLine2());
            newJob.setAddressLine3(job.getAddressLine3());
            newJob.setAddressSuburb(job.getSiteAddressSuburb());
            newJob.setAddressState(job.getSiteAddressState());
            newJob.setAddressPostcode(job.getSiteAddressPostcode());
            newJob.setAddressCountry(job.getSiteAddressCountry());
            newJob.setAddressLatitude(job.getAddressLatitude());
            newJob.setAddressLongitude(job.getAddressLongitude());
            newJob.setCompany(job.getCompany());
            newJob.setPriority(job.getPriority());
            newJob.setPricingMethod(job.getPricingMethod());
            newJob.setInheritAddress(job.getInheritAddress());
            newJob.setSectionName(job.getSectionName());
            // Each chosen user gets a booking that starts at the copy's date and time and ends on
            // the following day, as computed by AscUtils.getDayAfter. Any booking at all moves the
            // new job from NEW to BOOKED.
            if (!copyData.getAssignedTo().isEmpty()) {

                for (User user : chosenUsers) {
                    Booking booking = AscoraApp.getBookingApi().createBookingForUser(user.getUserID(), copyData.getTimeWindow(), copyData.getDateTime(), AscUtils.getDayAfter(copyData.getDateTime()), null);
                    booking.setJobID(newJob.getJobID());
                    listOfBookings.add(booking);
                }

                newJob.setStatus(JobStatusEnum.BOOKED.ordinal());
            }

            ArrayList<JobCheckListItem> checkList = new ArrayList();
            // Checklist items are built in memory here, with new IDs, and are only queued for
            // insert after the job itself is queued below.
            if (copyData.getCopyChecklist()) {
                List<JobCheckListItem> existingCheckListItems = AscoraApp.getCheckListApi().getCheckListItemsForJob(copyData.getEntityID());
                checkList = copyCheckListItems(newJob.getJobID(), existingCheckListItems);
            }

            Iterator iterator;
            // Equipment is linked by equipment ID only. createJobEquipment queues each link into
            // the shared unit of work itself.
            if (copyData.getCopyEquipment()) {
                List<JobEquipment> equipmentList = AscoraApp.getEquipmentApi().getEquipmentOnJob(job_id);
                iterator = equipmentList.iterator();

                while(iterator.hasNext()) {
                    JobEquipment jobEquipment = (JobEquipment)iterator.next();
                    AscoraApp.getEquipmentApi().createJobEquipment(newJob.getJobID(), jobEquipment.getEquipmentID(), unitOfWork);
                }
            }

            // When the catalogue supply still exists, the new row is linked to it first and then
            // overwritten with the original row's values. When it does not exist, a default job
            // supply receives those values instead. In both branches the row is queued as UPDATE
            // after the copy, so the copied values are the ones saved.
            if (copyData.getCopySupplies()) {
                List<JobSupply> existingSupplies = AscoraApp.getSupplyApi().getJobSupplies(job_id);
                iterator = existingSupplies.iterator();

                while(iterator.hasNext()) {
                    JobSupply js = (JobSupply)iterator.next();
                    JobSupply newJobSupply;
                    Supply supply = AscoraApp.getSupplyApi().getSupply(js.getSupplyID());
                    if (supply != null) {
                        newJobSupply = AscoraApp.getJobSupplyApi().addJobSupply(supply, newJob.getJobID(), unitOfWork);
                        AscoraApp.getJobSupplyApi().copyJobSupply(newJobSupply, js);
                        unitOfWork.addToWork(newJobSupply, UnitOfWork.WorkType.UPDATE);
                    } else {
                        newJobSupply = AscoraApp.getJobSupplyApi().createDefaultJobSupply();
                        AscoraApp.getJobSupplyApi().copyJobSupply(newJobSupply, js);
                        unitOfWork.addToWork(newJobSupply, UnitOfWork.WorkType.UPDATE);
                    }
                }
            }

            // Callout fees and kits are handed to their own APIs along with the unit of work, so
            // they are saved in the same commit as the job.
            if (copyData.getCopyCallouts()) {
                List<JobCalloutFee> calloutFees = AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(job_id);
                Iterator calloutIterator = calloutFees.iterator();

                while(calloutIterator.hasNext()) {
                    JobCalloutFee calloutFee = (JobCalloutFee)calloutIterator.next();
                    AscoraApp.getJobCalloutFeeApi().copyCallOutFee(calloutFee, newJob.getJobID(), unitOfWork);
                }
            }

            if (copyData.getCopyKit()) {
                List<JobKit> kitList = AscoraApp.getJobKitApi().getJobKits(job_id);
                iterator = kitList.iterator();

                while(iterator.hasNext()) {
                    JobKit jobKit = (JobKit)iterator.next();
                    AscoraApp.getJobKitApi().copyJobKitToJob(newJob.getJobID(), jobKit, unitOfWork);
                }
            }

            // The job insert is queued after the equipment, supply, callout and kit rows that
            // reference it, and before its bookings and checklist items.
            unitOfWork.addToWork(newJob, UnitOfWork.WorkType.INSERT);
            if (listOfBookings.size() > 0) {
                iterator = listOfBookings.iterator();

                while(iterator.hasNext()) {
                    Booking booking = (Booking)iterator.next();
                    unitOfWork.addToWork(booking, UnitOfWork.WorkType.INSERT);
                }
            }

            if (checkList.size() > 0) {
                iterator = checkList.iterator();

                while(iterator.hasNext()) {
                    JobCheckListItem checkListItem = (JobCheckListItem)iterator.next();
                    unitOfWork.addToWork(checkListItem, UnitOfWork.WorkType.INSERT);
                }
            }

            try {
                // Sections are copied and totals recomputed only after the parent job has been
                // saved, because each section copy loads the new job by ID as its parent. An
                // exception thrown here is swallowed and ends in the null return below.
                boolean saveResync = unitOfWork.save();
                if (saveResync) {
                    // The source job's ID is passed so that its sections, not the new job's, are
                    // read.
                    this.generateSectionsForCopyJob(job.getJobID(), newJob, copyData);
                    if (!newJob.hasParent()) {
                        // Totals are recomputed only for a top-level copy, and with false as the
                        // third argument. Section copies skip this step.
                        AscoraApp.getJobApi().updateJobTotals(newJob.getJobID(), null, false);
                    }

                    return newJob;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    // Copies every section of the original job under the newly created one.
    private boolean generateSectionsForCopyJob(String job_id, Job newJob, CopyEntityViewModel.EntityCopyData copyData) {
        // Sections are looked up only when the new job is itself a section or a stage. Otherwise
        // it returns true at once.
        if (!newJob.isSection() && !newJob.isStage()) {
            return true;
        } else {
            List<Job> sections = AscoraApp.getSectionApi().getAllSectionsForJob(job_id);
            Iterator sectionIterator = sections.iterator();

            while(sectionIterator.hasNext()) {
                Job section = (Job)sectionIterator.next();
                CopyEntityViewModel.EntityCopyData copyDataForSection = this.copyDataForSection(copyData, section);
                // Each section becomes a child of the new job through a recursive copyJob call.
                // Because that call runs this method again for the copied section, nested sections
                // are copied level by level.
                this.copyJob(copyDataForSection, newJob.getJobID());
            }

            return false;
        }
    }

    /**
     * Builds the copy settings for one section: the section's own ID, the original date and time,
     * and the same five copy flags. Assignees and time window are not carried over, so nothing
     * here gives section copies those values.
     */
    private CopyEntityViewModel.EntityCopyData copyDataForSection(CopyEntityViewModel.EntityCopyData originalCopyData, Job section) {
        CopyEntityViewModel.EntityCopyData data = new CopyEntityViewModel.EntityCopyData();
        data.setEntityID(section.getJobID());
        data.setDateTime(originalCopyData.getDateTime());
        data.setCopySupplies(originalCopyData.getCopySupplies());
        data.setCopyKit(originalCopyData.getCopyKit());
        data.setCopyCallouts(originalCopyData.getCopyCallouts());
        data.setCopyEquipment(originalCopyData.getCopyEquipment());
        data.setCopyChecklist(originalCopyData.getCopyChecklist());
        return data;
    }

    /**
     * Creates and saves a job from a schedule item, along with its bookings, checklist, equipment
     * and template parts. It returns null when no job number is available, the save fails or any
     * step throws. Either way, the queued work is rolled back.
     */
    public Job createJob(ScheduleItem scheduleItem) {

        // The number reservation happens before the try block, so a null number is handled by the
        // explicit rollback just below. Failures after that point reach the catch at the end.
        UnitOfWork unitOfWork = new UnitOfWork(null);
        Job currentJob = createDefaultJob();
        List<User> chosenUsers = scheduleItem.getBookingsFor();
        List<Booking> listOfBookings = new ArrayList();
        Integer potentialJobNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.JOB, unitOfWork);
        if (potentialJobNumber == null) {
            unitOfWork.rollback();
            return null;
        }
        try{
            currentJob.setJobNumber(AscoraApp.getDefaultValueApi().getJobPrefix() + potentialJobNumber.toString());
            currentJob.setSiteCustomerObj(scheduleItem.getSiteCustomer());
            currentJob.setBillingCustomerObj(scheduleItem.getBillingCustomer());
            currentJob.setSiteCustomerContactObj(scheduleItem.getSiteContact());
            currentJob.setBillingCustomerContactObj(scheduleItem.getBillingContact());
            currentJob.setJobTypeObj(scheduleItem.getJobType());
            currentJob.setSummary(scheduleItem.getDescription());
            currentJob.setSummaryModifiedOn(new Date());
            // The site address comes from the site customer rather than the schedule item. A null
            // site customer therefore throws here and ends in the catch block.
            currentJob.setAddressLine1(scheduleItem.getSiteCustomer().getSiteAddressLine1());
            currentJob.setAddressLine2(scheduleItem.getSiteCustomer().getSiteAddressLine2());
            currentJob.setAddressSuburb(scheduleItem.getSiteCustomer().getSiteAddressSuburb());
            currentJob.setAddressState(scheduleItem.getSiteCustomer().getSiteAddressState());
            currentJob.setAddressPostcode(scheduleItem.getSiteCustomer().getSiteAddressPostcode());
            currentJob.setAddressCountry(scheduleItem.getSiteCustomer().getSiteAddressCountry());
            currentJob.setAddressLatitude(scheduleItem.getSiteCustomer().getSiteAddressLatitude());
            currentJob.setAddressLongitude(scheduleItem.getSiteCustomer().getSiteAddressLongitude());
            currentJob.setSectionName(scheduleItem.getName());
            currentJob.setCompany(scheduleItem.getCompany());
            currentJob.setPriority(scheduleItem.getPriority());

            // A pricing method that is missing, or that throws when converted, falls back to time
            // and materials. A conversion failure is also logged with its message.
            if (scheduleItem.getPricingMethod() != null) {
                try {
                    currentJob.setPricingMethod(scheduleItem.getPricingMethod().toInt());
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                    currentJob.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.toInt());
                }
            } else {
                currentJob.setPricingMethod(PricingMethodEnum.TIME_AND_MATERIALS.toInt());
            }

            // Unscheduled items get no bookings. They keep the default assignee and stay NEW.
            if (!scheduleItem.getIsUnscheduled()) {
                // Users are ordered by label, and the first one becomes the job's assignee. Two
                // non-null labels compare alphabetically, so "Amy" comes before "Ben". When o2's
                // label is non-null and o1's is not, the comparator returns 1, which puts the null
                // label after "Ben". Every other case with a null label returns -1.
                Collections.sort(chosenUsers, (o1, o2) -> {
                    String user1 = o1.getLabel();
                    String user2 = o2.getLabel();
                    return user1 != null && user2 != null ? user1.compareTo(user2) : (user2 != null ? 1 : -1);
                });
                // An empty user list makes get(0) throw, so a scheduled item with no users rolls
                // back and returns null.
                currentJob.setAssignedUserID(chosenUsers.get(0).getUserID());

                for(Iterator userIterator = chosenUsers.iterator(); userIterator.hasNext(); ) {
                    User user = (User)userIterator.next();
                    Booking booking = AscoraApp.getBookingApi().createBookingForUser(user.getUserID(), scheduleItem.getTimeWindow(), scheduleItem.getStartTime(), scheduleItem.getEndTime(), null);
                    booking.setJobID(currentJob.getJobID());
                    listOfBookings.add(booking);
                }

                currentJob.setStatus(JobStatusEnum.BOOKED.ordinal());
            }

            ArrayList<JobCheckListItem> checkList = new ArrayList();
            // When a template is set and its checklist is in use, the template's checklist wins.
            // The schedule item's own checklist is used only otherwise.
            if (scheduleItem.getJobTemplate() != null && scheduleItem.isTemplateCheckListInUse()) {
                List<JobTemplateCheckListItem> templateCheckListItems = AscoraApp.getJobTemplateApi().getCheckListItems(scheduleItem.getJobTemplate().getJobTemplateID());
                checkList = this.CreateCheckListItems(currentJob.getJobID(), templateCheckListItems);
            } else if (scheduleItem.getCheckList() != null) {
                checkList = this.CreateCheckListItems(currentJob.getJobID(), scheduleItem.getCheckList());
            }

            if (scheduleItem.getChosenEnquipments() != null) {
                Iterator equipmentIterator = scheduleItem.getChosenEnquipments().iterator();

                while(equipmentIterator.hasNext()) {
                    Equipment chosenEnquipment = (Equipment)equipmentIterator.next();
                    AscoraApp.getEquipmentApi().createJobEquipment(currentJob.getJobId(), chosenEnquipment.getEquipmentID(), unitOfWork);
                }
            }

            if (scheduleItem.getJobTemplate() != null) {
                currentJob.setJobTemplateID(scheduleItem.getJobTemplate().getJobTemplateID());
                currentJob.setIsZeroChargeLabour(scheduleItem.getJobTemplate().getIsZeroChargeLabour());
                currentJob.setIsZeroChargeSupplies(scheduleItem.getJobTemplate().getIsZeroChargeSupplies());
                // Template totals replace the "0" defaults only when the item's pricing method is
                // FIXED_PRICES. Other pricing methods keep the defaults until updateJobTotals
                // runs.
                if (scheduleItem.getPricingMethod() == PricingMethodEnum.FIXED_PRICES) {
                    currentJob.setTotalAmountExTax(scheduleItem.getJobTemplate().getAmountExTax());
                    currentJob.setTotalTax(scheduleItem.getJobTemplate().getTax());
                }
            }

            // The job insert is queued before the template's callout, labour, supply and kit rows
            // are created against it.
            unitOfWork.addToWork(currentJob, UnitOfWork.WorkType.INSERT);
            if (scheduleItem.getJobTemplate() != null) {
                List<JobTemplateCalloutFee> calloutFees = AscoraApp.getJobTemplateApi().getCalloutFees(scheduleItem.getJobTemplate().getJobTemplateID());
                this.CreateCalloutFees(currentJob.getJobID(), calloutFees, unitOfWork);
                List<JobTemplateLabourItem> labourItems = AscoraApp.getJobTemplateApi().getLabourItems(scheduleItem.getJobTemplate().getJobTemplateID());
                this.CreateLabourItems(currentJob.getJobID(), labourItems, unitOfWork);
                List<JobTemplateSupply> supplyItems = AscoraApp.getJobTemplateApi().getSupplyItems(scheduleItem.getJobTemplate().getJobTemplateID());
                this.CreateSupplyItems(currentJob.getJobID(), supplyItems, unitOfWork);
                List<JobTemplateKit> kitItems = AscoraApp.getJobTemplateApi().getKitItems(scheduleItem.getJobTemplate().getJobTemplateID());
                this.CreateKitItems(currentJob.getJobID(), kitItems, unitOfWork);
            }

            if (listOfBookings.size() > 0) {
                Iterator bookingIterator = listOfBookings.iterator();

                while(bookingIterator.hasNext()) {
                    Booking booking = (Booking)bookingIterator.next();
                    unitOfWork.addToWork(booking, UnitOfWork.WorkType.INSERT);
                }
            }

            if (checkList.size() > 0) {
                Iterator checkListIterator = checkList.iterator();

                while(checkListIterator.hasNext()) {
                    JobCheckListItem checkListItem = (JobCheckListItem)checkListIterator.next();
                    unitOfWork.addToWork(checkListItem, UnitOfWork.WorkType.INSERT);
                }
            }

            if (unitOfWork.save()) {
                // The default callout fee applies only when there is no template, and only if that
                // fee exists and is not archived. It is added after the save, outside the unit of
                // work, so it is not part of the rollback.
                if (scheduleItem.getJobTemplate() == null) {
                    CalloutFee calloutFee = AscoraApp.getCalloutApi().getCallOutFee(AscoraApp.getMetaDataApi().getDefaultCalloutID());
                    if (calloutFee != null && !calloutFee.isArchived()) {
                        AscoraApp.getJobCalloutFeeApi().addJobCallOutFee(calloutFee, currentJob.getJobID());
                    }
                }

                // Totals are recomputed with true as the third argument here, whereas top-level
                // copies in copyJob pass false.
                AscoraApp.getJobApi().updateJobTotals(currentJob.getJobID(), null, true);
            } else {
                return null;
            }

            return currentJob;
        } catch (Exception e) {
            unitOfWork.rollback();
            return null;
        }
    }
    /**
     * Makes fresh checklist items for the new job that keep the source items' names and display
     * order. Completion and archive flags are reset to false. An empty source list gives an empty
     * result.
     */
    private ArrayList<JobCheckListItem> copyCheckListItems(String job_id, List<JobCheckListItem> existingCheckListItems) {
        ArrayList<JobCheckListItem> list = new ArrayList();
        Iterator itemIterator = existingCheckListItems.iterator();

        while(itemIterator.hasNext()) {
            JobCheckListItem jobCheckListItem = (JobCheckListItem)itemIterator.next();
            JobCheckListItem newItem = new JobCheckListItem(UUIDGenerator.generate());
            newItem.setJobID(job_id);
            newItem.setDisplayOrder(jobCheckListItem.getDisplayOrder());
            newItem.setName(jobCheckListItem.getName());
            newItem.setArchived(false);
            newItem.setCompleted(false);
            list.add(newItem);
        }

        return list;
    }

    /**
     * Loads the items of the given checklist by its ID and turns each one into an uncompleted,
     * unarchived job checklist item for job_id.
     */
    private ArrayList<JobCheckListItem> CreateCheckListItems(String job_id, CheckList checkList) {
        ArrayList<JobCheckListItem> list = new ArrayList();
        List<CheckListItem> checkListItems = AscoraApp.getCheckListApi().getCheckListItemsForCheckList(checkList.getCheckListID());
        Iterator itemIterator = checkListItems.iterator();

        while(itemIterator.hasNext()) {
            CheckListItem checkListItem = (CheckListItem)itemIterator.next();
            JobCheckListItem jobCheckListItem = new JobCheckListItem(UUIDGenerator.generate());
            jobCheckListItem.setArchived(false);
            jobCheckListItem.setCompleted(false);
            jobCheckListItem.setLocalModifiedOn(new Date());
            jobCheckListItem.setDisplayOrder(checkListItem.getDisplayOrder());
            jobCheckListItem.setName(checkListItem.getName());
            jobCheckListItem.setJobID(job_id);
            list.add(jobCheckListItem);
        }

        return list;
    }

    /**
     * Does the same for template checklist rows. Their display order is converted to a String with
     * String.valueOf to match the job item's setter.
     */
    private ArrayList<JobCheckListItem> CreateCheckListItems(String job_id, List<JobTemplateCheckListItem> templateCheckListItems) {
        ArrayList<JobCheckListItem> list = new ArrayList();
        Iterator itemIterator = templateCheckListItems.iterator();

        while(itemIterator.hasNext()) {
            JobTemplateCheckListItem templateCheckListItem = (JobTemplateCheckListItem)itemIterator.next();
            JobCheckListItem jobCheckListItem = new JobCheckListItem(UUIDGenerator.generate());
            jobCheckListItem.setArchived(false);
            jobCheckListItem.setCompleted(false);
            jobCheckListItem.setLocalModifiedOn(new Date());
            jobCheckListItem.setDisplayOrder(String.valueOf(templateCheckListItem.getDisplayOrder()));
            jobCheckListItem.setName(templateCheckListItem.getName());
            jobCheckListItem.setJobID(job_id);
            list.add(jobCheckListItem);
        }

        return list;
    }

    /**
     * The loop's update clause adds a fee for the item that the body has just read. Each template
     * fee is therefore added exactly once, and an empty list adds none.
     */
    private void CreateCalloutFees(String job_id, List<JobTemplateCalloutFee> templateCalloutFees, UnitOfWork unitOfWork) {
        JobTemplateCalloutFee templateCalloutFee;
        for(Iterator feeIterator = templateCalloutFees.iterator(); feeIterator.hasNext(); AscoraApp.getJobCalloutFeeApi().addJobCallOutFeeFromTemplate(templateCalloutFee, job_id, unitOfWork)) {
            templateCalloutFee = (JobTemplateCalloutFee)feeIterator.next();
        }

    }

    /**
     * Rows without a role are added from the template as they are. Rows with a role are added
     * through the explicit path using that role, user, hours, chargeable flag and description. The
     * nested while(true) loops exit only through the return statement, once the iterator is
     * exhausted.
     */
    private void CreateLabourItems(String job_id, List<JobTemplateLabourItem> labourItems, UnitOfWork unitOfWork) {
        Iterator labourIterator = labourItems.iterator();

        while(true) {
            while(true) {
                while(labourIterator.hasNext()) {
                    JobTemplateLabourItem labourItem = (JobTemplateLabourItem)labourIterator.next();
                    if (labourItem.getRole() == null) {
                        AscoraApp.getJobLabourApi().addJobLabourItemFromTemplate(labourItem, job_id, unitOfWork);
                    } else {
                        AscoraApp.getJobLabourApi().addJobLabourItem(labourItem.getRole(), labourItem.getUser(), job_id, labourItem.getNumberOfHours(), labourItem.getIsChargeable(), unitOfWork, null, labourItem.getLabourDescription());
                    }
                }

                return;
            }
        }
    }

    /**
     * Supplies are passed to the supply API as one batch, which queues them into the caller's unit
     * of work.
     */
    private void CreateSupplyItems(String job_id, List<JobTemplateSupply> jobTemplateSupplies, UnitOfWork unitOfWork) {
        AscoraApp.getSupplyApi().addJobSuppliesFromTemplate(jobTemplateSupplies, job_id, unitOfWork);
    }

    /**
     * Template kits are likewise passed as one batch, queued into the caller's unit of work.
     */
    private void CreateKitItems(String job_id, List<JobTemplateKit> jobTemplateKits, UnitOfWork unitOfWork) {
        AscoraApp.getJobKitApi().addTemplateKitsToJob(job_id, jobTemplateKits, unitOfWork);
    }
}
