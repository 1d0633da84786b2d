package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.QuotationExtendedStatus;
import com.selbeto.ascora.ascobjects.ScheduleItem;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.JobStatusEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.QuotationStatusEnum;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Booking;
import com.db.entities.Job;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobCheckListItem;
import com.db.entities.JobEquipment;
import com.db.entities.JobKit;
import com.db.entities.JobKitLabourItem;
import com.db.entities.JobKitSupply;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.Quotation;
import com.db.entities.QuotationCalloutFee;
import com.db.entities.QuotationCheckListItem;
import com.db.entities.QuotationEquipment;
import com.db.entities.QuotationKit;
import com.db.entities.QuotationLabourItem;
import com.db.entities.QuotationSupply;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuotationConversionApi {

	/**
	 * Pushes a quote's content into the job it was templated from. Returns null when the quote has
	 * no templated job or that job is not found locally.
	 */
	public Job updateExistingLinkedJob(Quotation quotation) {
		if (quotation.getTemplatedFromJob() == null) {
			return null;
		}
		else {
			Job job = AscoraApp.getJobApi().getJob(quotation.getTemplatedFromJob());
			if (job == null) {
				return null;
			}
			else {
				transferQuotationContentToJob(quotation, job, null);

				// For fixed prices the quote's totals are added to the job's existing totals. For
				// example, a job at 1000 ex tax plus a 250 quote gives 1250. Other pricing methods
				// rely on updateJobTotals below.
				if (PricingMethodEnum.fromInt(job.getPricingMethod()).equals(PricingMethodEnum.FIXED_PRICES)) {
					AscDecimal jobTotal = new AscDecimal(job.getTotalAmountExTax());
					AscDecimal quoteTotal = new AscDecimal(quotation.getTotalAmountExTax());
					AscDecimal jobTotalTax = new AscDecimal(job.getTotalTax());
					AscDecimal quoteTotalTax = new AscDecimal(quotation.getTotalTax());

					BigDecimal newJobTotal = jobTotal.add(quoteTotal);
					BigDecimal newJobTotalTax = jobTotalTax.add(quoteTotalTax);

					job.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(newJobTotal));
					job.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(newJobTotalTax));
				}

				job.setLocalModifiedOn(new Date());
				AscoraApp.getDaoSession().getJobDao().update(job);

				AscoraApp.getJobApi().updateJobTotals(job.getJobID(), null, true);
				return job;
			}
		}
	}

	/**
	 * Converts a quote to a job and starts recursive converts section quotes into job sections of the parent job
	 *
	 * @param quotation   The parent quote.  This could be a particular section though recursive calls
	 * @param parentJobID A particular jobID to assign to this job.  This should match for all sections of a job. Set to null for the first job (will be set internally)
	 * @param scheduleItem The booking chosen for the new job (its users, time window and times), or null for none
	 * @return The newly created job (could be a section / stage)
	 */
	public Job performConversion(Quotation quotation, String parentJobID, ScheduleItem scheduleItem) {
		// Returns null when no job can be created: either no next job number is available or the
		// parent job is not found.
		Job job = convertQuotationToJob(quotation, parentJobID);
		if (job != null) {
			return transferQuotationContentToJob(quotation, job, scheduleItem);
		}
		return null;
	}

	/**
	 * Child records are collected in lists first and inserted only after the job itself is saved,
	 * so every child refers to a stored job ID.
	 */
	private Job transferQuotationContentToJob(Quotation quotation, Job job, ScheduleItem scheduleItem) {
		List<JobCalloutFee> jobCalloutFees = new ArrayList<>();
		List<JobEquipment> jobEquipmentList = new ArrayList<>();
		List<JobKitSupply> jobKitSupplies = new ArrayList<>();
		List<JobKitLabourItem> jobKitLabourItems = new ArrayList<>();
		List<JobCheckListItem> jobCheckListItems = new ArrayList<>();
		List<Booking> jobBookings = new ArrayList<>();
		List<JobSupply> jobSupplies = new ArrayList<>();
		List<JobLabourItem> jobLabourItems = new ArrayList<>();
		List<JobKit> jobKits = new ArrayList<>();


		//import quote checklist items on the job
		for (QuotationCheckListItem quotationCheckListItem : quotation.getQuotationCheckListItems()) {
			jobCheckListItems.add(AscoraApp.getCheckListApi().convertQuotationCheckListItemToJobCheckListItem(job.getJobID(), quotationCheckListItem));
		}

		//iterate the callouts
		for (QuotationCalloutFee calloutFee : quotation.getQuotationCalloutFees()) {
			jobCalloutFees.add(AscoraApp.getQuotationCalloutFeeApi().convertToJobCallout(calloutFee, job.getJobID()));
		}

		//iterate the equipment
		for (QuotationEquipment quotationEquipment : quotation.getQuotationEquipment()) {
			jobEquipmentList.add(AscoraApp.getQuotationEquipmentApi().convertToJobEquipment(quotationEquipment, job.getJobID()));
		}

		//According to metadata record the quotation supplies on the job
		boolean copySupplies = AscoraApp.getMetaDataApi().copyQuotationSuppliesToJob();
		if (copySupplies) {
			List<QuotationKit> quotationKits;
			//iterate the supplies
			for (QuotationSupply quotationSupply : quotation.getQuotationSupplies()) {
				// Optional quote supplies and optional kits are left off the job.
				if (!quotationSupply.isOptional())
					jobSupplies.add(AscoraApp.getQuotationSupplyApi().convertToJobSupply(quotationSupply, job.getJobID()));
			}

			//iterate the kits of the quotation
			quotationKits = AscoraApp.getQuotationKitApi().getQuotationKits(quotation.getQuotationID());
			for (QuotationKit quotationKit : quotationKits) {
				if (!quotationKit.isOptional()) {
					JobKit jobKit = AscoraApp.getQuotationKitApi().convertToJobKit(quotationKit, job.getJobID());
					jobKits.add(jobKit);
					// Kit supplies and kit labour items come only from non-optional kits and are
					// inserted only when kits are.
					jobKitSupplies.addAll(jobKit.JobKitSupplies);
					jobKitLabourItems.addAll(jobKit.JobKitLabourItems);
				}
			}


		}

		//According to metadata record the quotation labour items on the job
		boolean copyLabours = AscoraApp.getMetaDataApi().copyQuotationLaboursToJob();
		if (copyLabours) {
			//iterate the labour items of the quotation
			for (QuotationLabourItem quotationLabourItem : quotation.getQuotationLabourItems()) {
				// Labour items are skipped when the job has no ID, since they could not be linked
				// to it.
				if (AscUtils.isBlank(job.getJobID())) {
					continue;
				}
				JobLabourItem jobLabourItem = AscoraApp.getQuotationLabourApi().convertToJobLabourItem(quotationLabourItem, job.getJobID());
				if (jobLabourItem != null) {
					jobLabourItems.add(jobLabourItem);
				}
			}
		}


		//If this has sections - convert them to sections of the existing job contructed earlier.
		if (quotation.isSection() || quotation.isStage()) {

			List<Quotation> allSections = AscoraApp.getSectionApi().getAllSectionsForQuotation(quotation.getQuotationID());
			// Saved before recursing because convertQuotationToJob loads the parent by ID and
			// returns null if it is missing.
			AscoraApp.getJobApi().saveJob(job); //We need to save this initial job so the child jobs can refer to it during their creation

			for (Quotation section : allSections) {
				// Each section becomes a child job sharing this job's number. A section that fails
				// to convert is skipped without error.
				Job sectionJob = performConversion(section, job.getJobID(), null);
				if (sectionJob != null) {
					AscoraApp.getJobApi().updateDisplayOrder(sectionJob, section.getDisplayOrder());
				}
			}
		}

		//bookings
		//According to metadata record the quotation bookings on the job
		boolean copyExistingBookings = AscoraApp.getMetaDataApi().copyQuotationBookingsToJob();
		if (copyExistingBookings) {
			//iterate the bookings of the quotation
			for (Booking booking : quotation.getBookings()) {
				// New bookings are created with the same user and times. The quote's own bookings
				// are left unchanged.
				Booking newBooking = AscoraApp.getBookingApi().createBookingForUser(booking.getAssignedUserID(), booking.getTimeWindow(), booking.getTime(), booking.getEndTime(), null);
				newBooking.setJobID(job.getJobID());
				jobBookings.add(newBooking);
			}
			if (jobBookings.size() > 0) {
				// Any copied booking moves the job to BOOKED, replacing the UNSCHEDULED status set
				// at creation.
				job.setStatus(JobStatusEnum.BOOKED.toInt());
			}
		}
		// A scheduled booking chosen for the new job books each of its users for the chosen window.
		if (scheduleItem != null && !scheduleItem.getIsUnscheduled()) {
			for (User user : scheduleItem.getBookingsFor()) {
				Booking newBooking = AscoraApp.getBookingApi().createBookingForUser(user.getUserID(), scheduleItem.getTimeWindow(), scheduleItem.getStartTime(), scheduleItem.getEndTime(), null);
				newBooking.setJobID(job.getJobID());
				jobBookings.add(newBooking);
			}
			job.setStatus(JobStatusEnum.BOOKED.toInt());
		}


		//Set the new status on the quote.
		quotation.setIsSignedOff(true);
		quotation.setIsCompleted(true);
		quotation.setQuotationCloseDate(new Date());
		quotation.setQuotationStatus(QuotationStatusEnum.CONVERTED_TO_JOB.toInt());
		if (AscUtils.isBlank(quotation.getTemplatedFromJob())) {
			//only set this to converted to "new job" if we are generating a completely new job rather than just updating the existing job
			quotation.setQuotationExtraStatus(QuotationExtendedStatus.CONVERTED_TO_NEW_JOB.toInt());
		}


		//save the job final object
		AscoraApp.getJobApi().saveJob(job);

		//Now write all child records
		if (jobBookings.size() > 0) {
			// Each list is inserted in a single transaction, and empty lists are skipped.
			AscoraApp.getDaoSession().getBookingDao().insertInTx(jobBookings);
		}
		if (jobSupplies.size() > 0) {
			AscoraApp.getDaoSession().getJobSupplyDao().insertInTx(jobSupplies);
		}
		if (jobCalloutFees.size() > 0) {
			AscoraApp.getDaoSession().getJobCalloutFeeDao().insertInTx(jobCalloutFees);
		}
		if (jobLabourItems.size() > 0) {
			AscoraApp.getDaoSession().getJobLabourItemDao().insertInTx(jobLabourItems);
		}
		if (jobEquipmentList.size() > 0) {
			AscoraApp.getDaoSession().getJobEquipmentDao().insertInTx(jobEquipmentList);
		}
		if (jobCheckListItems.size() > 0) {
			AscoraApp.getDaoSession().getJobCheckListItemDao().insertInTx(jobCheckListItems);
		}
		if (jobKits.size() > 0) {
			AscoraApp.getDaoSession().getJobKitDao().insertInTx(jobKits);
			if (jobKitSupplies.size() > 0)
				AscoraApp.getDaoSession().getJobKitSupplyDao().insertInTx(jobKitSupplies);
			if (jobKitLabourItems.size() > 0)
				AscoraApp.getDaoSession().getJobKitLabourItemDao().insertInTx(jobKitLabourItems);
		}

		//update the quote data
		AscoraApp.getQuotationApi().updateQuotation(quotation);
		AscoraApp.getJobApi().updateJobTotals(job.getJobID(), null, true); //ensure all totals are set properly
		AscoraApp.getStageApi().converQuoteToJobActivity(quotation.getID(), job.getJobID());
		return job;
	}

	/**
	 * Section jobs reuse the parent's job number. Top-level jobs take the next number from the
	 * entity book with the job prefix in front; for example, prefix J and number 1042 give J1042.
	 * Returns null when the parent is missing or no number is available.
	 */
	private Job convertQuotationToJob(Quotation quotation, String parentJobID) {
		//create a new job
		Job job = AscoraApp.getJobApi().createDefaultJob();
		job.setStatus(JobStatusEnum.UNSCHEDULED.ordinal());
		if (parentJobID != null) {
			Job parentJob = AscoraApp.getJobApi().getJob(parentJobID);
			if (parentJob == null) {
				return null;
			}
			job.setJobNumber(parentJob.getJobNumber());
			job.setParentJobID(parentJobID);
		}
		else {
			Integer nextNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.JOB, null);
			if (nextNumber == null) {
				return null;
			}
			job.setJobNumber(AscoraApp.getDefaultValueApi().getJobPrefix() + nextNumber.toString());
		}

		job.setSectionName(quotation.getSectionName());
		job.setIsInvoiceIssued(false);
		job.setIsSignedOff(false);
		job.setArchived(false);
		job.setCreatedOn(new Date());
		job.setCreatedBy(AscoraApp.getCachedUserId());
		job.setLocalModifiedOn(new Date());
		job.setSiteCustomerObj(quotation.getSiteCustomer());
		job.setSiteCustomerContactObj(quotation.getSiteContact());
		job.setBillingCustomerObj(quotation.getBillingCustomer());
		job.setBillingCustomerContactObj(quotation.getBillingContact());
		job.setCompanyID(quotation.getCompanyID());
		job.setAddressLine1(quotation.getAddressLine1());
		job.setAddressLine2(quotation.getAddressLine2());
		job.setAddressSuburb(quotation.getAddressSuburb());
		job.setAddressState(quotation.getAddressState());
		job.setAddressPostcode(quotation.getAddressPostcode());
		job.setAddressCountry(quotation.getAddressCountry());
		job.setAddressLatitude(quotation.getAddressLatitude());
		job.setAddressLongitude(quotation.getAddressLongitude());
		job.setJobTypeObj(quotation.getJobType());
		job.setPricingMethod(quotation.getPricingMethod());
		job.setIsZeroChargeLabour(quotation.getIsZeroChargeLabour());
		job.setIsZeroChargeSupplies(quotation.getIsZeroChargeSupplies());
		job.setCustomStateID(quotation.getCustomStateID());
		// Fixed-price jobs take the quote totals directly. Other pricing methods get their totals
		// from updateJobTotals after the child records are written.
		if (PricingMethodEnum.fromInt(job.getPricingMethod()).equals(PricingMethodEnum.FIXED_PRICES)) {
			job.setTotalAmountExTax(quotation.getTotalAmountExTax());
			job.setTotalTax(quotation.getTotalTax());
		}
		job.setSummary(quotation.getQuoteDescription());
		job.setSummaryModifiedOn(new Date());
		job.setQuotation(quotation);

		//Set the section details correctly.  This section could well be a stage or it could just be a section
		job.setStageID(quotation.getStageID());
		job.setSectionName(quotation.getSectionName());
		job.setClassification(quotation.getClassification());
		return job;
	}
}
