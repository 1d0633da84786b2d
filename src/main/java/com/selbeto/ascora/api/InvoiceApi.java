/*
 * Creates, refreshes and queries job invoices in the local DAO session reached through AscoraApp,
 * and hands line items to the supply, kit, labour and callout-fee APIs. Building an invoice
 * follows one path. First it counts what the job's other live invoices already cover, then copies
 * the job's header data onto the invoice and saves it so its ID exists. After that it creates the
 * line items, computes totals and writes the invoice again. Fixed-price jobs take their totals
 * from the job rather than from the items. Long operations run on AsyncTask's thread pool and
 * report back on the main thread through the listener interfaces.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AscSupplyItemCalc;
import com.selbeto.ascora.ascobjects.IAscBooking;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.DocumentTemplateType;
import com.selbeto.ascora.db_helpers.EntityBookType;
import com.selbeto.ascora.db_helpers.InvoicePdfType;
import com.selbeto.ascora.db_helpers.InvoiceStatus;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.invoices.InvoiceType;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.models.TotalAmount;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Company;
import com.db.entities.Customer;
import com.db.entities.CustomerContact;
import com.db.entities.DocumentTemplate;
import com.db.entities.Invoice;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceDao;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceSupply;
import com.db.entities.Job;
import com.db.entities.JobCalloutFee;
import com.db.entities.JobKit;
import com.db.entities.JobLabourItem;
import com.db.entities.JobSupply;
import com.db.entities.JobType;
import com.db.entities.PaymentTerm;
import com.db.entities.PaymentTermDao;
import com.db.entities.Quotation;
import com.db.entities.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds no fields and keeps no state between calls. Every method reloads what it needs through
 * AscoraApp's services, so any instance behaves the same. Most single-field setters reload the
 * invoice by ID and return early when the value is unchanged. Otherwise they stamp the modifier
 * and the modified time before writing.
 */
public class InvoiceApi {


    /**
     * Invoice supplies and kits of the job created within the given date range
     *
     * @param jobId
     */
    public List<AscSupplyItemCalc> getInvoiceSupplies(Date selectedDate, Date dayStart, String jobId) {

        // Returns an empty list when there is no job, or when neither date is given. With only one
        // of the two dates, the range shrinks to that single day.
        if (jobId == null || (selectedDate == null && dayStart == null))
            return Collections.emptyList();

        // Supplies and kits go into one list, which is possible because both API results are
        // collections of AscSupplyItemCalc. The filter below keeps insertion order, so supplies
        // always come before kits in the result.
        List<AscSupplyItemCalc> invoiceItems = new LinkedList<>();
        invoiceItems.addAll(AscoraApp.getInvoiceSupplyApi().getInvoiceSupplies(jobId));
        invoiceItems.addAll(AscoraApp.getInvoiceKitApi().getInvoiceKits(jobId));

        List<AscSupplyItemCalc> invoiceItemsOfDay = new LinkedList<>();
        // The range runs from the start of selectedDate's day to the end of dayStart's day, and
        // each date falls back to the other when null. For example, selectedDate on a Monday and
        // dayStart on the Wednesday keep items created any time from Monday through Wednesday.
        Date startOfDay = AscUtils.getStartOfDate(selectedDate != null ? selectedDate : dayStart);
        Date endOfDay = AscUtils.getEndOfDate(dayStart != null ? dayStart : selectedDate);
        for (AscSupplyItemCalc item : invoiceItems) {
            Date date = item.getCreatedOn();
            // Both bounds are exclusive, so an item stamped exactly at the start-of-day or
            // end-of-day instant is left out. Items without a creation date are always skipped.
            if (date != null && date.after(startOfDay) && date.before(endOfDay))
                invoiceItemsOfDay.add(item);
        }

        return invoiceItemsOfDay;
    }

    /**
     * obtained invoice from the given invoice number
     *
     * @param invNumberDisplay
     */

    public Invoice getInvoiceFromNumberForNonDuplicateCheck(String invNumberDisplay) {
        // Matches the stored InvoiceNumber field rather than the display form. It ignores archived
        // rows but not cancelled ones, so a cancelled invoice still counts as a duplicate.
        // limit(1) keeps the query to one row, and the method returns null when nothing matches.
        List<Invoice> invoices = AscoraApp.getDaoSession().getInvoiceDao().queryBuilder()
                .where(InvoiceDao.Properties.Archived.eq(false),
                        InvoiceDao.Properties.InvoiceNumber.eq(invNumberDisplay))
                .limit(1)
                .list();

        if (invoices.isEmpty())
            return null;

        return invoices.get(0);

    }

    /**
     * Chooses the string resource for the invoice action button. An existing invoice gives the
     * view label, unless the user is limited to linked jobs (or no user is loaded) and is not
     * linked to this job. Without a live invoice, or with a null booking, the label is always
     * create. Example: an invoice exists, the user cannot see all jobs and is not linked, so
     * isInvoice=true, manageInvoice=true, authorizedUser=false, giving create_invoice.
     */
    public int getViewOrCreateInvoice(IAscBooking booking) {
        // findLastInvoiceForJob only sees invoices that are neither archived nor cancelled. A job
        // whose invoices were all cancelled is therefore treated as having none.
        boolean isInvoice = booking != null
                && findLastInvoiceForJob(booking.getJobId()) != null;
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean manageInvoice = (user == null) || !user.canSeeInvoicesForAllJobs();
        boolean authorizedUser = booking != null &&
                AscoraApp.getJobApi().isLinkedToJob(booking.getJobId(), AscoraApp.getOrLoadUserId());
        int retVal;
        if (isInvoice) {
            if (manageInvoice) {
                retVal = authorizedUser ? R.string.view_invoices : R.string.create_invoice;
            } else {
                retVal = R.string.view_invoices;
            }
        } else {
            retVal  =R.string.create_invoice;
        }
        return retVal;
    }

    /**
     * Title of the invoice, or null if the invoice does not exist
     *
     * @param invoiceId
     * @param isFirstLine,  whether the site customer name is appended
     */

    public String getTitleForInvoice(String invoiceId, boolean isFirstLine) {
        // The invoice is loaded here only to decide between null and a title. getInvoiceTitle
        // loads it a second time by the same ID.
        Invoice invoice = getInvoice(invoiceId);

        if (invoice != null)
            return getInvoiceTitle(invoiceId, isFirstLine);

        return null;

    }

    /**
     * Invoice title,
     *
     * @param invoiceId
     * @param isFirstLine
     */
    private String getInvoiceTitle(String invoiceId, boolean isFirstLine) {

        Invoice invoice = getInvoice(invoiceId);

        StringBuilder builder = new StringBuilder();

        if (invoice == null)
            return builder.toString();

        // The title is the display number, followed by a space and the site customer name when
        // isFirstLine is set and a name exists. For example, display number A-12 and name North
        // Site give "A-12 North Site". The space is left out only when the display number added
        // nothing to the builder.
        builder.append(invoice.getInvoiceNumberDisplay());

        if (isFirstLine && invoice.getSiteCustomerName() != null) {
            if (builder.length() == 0)
                builder.append(invoice.getSiteCustomerName());
            else {
                builder.append(" ");
                builder.append(invoice.getSiteCustomerName());
            }
        }
        return builder.toString();
    }

    /**
     * @return total of the invoice callout fees, supplies and, unless labour is zero charge, labour
     */
    private TotalAmount getTotalAmountAndTax(Invoice inv) {
        // Adds callout fees, supplies and labour from the invoice's saved items. Labour is left
        // out when the invoice is flagged as zero-charge labour. The zero-charge supplies flag is
        // not checked in this method.
        TotalAmount calloutFees = AscoraApp.getInvoiceCalloutFee().getTotalJobCalloutFees(inv);
        TotalAmount supplyFees = AscoraApp.getInvoiceSupplyApi().getTotalJobSupply(inv);

        if (!isZeroChargeLabourForInvoice(inv)) {
            return calloutFees.add(AscoraApp.getInvoiceLabourApi().getTotalLabour(inv))
                    .add(supplyFees);
        } else
            return calloutFees.add(supplyFees);
    }

    /**
     * Same sum as getTotalAmountAndTax, but over the in-memory comparator item lists filled by
     * getComparisonUpdatedExistingInvoice. Labour is always included, because the zero-charge
     * labour flag is not checked here.
     */
    public TotalAmount getTotalAmountAndTaxFromComparators(Invoice inv) {
        TotalAmount labour = AscoraApp.getInvoiceLabourApi().getComparisonTotalLabour(inv);
        TotalAmount calloutFees = AscoraApp.getInvoiceCalloutFee().getComparisonTotalJobCalloutFees(inv);
        TotalAmount supplyFees = AscoraApp.getInvoiceSupplyApi().getComparisonTotalJobSupply(inv);

        return calloutFees.add(labour)
                .add(supplyFees);
    }

    /**
     * Lists the choices for the invoice PDF picker. The enabled built-in layouts come first, in
     * the order itemised, itemised pricing, summary, each keyed by its InvoicePdfType ordinal as a
     * string. Every stored invoice document template follows, keyed by its template ID. Because
     * built-ins are keyed by ordinal, reordering InvoicePdfType changes the keys this returns.
     */
    public List<SelectionModel> getInvoiceTemplates() {
        List<SelectionModel> templates = new ArrayList<>();
        if (AscoraApp.getMetaDataApi().displayStandardItemizedInvoiceReport())
            templates.add(new SelectionModel(String.valueOf(InvoicePdfType.ITEMISED.ordinal()),
                    InvoicePdfType.ITEMISED.toString()));
        if (AscoraApp.getMetaDataApi().displayStandardItemizedPricingInvoiceReport())
            templates.add(new SelectionModel(String.valueOf(InvoicePdfType.ITEMISED_PRICING.ordinal()),
                    InvoicePdfType.ITEMISED_PRICING.toString()));
        if (AscoraApp.getMetaDataApi().displayStandardSummaryInvoiceReport())
            templates.add(new SelectionModel(String.valueOf(InvoicePdfType.SUMMARY.ordinal()),
                    InvoicePdfType.SUMMARY.toString()));
        for (DocumentTemplate template : AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Invoice)) {
            templates.add(new SelectionModel(template.getDocumentTemplateID(), template.getName()));
        }

        return templates;
    }

    /**
     * Same selection and order as getInvoiceTemplates, but returned as DocumentTemplate objects.
     * The built-in entries are constructed in memory with the ordinal string as their ID and are
     * not inserted into the database.
     */
    public List<DocumentTemplate> getInvoiceDocumentTemplates() {
        List<DocumentTemplate> templates = new ArrayList<>();
        if (AscoraApp.getMetaDataApi().displayStandardItemizedInvoiceReport()) {
            DocumentTemplate oderReportStandard = new DocumentTemplate(String.valueOf(InvoicePdfType.ITEMISED.ordinal()));
            oderReportStandard.setName(InvoicePdfType.ITEMISED.toString());
            templates.add(oderReportStandard);
        }
        if (AscoraApp.getMetaDataApi().displayStandardItemizedPricingInvoiceReport()) {
            DocumentTemplate oderReportStandard = new DocumentTemplate(String.valueOf(InvoicePdfType.ITEMISED_PRICING.ordinal()));
            oderReportStandard.setName(InvoicePdfType.ITEMISED_PRICING.toString());
            templates.add(oderReportStandard);
        }
        if (AscoraApp.getMetaDataApi().displayStandardSummaryInvoiceReport()) {
            DocumentTemplate oderReportStandard = new DocumentTemplate(String.valueOf(InvoicePdfType.SUMMARY.ordinal()));
            oderReportStandard.setName(InvoicePdfType.SUMMARY.toString());
            templates.add(oderReportStandard);
        }
        templates.addAll(AscoraApp.getDocumentTemplateApi().getDocumentTemplates(DocumentTemplateType.Invoice));

        return templates;
    }

    public String getSignedOffString(String invId) {
        Invoice inv = getInvoice(invId);
        if (inv == null)
            return "";

        // A stored signer name wins. Otherwise the name comes from the site contact when the
        // invoice has a site contact ID, and from the site customer only when it has none. A site
        // contact ID that no longer loads gives an empty string instead of falling through to the
        // customer.
        if (!AscUtils.isEmpty(inv.getSignedOffBy()))
            return inv.getSignedOffBy();

        // Get signed off name from the site contact, or else from the site customer
        if (!AscUtils.isEmpty(inv.getSiteContactID())){
            CustomerContact contact = AscoraApp.getCustomerContactApi().getCustomerContact(inv.getSiteContactID());
            if (contact != null)
                return contact.getFullName();
        } else{
            Customer customer = AscoraApp.getCustomerApi().getCustomer(inv.getSiteCustomerID());
            if (customer != null)
                return customer.getFullName();
        }

        return "";

    }

    public void setInvoiceAsEmailed(String invoiceId) {
        Invoice invoice = getInvoice(invoiceId);
        // Only an invoice still flagged for email is changed, so repeated calls keep the first
        // emailedOn time. The ID must belong to an existing invoice.
        if (invoice.getNeedsToBeEmailed()) {
            invoice.setNeedsToBeEmailed(false);
            invoice.setEmailedOn(new Date());
            updateInvoice(invoice);
        }
    }
    /**
     * Shared write path. It stamps the local modified time and the current user, then calls
     * update, which writes an existing row. saveInvoice is the variant that uses insertOrReplace,
     * for invoices that may not be stored yet.
     */
    public void updateInvoice(Invoice invoice) {
        invoice.setLocalModifiedOn(new Date());
        invoice.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        AscoraApp.getDaoSession().getInvoiceDao().update(invoice);
    }

    public void updateInvoiceUnderTaken(String invoiceId, String workUndertaken) {
        Invoice invoice = getInvoice(invoiceId);
        // Skips the write when the text is unchanged, so opening and closing an editor without
        // edits does not bump the modified stamp.
        if (AscUtils.equals(workUndertaken, invoice.getWorkUnderTaken()))
            return;
        invoice.setWorkUnderTaken(workUndertaken);
        updateInvoice(invoice);
    }

    public void updateInvoiceDescription(String invoiceId, String description) {
        Invoice invoice = getInvoice(invoiceId);
        // Compares against the summary field, which is where the description is stored. An
        // unchanged value causes no write.
        if (AscUtils.equals(description, invoice.getSummary()))
            return;
        invoice.setSummary(description);
        updateInvoice(invoice);
    }

    public void cancelInvoice(String invoiceId) {
        Invoice invoice = getInvoice(invoiceId);
        if (invoice != null) {
            // Cancelling only sets the status, and the row stays. getInvoicesForJob and both
            // getInvoices queries then leave it out, because they exclude the CANCELLED ordinal.
            // An unknown ID is ignored.
            invoice.setInvoiceStatus(InvoiceStatus.CANCELLED.ordinal());
            updateInvoice(invoice);
        }
    }

    public void setAsSigned(String invoiceId) {
        Invoice invoice = getInvoice(invoiceId);
        if (invoice != null) {
            // Marks the invoice as signed at the current time, and an unknown ID is ignored.
            // Calling it again overwrites the earlier signature date.
            invoice.setInvoiceSignatureDate(new Date());
            invoice.setIsSignedOff(Boolean.TRUE);
            updateInvoice(invoice);
        }
    }


    public List<Invoice> getInvoicesForJob(String jobId) {
        // Returns every non-archived invoice of the job whose status is null or anything other
        // than CANCELLED. Unlike getInvoices(String), no ordering is applied.
        return AscoraApp.getDaoSession().getInvoiceDao().queryBuilder()
                .where(InvoiceDao.Properties.Archived.eq(false),
                        InvoiceDao.Properties.JobID.eq(jobId))
                .whereOr(InvoiceDao.Properties.InvoiceStatus.isNull(),
                        InvoiceDao.Properties.InvoiceStatus.notEq(InvoiceStatus.CANCELLED.ordinal()))
                .list();
    }

    /**
     * Sums, for each job supply ID, the quantity already placed on the given invoices. Every
     * supply currently on the job is seeded at zero first, so each one gets an entry even if it
     * was never invoiced. Invoice lines whose job supply is no longer on the job get an entry of
     * their own. Example: job supplies A and B, and two invoices with A quantities 2 and 3, give
     * A=5 and B=0. A null job gives an empty list.
     */
    private List<SupplyAmount> totalInvoiceSupplies(List<Invoice> invoices, String jobID) {
        List<SupplyAmount> supplyAmounts = new LinkedList<>();
        List<String> supplyIDs = new LinkedList<>();
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job != null) {
            for (JobSupply jobSupply : job.getJobSupplies()) {
                supplyIDs.add(jobSupply.getJobSupplyID());
                SupplyAmount supplyAmount = new SupplyAmount();
                supplyAmount.entityID = jobSupply.getJobSupplyID();
                supplyAmount.quantity = BigDecimal.ZERO;
                supplyAmounts.add(supplyAmount);
            }

            for (Invoice invoice : invoices) {
                for (InvoiceSupply supply : invoice.getInvoiceSupplies()) {
                    // supplyIDs mirrors the entity IDs held in supplyAmounts, so the membership
                    // test works on plain strings. The else branch relies on getSupplyAmount
                    // finding the existing entry by that same ID.
                    if (!supplyIDs.contains(supply.getJobSupplyID())) {
                        SupplyAmount supplyAmount = new SupplyAmount();
                        supplyAmount.entityID = supply.getJobSupplyID();
                        supplyAmount.quantity = new BigDecimal(supply.getQuantity());
                        supplyAmounts.add(supplyAmount);
                        supplyIDs.add(supply.getJobSupplyID());
                    } else {
                        SupplyAmount sAmount = getSupplyAmount(supplyAmounts, supply.getJobSupplyID());
                        sAmount.quantity = sAmount.quantity.add(new BigDecimal(supply.getQuantity()));
                    }
                }
            }
        }

        return supplyAmounts;
    }

    /**
     * Same accumulation as totalInvoiceSupplies, for labour. It sums the number of hours per job
     * labour item ID; for example, 1.5 and 2 hours on two invoices give 3.5. The job must exist.
     */
    private List<SupplyAmount> totalInvoiceLabour(List<Invoice> invoices, String jobID) {
        List<SupplyAmount> supplyAmounts = new LinkedList<>();
        List<String> supplyIDs = new LinkedList<>();
        Job job = AscoraApp.getJobApi().getJob(jobID);
        for (JobLabourItem jobLabour : job.getJobLabourItems()) {
            supplyIDs.add(jobLabour.getJobLabourItemID());
            SupplyAmount supplyAmount = new SupplyAmount();
            supplyAmount.entityID = jobLabour.getJobLabourItemID();
            supplyAmount.quantity = BigDecimal.ZERO;
            supplyAmounts.add(supplyAmount);
        }

        for (Invoice invoice : invoices) {
            for (InvoiceLabourItem ili : invoice.getInvoiceLabourItems()) {
                if (!supplyIDs.contains(ili.getJobLabourItemID())) {
                    SupplyAmount supplyAmount = new SupplyAmount();
                    supplyAmount.entityID = ili.getJobLabourItemID();
                    supplyAmount.quantity = new BigDecimal(ili.getNumberOfHours());
                    supplyAmounts.add(supplyAmount);
                    supplyIDs.add(ili.getJobLabourItemID());
                } else {
                    SupplyAmount sAmount = getSupplyAmount(supplyAmounts, ili.getJobLabourItemID());
                    sAmount.quantity = sAmount.quantity.add(new BigDecimal(ili.getNumberOfHours()));
                }
            }
        }
        return supplyAmounts;
    }

    /**
     * Same accumulation for kits. It sums the quantity per job kit ID, starting each kit on the
     * job at zero. The job must exist.
     */
    private List<SupplyAmount> totalInvoiceKits(List<Invoice> invoices, String jobID) {
        List<SupplyAmount> supplyAmounts = new LinkedList<>();
        List<String> supplyIDs = new LinkedList<>();
        Job job = AscoraApp.getJobApi().getJob(jobID);
        for (JobKit jobKit : job.getJobKits()) {
            supplyIDs.add(jobKit.getJobKitID());
            SupplyAmount supplyAmount = new SupplyAmount();
            supplyAmount.entityID = jobKit.getJobKitID();
            supplyAmount.quantity = BigDecimal.ZERO;
            supplyAmounts.add(supplyAmount);
        }

        for (Invoice invoice : invoices) {
            for (InvoiceKit kitItem : invoice.getInvoiceKits()) {
                if (!supplyIDs.contains(kitItem.getJobKitID())) {
                    SupplyAmount supplyAmount = new SupplyAmount();
                    supplyAmount.entityID = kitItem.getJobKitID();
                    supplyAmount.quantity = new BigDecimal(kitItem.getQuantity());
                    supplyAmounts.add(supplyAmount);
                    supplyIDs.add(kitItem.getJobKitID());
                } else {
                    SupplyAmount kAmount = getSupplyAmount(supplyAmounts, kitItem.getJobKitID());
                    kAmount.quantity = kAmount.quantity.add(new BigDecimal(kitItem.getQuantity()));
                }
            }
        }
        return supplyAmounts;
    }

    /**
     * Linear search that relies on SupplyAmount.equals accepting a String ID. If nothing matches,
     * a zero entry is appended to the list and returned, so the caller's later addition still ends
     * up in the list.
     */
    private SupplyAmount getSupplyAmount(List<SupplyAmount> supplyAmounts, String supplyID) {
        for (SupplyAmount supply : supplyAmounts) {
            if (supply.equals(supplyID))
                return supply;
        }

        // if we get here we need to create the new supply
        SupplyAmount supply = new SupplyAmount();
        supply.entityID = supplyID;
        supply.quantity = BigDecimal.ZERO;
        supplyAmounts.add(supply);
        return supply;
    }

    /**
     * Returns the IDs of the job's callout fees that none of the given invoices has claimed. For
     * example, job fees F1, F2 and F3 with F2 on an earlier invoice leave F1 and F3.
     * List.remove(Object) drops one matching ID per invoice line and ignores IDs that are absent.
     * With no job, the result is empty.
     */
    private List<String> getRemainingCalloutFees(List<Invoice> invoices, String jobID) {
        List<String> jobCalloutFeeIDs = new LinkedList<>();
        Job job = AscoraApp.getJobApi().getJob(jobID);
        List<JobCalloutFee> calloutFees = job != null ? job.getJobCalloutFee() : new LinkedList<JobCalloutFee>();
        for (JobCalloutFee calloutFee : calloutFees) {
            jobCalloutFeeIDs.add(calloutFee.getJobCalloutFeeID());
        }

        for (Invoice invoice : invoices) {
            for (InvoiceCalloutFee kitItem : invoice.getInvoiceCalloutFees()) {
                jobCalloutFeeIDs.remove(kitItem.getJobCalloutFeeID());
            }
        }
        return jobCalloutFeeIDs;
    }

    /**
     * Builds a new invoice from the job and inserts it through a UnitOfWork. It returns null when
     * no next invoice number is available, when the job is missing, or when anything inside the
     * try block throws. Each of these paths calls rollback before returning. The number is the
     * configured prefix followed by the next number; for example, prefix INV and 42 give INV42.
     */
    private Invoice createDefaultInvoice(String jobID) {
        Invoice invoice = new Invoice(UUIDGenerator.generate());
        UnitOfWork rollbackOnErrorUOW = new UnitOfWork(null);

        Integer nextInvoiceNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.INVOICE, null);
        if (nextInvoiceNumber == null) {
            rollbackOnErrorUOW.rollback();
            return null;
        }

        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null) {
            rollbackOnErrorUOW.rollback();
            return null;
        }

        try {
            invoice.setInvoiceNumber(AscoraApp.getDefaultValueApi().getInvoicePrefix() + nextInvoiceNumber);
            invoice.setIsZeroChargeLabour(job.getIsZeroChargeLabour());
            invoice.setIsZeroChargeSupplies(job.getIsZeroChargeSupplies());
            invoice.setPurchaseOrderNumber(job.getPurchaseOrderNumber());
            invoice.setClientOrderNumber(job.getClientOrderNumber());
            invoice.setInvoiceDate(new Date());
            // The due date starts as today. It is replaced below only when exactly one default
            // payment term exists.
            invoice.setInvoiceDueDate(new Date());
            invoice.setArchived(Boolean.FALSE);
            invoice.setBillingCustomerID(job.getBillingCustomerID());
            invoice.setSiteCustomerID(job.getSiteCustomerID());
            invoice.setBillingContactID(job.getBillingContactID());
            invoice.setSiteContactID(job.getSiteContactID());
            invoice.setCompanyID(job.getCompanyID());
            // With the metadata option on, a blank work-undertaken falls back to the job
            // description. With the option off, the job's value is copied even when blank.
            if (AscoraApp.getMetaDataApi().InvoiceToUseJobDescriptionIfUndertakenBlank()) {
                if (AscUtils.isEmpty(job.getWorkUnderTaken())) {
                    invoice.setWorkUnderTaken(job.getJobDescription());
                } else {
                    invoice.setWorkUnderTaken(job.getWorkUnderTaken());
                }
            } else {
                invoice.setWorkUnderTaken(job.getWorkUnderTaken());
            }
            invoice.setSummary(job.getSummary());
            invoice.setPricingMethod(job.getPricingMethod());
            // The invoice's job description is filled from the job summary here.
            // UpdateInvoiceForNewFields later sets the same field from the job description
            // instead.
            invoice.setJobDescription(job.getSummary());
            invoice.setSiteCustomerObj(job.getSiteCustomerObj());
            invoice.setCompleted(job.getCompleted());

            invoice.setSiteAddressLine1(getAddress1(job));
            invoice.setSiteAddressLine2(getAddress2(job));
            invoice.setSiteAddressLine3(getAddress3(job));

            invoice.setSiteAddressSuburb(job.getSuburb());
            invoice.setSiteAddressState(job.getState());
            invoice.setSiteAddressCountry(job.getAddressCountry());
            invoice.setSiteAddressPostcode(job.getPostcode());

            // Prefers the contact objects already attached to the job and otherwise loads them by
            // the job's contact IDs. When the billing contact cannot be loaded, only the billing
            // contact ID is kept, and it was already copied above.
            if (job.getSiteCustomerContactObj() == null) {
                invoice.setSiteCustomerContactObj(AscoraApp.getDaoSession().getCustomerContactDao().load(job.getSiteContactID()));
            } else {
                invoice.setSiteCustomerContactObj(job.getSiteCustomerContactObj());
            }
            if (job.getBillingCustomerContactObj() == null) {
                CustomerContact contact = AscoraApp.getDaoSession().getCustomerContactDao().load(job.getBillingContactID());
                if (contact == null) {
                    invoice.setBillingContactID(job.getBillingContactID());
                } else {
                    invoice.setBillingCustomerContactObj(contact);
                }
            } else {
                invoice.setBillingCustomerContactObj(job.getBillingCustomerContactObj());
            }

            PaymentTerm paymentTerm = getDefaultPaymentTerm();
            if (paymentTerm != null) {
                invoice.setPaymentTermObj(paymentTerm);
                invoice.setInvoiceDueDate(calculateInvoiceDueDate(new Date(), paymentTerm.getPaymentTermID()));
            }

            Company company = AscoraApp.getCompanyApi().getCompany(job.getCompanyID());
            if (company != null) {
                invoice.setCompany(company);
                invoice.setSignedOffStatement(company.getSignOffStatement());
            }

            if (job.getJobType() != null) {
                invoice.setJobType(job.getJobType().getName());
            }

            if (job.getQuotation() != null) {
                invoice.setQuoteName(job.getQuotation().getName());
                invoice.setQuoteNumber(job.getQuotation().getNumber());
            }

            // The billing address comes from the billing customer's billing fields when there is a
            // billing customer, and from the job's site address otherwise.
            if (job.getBillingCustomerObj() != null) {
                Customer customer = job.getBillingCustomerObj();
                invoice.setBillingAddressLine1(getBillingAddress1(customer));
                invoice.setBillingAddressLine2(getBillingAddress2(customer));
                invoice.setBillingAddressLine3(getBillingAddress3(customer));

                invoice.setBillingAddressSuburb(customer.getBillingAddressSuburb());
                invoice.setBillingAddressState(customer.getBillingAddressState());
                invoice.setBillingAddressPostcode(customer.getBillingAddressPostcode());
                invoice.setBillingAddressCountry(customer.getBillingAddressCountry());
            } else {
                invoice.setBillingAddressLine1(getAddress1(job));
                invoice.setBillingAddressLine2(getAddress2(job));
                invoice.setBillingAddressLine3(getAddress3(job));
                invoice.setBillingAddressSuburb(job.getAddressSuburb());
                invoice.setBillingAddressState(job.getAddressState());
                invoice.setBillingAddressPostcode(job.getAddressPostcode());
                invoice.setBillingAddressCountry(job.getAddressCountry());
            }


            // The delivery flags copy the billing customer's preferences. If neither preference is
            // set, email is chosen when the customer has an email address and post otherwise, so
            // at least one flag ends up true. Without a billing customer, neither flag is set
            // here.
            if (job.getBillingCustomerObj() != null) {
                invoice.setNeedsToBePosted(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBePosted()));
                invoice.setNeedsToBeEmailed(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBeEmailed()));

                if (!invoice.getNeedsToBeEmailed() && !invoice.getNeedsToBePosted()) {
                    if (!AscUtils.isEmpty(job.getBillingCustomerObj().getEmailAddress())) {
                        invoice.setNeedsToBeEmailed(true);
                    } else {
                        invoice.setNeedsToBePosted(true);
                    }
                }
            }

            invoice.setJobID(jobID);
            invoice.setPricingMethod(job.getPricingMethod());
            invoice.setUserID(job.getAssignedUserID());

            invoice.setCreatedOn(new Date());
            invoice.setCreatedBy(AscoraApp.getOrLoadUserId());
            invoice.setLocalModifiedOn(new Date());
            invoice.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
            invoice.setInvoiceStatus(InvoiceStatus.OUTSTANDING.ordinal());

            // The insert is only queued on the unit of work, and save performs it. A failure
            // during save reaches the catch block and rolls back.
            rollbackOnErrorUOW.addToWork(invoice, UnitOfWork.WorkType.INSERT);

            rollbackOnErrorUOW.save();
        } catch (Exception e) {
            rollbackOnErrorUOW.rollback();
            return null;
        }

        return invoice;
    }

    /**
     * Repeats createDefaultInvoice's copying of job data onto an existing or blank invoice,
     * without assigning a number, touching the created fields or writing anything. The caller
     * decides whether to save. A missing job returns the invoice unchanged. Otherwise the status
     * is reset to OUTSTANDING and the dates to today on every call.
     */
    private Invoice updateDefaultInvoice(String jobID, Invoice invoice) {
        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null) {
            return invoice;
        }

        invoice.setIsZeroChargeLabour(job.getIsZeroChargeLabour());
        invoice.setIsZeroChargeSupplies(job.getIsZeroChargeSupplies());
        invoice.setPurchaseOrderNumber(job.getPurchaseOrderNumber());
        invoice.setClientOrderNumber(job.getClientOrderNumber());
        invoice.setInvoiceDate(new Date());
        invoice.setInvoiceDueDate(new Date());
        invoice.setArchived(Boolean.FALSE);
        invoice.setBillingCustomerID(job.getBillingCustomerID());
        invoice.setSiteCustomerID(job.getSiteCustomerID());
        invoice.setBillingContactID(job.getBillingContactID());
        invoice.setSiteContactID(job.getSiteContactID());
        invoice.setCompanyID(job.getCompanyID());

        if (AscoraApp.getMetaDataApi().InvoiceToUseJobDescriptionIfUndertakenBlank()) {
            if (AscUtils.isEmpty(job.getWorkUnderTaken())) {
                invoice.setWorkUnderTaken(job.getJobDescription());
            } else {
                invoice.setWorkUnderTaken(job.getWorkUnderTaken());
            }
        } else {
            invoice.setWorkUnderTaken(job.getWorkUnderTaken());
        }
        invoice.setSummary(job.getSummary());
        invoice.setPricingMethod(job.getPricingMethod());
        invoice.setJobDescription(job.getSummary());
        invoice.setSiteCustomerObj(job.getSiteCustomerObj());
        invoice.setCompleted(job.getCompleted());

        //Here we are getting the address fields instead of single fields
        invoice.setSiteAddressLine1(getAddress1(job));
        invoice.setSiteAddressLine2(getAddress2(job));
        invoice.setSiteAddressLine3(getAddress3(job));

        invoice.setSiteAddressSuburb(job.getSuburb());
        invoice.setSiteAddressState(job.getState());
        invoice.setSiteAddressCountry(job.getAddressCountry());
        invoice.setSiteAddressPostcode(job.getPostcode());

        if (job.getSiteCustomerContactObj() == null) {
            invoice.setSiteCustomerContactObj(AscoraApp.getDaoSession().getCustomerContactDao().load(job.getSiteContactID()));
        } else {
            invoice.setSiteCustomerContactObj(job.getSiteCustomerContactObj());
        }
        if (job.getBillingCustomerContactObj() == null) {
            CustomerContact contact = AscoraApp.getDaoSession().getCustomerContactDao().load(job.getBillingContactID());
            if (contact == null) {
                invoice.setBillingContactID(job.getBillingContactID());
            } else {
                invoice.setBillingCustomerContactObj(contact);
            }
        } else {
            invoice.setBillingCustomerContactObj(job.getBillingCustomerContactObj());
        }

        PaymentTerm paymentTerm = getDefaultPaymentTerm();
        if (paymentTerm != null) {
            invoice.setPaymentTermObj(paymentTerm);
            invoice.setInvoiceDueDate(calculateInvoiceDueDate(new Date(), paymentTerm.getPaymentTermID()));
        }

        Company company = AscoraApp.getCompanyApi().getCompany(job.getCompanyID());
        if (company != null) {
            invoice.setCompany(company);
            invoice.setSignedOffStatement(company.getSignOffStatement());
        }

        if (job.getJobType() != null) {
            invoice.setJobType(job.getJobType().getName());
        }

        if (job.getQuotation() != null) {
            invoice.setQuoteName(job.getQuotation().getName());
            invoice.setQuoteNumber(job.getQuotation().getNumber());
        }

        if (job.getBillingCustomerObj() != null) {
            Customer customer = job.getBillingCustomerObj();
            invoice.setBillingAddressLine1(getBillingAddress1(customer));
            invoice.setBillingAddressLine2(getBillingAddress2(customer));
            invoice.setBillingAddressLine3(getBillingAddress3(customer));

            invoice.setBillingAddressSuburb(customer.getBillingAddressSuburb());
            invoice.setBillingAddressState(customer.getBillingAddressState());
            invoice.setBillingAddressPostcode(customer.getBillingAddressPostcode());
            invoice.setBillingAddressCountry(customer.getBillingAddressCountry());
        } else {
            invoice.setBillingAddressLine1(getAddress1(job));
            invoice.setBillingAddressLine2(getAddress2(job));
            invoice.setBillingAddressLine3(getAddress3(job));
            invoice.setBillingAddressSuburb(job.getAddressSuburb());
            invoice.setBillingAddressState(job.getAddressState());
            invoice.setBillingAddressPostcode(job.getAddressPostcode());
            invoice.setBillingAddressCountry(job.getAddressCountry());
        }


        if (job.getBillingCustomerObj() != null) {
            invoice.setNeedsToBePosted(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBePosted()));
            invoice.setNeedsToBeEmailed(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBeEmailed()));

            if (!invoice.getNeedsToBeEmailed() && !invoice.getNeedsToBePosted()) {
                if (!AscUtils.isEmpty(job.getBillingCustomerObj().getEmailAddress())) {
                    invoice.setNeedsToBeEmailed(true);
                } else {
                    invoice.setNeedsToBePosted(true);
                }
            }
        }

        invoice.setJobID(jobID);
        invoice.setPricingMethod(job.getPricingMethod());
        invoice.setUserID(job.getAssignedUserID());

        invoice.setLocalModifiedOn(new Date());
        invoice.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoice.setInvoiceStatus(InvoiceStatus.OUTSTANDING.ordinal());

        return invoice;
    }

    /**
     * Stamps the invoice and writes it with insertOrReplace, so it also works for a row that is
     * not stored yet. It runs before line items are created, because those are created against the
     * invoice ID.
     */
    private void saveInvoice(Invoice invoice) {
        invoice.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        invoice.setLocalModifiedOn(new Date());
        AscoraApp.getDaoSession().getInvoiceDao().insertOrReplace(invoice);
    }

    /**
     * Runs the supply API's per-item removal on each line, then writes every line of the list back
     * in one transaction with updateInTx.
     */
    private void removeInvoiceSupplies(Invoice invoice) {
        List<InvoiceSupply> supplies = invoice.getInvoiceSupplies();
        for (InvoiceSupply supply : supplies) {
            AscoraApp.getInvoiceSupplyApi().removeInvoiceSupply(supply);
        }
        AscoraApp.getDaoSession().getInvoiceSupplyDao().updateInTx(supplies);
    }

    /**
     * Same pattern for kits: a per-item removal call, then one batched updateInTx over the same
     * list.
     */
    private void removeInvoiceKits(Invoice invoice) {
        List<InvoiceKit> kits = invoice.getInvoiceKits();
        for (InvoiceKit kit : kits) {
            AscoraApp.getInvoiceKitApi().removeInvoiceKit(kit);
        }
        AscoraApp.getDaoSession().getInvoiceKitDao().updateInTx(kits);
    }

    /**
     * Same pattern for callout fees: a per-item removal call, then one batched updateInTx.
     */
    private void removeInvoiceCallouts(Invoice invoice) {
        List<InvoiceCalloutFee> calloutFees = invoice.getInvoiceCalloutFees();
        for (InvoiceCalloutFee fee : calloutFees) {
            AscoraApp.getInvoiceCalloutFee().removeInvoiceCalloutFee(fee);
        }
        AscoraApp.getDaoSession().getInvoiceCalloutFeeDao().updateInTx(calloutFees);
    }

    /**
     * Same pattern for labour items: a per-item removal call, then one batched updateInTx.
     */
    private void removeInvoiceLabour(Invoice invoice) {
        List<InvoiceLabourItem> labourItems = invoice.getInvoiceLabourItems();
        for (InvoiceLabourItem item : labourItems) {
            AscoraApp.getInvoiceLabourApi().removeInvoiceLabourItem(item);
        }
        AscoraApp.getDaoSession().getInvoiceLabourItemDao().updateInTx(labourItems);
    }


    /**
     * Builds, in memory only, what the job's most recent live invoice would contain if it were
     * regenerated now. It totals what the job's other live invoices already cover, then fills the
     * comparator lists of a blank invoice from the remaining amounts. Returns null when the job
     * has no live invoice. Nothing is saved, and the result serves only as the left side of
     * needToUpdateInvoice's comparison.
     */
    private Invoice getComparisonUpdatedExistingInvoice(String jobID) {
        Invoice lastInvoice = findLastInvoiceForJob(jobID);
        if (lastInvoice == null) {
            return null;
        }

        List<Invoice> invoices = getInvoicesForJob(jobID);
        // Drops the latest invoice from the list, so its own lines are not counted as already
        // invoiced.
        for (Iterator<Invoice> iterator = invoices.iterator(); iterator.hasNext(); ) {
            Invoice inv =  iterator.next();
            if (AscUtils.equals(inv.getInvoiceID(), lastInvoice.getInvoiceID())){
                iterator.remove();
            }
        }

        List<SupplyAmount> supplyAmounts = totalInvoiceSupplies(invoices, jobID);
        List<SupplyAmount> invoiceKits = totalInvoiceKits(invoices, jobID);
        List<SupplyAmount> invoiceLabour = totalInvoiceLabour(invoices, jobID);
        List<String> calloutFees = getRemainingCalloutFees(invoices, jobID);

        Invoice invoice = updateDefaultInvoice(jobID, new Invoice());
        // Clearing before the loops ensures that only the comparator items created below take part
        // in the comparison.
        invoice.getComparatorSupplies().clear(); // remove all comparator items as this is a new invoice
        invoice.getComparatorKits().clear();
        invoice.getComparatorLabourItems().clear();
        invoice.getComparatorCalloutFees().clear();

        for (SupplyAmount amount : supplyAmounts) {
            AscoraApp.getInvoiceSupplyApi().createComparatorRemainingInvoiceSupplyForInvoice(invoice, amount);
        }

        for (SupplyAmount amount : invoiceKits) {
            AscoraApp.getInvoiceKitApi().createComparatorRemainingInvoiceKitsForInvoice(invoice, amount);
        }

        for (SupplyAmount amount : invoiceLabour) {
            AscoraApp.getInvoiceLabourApi().createComparatorRemainingInvoiceLabourForInvoice(invoice, amount);
        }

        for (String calloutFee : calloutFees) {
            AscoraApp.getInvoiceCalloutFee().createComparatorInvoiceCalloutFeeFromJobCalloutFeeID(invoice, calloutFee);
        }

        Job job = AscoraApp.getJobApi().getJob(jobID);

        // Fixed-price jobs copy the job totals, and other jobs total the comparator items. The job
        // must exist at this point.
        if (job.isFixedPrice()) {
            invoice.setTotalAmountExTax(job.getTotalAmountExTax());
            invoice.setTotalTax(job.getTotalTax());
            invoice.setAdjustedAmountExTax(job.getTotalAmountExTax());
        } else {
            TotalAmount totalAmounts = AscoraApp.getInvoiceApi().getTotalAmountAndTaxFromComparators(invoice);
            invoice.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
            invoice.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalTax()));
            invoice.setAdjustedAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
        }


        return invoice;
    }

    /**
     * Regenerates an existing invoice in place. It removes the invoice's current lines, recomputes
     * what the job's other live invoices cover, refreshes the header from the job and saves. It
     * then recreates the remaining lines against the same ID and sets the totals. Returns that
     * same ID, or null when the invoice does not load.
     */
    private String updateExistingInvoice(String jobID, String invoiceId) {
        Invoice existingInvoice = getInvoice(invoiceId);
        if (existingInvoice == null) {
            return null;
        }

        List<Invoice> invoices = getInvoicesForJob(jobID);
        // The invoice being rebuilt is taken out of the list first, so the totals below count only
        // the job's other invoices.
        for (Iterator<Invoice> iterator = invoices.iterator(); iterator.hasNext(); ) {
            Invoice inv =  iterator.next();
            if (AscUtils.equals(inv.getInvoiceID(), existingInvoice.getInvoiceID())){
                iterator.remove();
            }
        }

        // The old lines go before the new ones are created. Otherwise the recreated lines would
        // sit beside the previous set on the same invoice.
        removeInvoiceSupplies(existingInvoice);
        removeInvoiceKits(existingInvoice);
        removeInvoiceCallouts(existingInvoice);
        removeInvoiceLabour(existingInvoice);

        List<SupplyAmount> supplyAmounts = totalInvoiceSupplies(invoices, jobID);
        List<SupplyAmount> invoiceKits = totalInvoiceKits(invoices, jobID);
        List<SupplyAmount> invoiceLabour = totalInvoiceLabour(invoices, jobID);
        List<String> calloutFees = getRemainingCalloutFees(invoices, jobID);

        Invoice currentInv = updateDefaultInvoice(jobID, existingInvoice);
        saveInvoice(currentInv);

        for (SupplyAmount amount : supplyAmounts) {
            AscoraApp.getInvoiceSupplyApi().createRemainingInvoiceSupplyForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (SupplyAmount amount : invoiceKits) {
            AscoraApp.getInvoiceKitApi().createRemainingInvoiceKitsForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (SupplyAmount amount : invoiceLabour) {
            AscoraApp.getInvoiceLabourApi().createRemainingInvoiceLabourForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (String calloutFee : calloutFees) {
            AscoraApp.getInvoiceCalloutFee().createInvoiceCalloutFeeFromJobCalloutFeeID(currentInv.getInvoiceID(), calloutFee);
        }

        Job job = AscoraApp.getJobApi().getJob(jobID);

        // A fixed price uses the job's full totals as they stand. generateRemainingInvoice instead
        // subtracts what earlier invoices billed.
        if (job.isFixedPrice()) {
            currentInv.setTotalAmountExTax(job.getTotalAmountExTax());
            currentInv.setTotalTax(job.getTotalTax());
            currentInv.setAdjustedAmountExTax(job.getTotalAmountExTax());
        } else {
            TotalAmount totalAmounts = AscoraApp.getInvoiceApi().getTotalAmountAndTax(currentInv);
            currentInv.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
            currentInv.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalTax()));
            currentInv.setAdjustedAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
        }

        updateInvoice(currentInv);

        return currentInv.getInvoiceID();
    }

    /**
     * Creates a new invoice for whatever part of the job its live invoices do not yet cover. The
     * earlier invoices are read before the new one exists, so the new invoice is never counted
     * against itself. The save must come before line creation because lines reference the invoice
     * ID, and totals are computed only once the lines exist. Returns null if createDefaultInvoice
     * fails.
     */
    private String generateRemainingInvoice(String jobID) {
        List<Invoice> invoices = getInvoicesForJob(jobID);
        List<SupplyAmount> supplyAmounts = totalInvoiceSupplies(invoices, jobID);
        List<SupplyAmount> invoiceKits = totalInvoiceKits(invoices, jobID);
        List<SupplyAmount> invoiceLabour = totalInvoiceLabour(invoices, jobID);
        List<String> calloutFees = getRemainingCalloutFees(invoices, jobID);

        Invoice currentInv = createDefaultInvoice(jobID);
        if (currentInv == null) {
            return null;
        }
        saveInvoice(currentInv);

        for (SupplyAmount amount : supplyAmounts) {
            AscoraApp.getInvoiceSupplyApi().createRemainingInvoiceSupplyForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (SupplyAmount amount : invoiceKits) {
            AscoraApp.getInvoiceKitApi().createRemainingInvoiceKitsForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (SupplyAmount amount : invoiceLabour) {
            AscoraApp.getInvoiceLabourApi().createRemainingInvoiceLabourForInvoice(currentInv.getInvoiceID(), amount);
        }

        for (String calloutFee : calloutFees) {
            AscoraApp.getInvoiceCalloutFee().createInvoiceCalloutFeeFromJobCalloutFeeID(currentInv.getInvoiceID(), calloutFee);
        }

        Job job = AscoraApp.getJobApi().getJob(jobID);

        // Non-fixed totals are summed from the lines just created. If the job no longer loads, the
        // totals stay unset before the final write.
        if (job != null) {
            if (job.isFixedPrice()) {
                updateNewInvoiceAmountsForFixedPrice(job, currentInv, invoices);
            } else {
                TotalAmount totalAmounts = AscoraApp.getInvoiceApi().getTotalAmountAndTax(currentInv);
                currentInv.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
                currentInv.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalTax()));
                currentInv.setAdjustedAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
            }
        }

        updateInvoice(currentInv);

        return currentInv.getInvoiceID();
    }

    /**
     * Charges the fixed job price minus what earlier invoices billed. Example: a job of 1000 ex
     * tax and 100 tax, with earlier invoices of 400 and 40, gives 600 and 60. A fully billed job
     * gives zero, and an overbilled one gives a negative amount.
     */
    private void updateNewInvoiceAmountsForFixedPrice(Job job, Invoice currentInv, List<Invoice> invoices) {
        BigDecimal totalAmountExTax = BigDecimal.ZERO;
        BigDecimal totalTax = BigDecimal.ZERO;
        for (Invoice inv : invoices) {
            totalAmountExTax = totalAmountExTax.add(new AscDecimal(inv.getTotalAmountExTax()));
            totalTax = totalTax.add(new AscDecimal(inv.getTotalTax()));
        }

        BigDecimal fixedAmountExTax = new AscDecimal(job.getTotalAmountExTax()).subtract(totalAmountExTax);
        BigDecimal fixedTax = new AscDecimal(job.getTotalTax()).subtract(totalTax);
        // stripTrailingZeros followed by toPlainString writes 600.00 as 600 and never uses
        // exponent form. Without toPlainString, 1000 would print as 1E+3.
        currentInv.setTotalAmountExTax(fixedAmountExTax.stripTrailingZeros().toPlainString());
        currentInv.setTotalTax(fixedTax.stripTrailingZeros().toPlainString());
        currentInv.setAdjustedAmountExTax(fixedAmountExTax.stripTrailingZeros().toPlainString());
    }

    /**
     * Runs generateRemainingInvoice on AsyncTask's thread pool, keeping database work off the main
     * thread. onPostExecute runs on the main thread and calls onError for a null or empty ID and
     * onSuccess otherwise. This wrapper accepts a null listener.
     */
    public void generateRemainingInvoiceAsync(final String jobID, final GenerateInvoiceListener listener) {
        new AsyncTask<Object, String, String>() {
            private String jobID;
            private InvoiceApi.GenerateInvoiceListener listener;

            @Override
            protected String doInBackground(Object... params) {
                // The job ID and listener reach the task through executeOnExecutor's varargs, in
                // that order. The field values set here are visible to onPostExecute under
                // AsyncTask's rules.
                jobID = (String) params[0];
                listener = (InvoiceApi.GenerateInvoiceListener) params[1];
                return generateRemainingInvoice(jobID);
            }

            @Override
            protected void onPostExecute(String newInvoiceId) {
                super.onPostExecute(newInvoiceId);
                if (AscUtils.isEmpty(newInvoiceId)) {
                    if (listener != null) {
                        listener.onError("Could not create invoice");
                    }
                } else {
                    if (listener != null) {
                        listener.onSuccess(newInvoiceId);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, listener);
    }

    /**
     * Same wrapper as generateRemainingInvoiceAsync, but it calls updateExistingInvoice.
     * Parameters are read as job ID, invoice ID, listener, matching the order of the
     * executeOnExecutor call. A non-null listener is expected.
     */
    public void updateExistingInvoiceAsync(final String jobID, final String invoiceID, final GenerateInvoiceListener listener) {
        new AsyncTask<Object, String, String>() {
            private String jobID;
            private String invoiceID;
            private InvoiceApi.GenerateInvoiceListener listener;

            @Override
            protected String doInBackground(Object... params) {
                jobID = (String) params[0];
                invoiceID = (String) params[1];
                listener = (InvoiceApi.GenerateInvoiceListener) params[2];
                return updateExistingInvoice(jobID, invoiceID);
            }

            @Override
            protected void onPostExecute(String newInvoiceId) {
                super.onPostExecute(newInvoiceId);
                if (AscUtils.isEmpty(newInvoiceId)) {
                    listener.onError("Could not create invoice");
                } else {
                    listener.onSuccess(newInvoiceId);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, invoiceID, listener);
    }

    /**
     * Same wrapper for generateOrUpdateInvoice. A null or unknown invoice ID makes that method
     * create a new invoice with a new number.
     */
    public void generateOrUpdateInvoiceAsync(final String jobID, final String invoiceID, final GenerateInvoiceListener listener) {
        new AsyncTask<Object, String, String>() {
            private String jobID;
            private String invoiceID;
            private InvoiceApi.GenerateInvoiceListener listener;

            @Override
            protected String doInBackground(Object... params) {
                jobID = (String) params[0];
                invoiceID = (String) params[1];
                listener = (InvoiceApi.GenerateInvoiceListener) params[2];
                return generateOrUpdateInvoice(jobID, invoiceID);
            }

            @Override
            protected void onPostExecute(String newInvoiceId) {
                super.onPostExecute(newInvoiceId);
                if (AscUtils.isEmpty(newInvoiceId)) {
                    listener.onError("Could not create invoice");
                } else {
                    listener.onSuccess(newInvoiceId);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, invoiceID, listener);
    }

    /**
     * Stores a user-entered fixed amount. When prices include tax, the amount is treated as gross:
     * the ex-tax value comes from countExTaxValue and the tax is the remainder. For example, 110
     * with an ex-tax value of 100 gives tax 10. Otherwise the amount is stored as ex-tax and the
     * tax is derived from it. TotalAmountExTax is left unchanged.
     */
    private void updateFixedPriceValues(String invoiceID, String incTaxAmount) {
        Invoice invoice = getInvoice(invoiceID);
        if (invoice != null) {
            if (AscoraApp.getMetaDataApi().isTaxIncluded()) {
                BigDecimal totalExTax = AscCalc.countExTaxValue(incTaxAmount);
                invoice.setAdjustedAmountExTax(totalExTax.toPlainString());
                invoice.setTotalTax(new AscDecimal(incTaxAmount).subtract(totalExTax).toPlainString());
            } else {
                invoice.setAdjustedAmountExTax(incTaxAmount);
                invoice.setTotalTax(AscCalc.getCountTotalTaxString(incTaxAmount, true));
            }
            updateInvoice(invoice);
        }
    }

    /**
     * Recomputes the item total while keeping any manual adjustment. The gap between the adjusted
     * amount and the previous total is carried onto the new total, and tax is computed from the
     * adjusted amount. Example: old total 100, adjusted 120 and new items totalling 150 give an
     * adjusted 170. The invoice is only changed in memory here.
     */
    private void updateInvoiceAmount(Invoice invoice) {
        TotalAmount totalAmounts = getTotalAmountAndTax(invoice);

        BigDecimal diff = new AscDecimal(invoice.getAdjustedAmountExTax()).subtract(new AscDecimal(invoice.getTotalAmountExTax()));
        invoice.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
        invoice.setAdjustedAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax().add(diff)));
        invoice.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(AscCalc.countTotalTax(invoice.getAdjustedAmountExTax(), true)));
    }

    /**
     * Applies a typed amount only to fixed-price invoices. Any other invoice is returned
     * untouched, and an unknown ID returns null.
     */
    public Invoice updateInvoiceAmount(String invoiceID, String incTaxAmount) {
        Invoice inv = getInvoice(invoiceID);
        if (inv != null) {
            if (inv.isFixedPrice()) {
                updateFixedPriceValues(invoiceID, incTaxAmount);
                updateInvoice(inv);
            }
            return inv;
        }
        return null;
    }

    /**
     * Recomputes totals from saved items, keeping the manual adjustment, and then writes.
     * Fixed-price invoices keep their entered amounts.
     */
    public Invoice recalculateInvoiceAmount(String invoiceID) {
        Invoice inv = getInvoice(invoiceID);
        if (inv == null) {
            return null;
        }
        if (!inv.isFixedPrice()) {
            updateInvoiceAmount(inv);
            updateInvoice(inv);
        }
        return inv;
    }

    /**
     * Refreshes the invoice with the given ID, or creates one with a new number when the ID is
     * null or does not load. It copies job header data, sets totals from the job, creates or
     * updates every line from the job's items, writes the invoice and marks the job invoiced.
     * Returns null when no number is available or the job is missing. The created time and creator
     * are overwritten on every call, for existing invoices too.
     */
    private String generateOrUpdateInvoice(String jobID, String invoiceID) {

        Invoice currentInv = invoiceID != null ? AscoraApp.getInvoiceApi().getInvoice(invoiceID) : null;

        if (currentInv == null) {
            currentInv = new Invoice(UUIDGenerator.generate());

            Integer nextInvoiceNumber = AscoraApp.getEntityBookApi().getNextNumber(EntityBookType.INVOICE, null);
            if (nextInvoiceNumber == null) {
                return null;
            }
            currentInv.setInvoiceNumber(AscoraApp.getDefaultValueApi().getInvoicePrefix() + nextInvoiceNumber);
        }

        Job job = AscoraApp.getJobApi().getJob(jobID);
        if (job == null) {
            return null;
        }

        currentInv.setIsZeroChargeLabour(job.getIsZeroChargeLabour());
        currentInv.setIsZeroChargeSupplies(job.getIsZeroChargeSupplies());
        currentInv.setPurchaseOrderNumber(job.getPurchaseOrderNumber());
        currentInv.setClientOrderNumber(job.getClientOrderNumber());
        currentInv.setInvoiceDate(new Date());
        currentInv.setInvoiceDueDate(new Date());
        currentInv.setArchived(Boolean.FALSE);
        currentInv.setBillingCustomerID(job.getBillingCustomerID());
        currentInv.setSiteCustomerID(job.getSiteCustomerID());
        currentInv.setBillingContactID(job.getBillingContactID());
        currentInv.setSiteContactID(job.getSiteContactID());
        currentInv.setCompanyID(job.getCompanyID());
        if (AscoraApp.getMetaDataApi().InvoiceToUseJobDescriptionIfUndertakenBlank()) {
            if (AscUtils.isEmpty(job.getWorkUnderTaken())) {
                currentInv.setWorkUnderTaken(job.getJobDescription());
            } else {
                currentInv.setWorkUnderTaken(job.getWorkUnderTaken());
            }
        } else {
            currentInv.setWorkUnderTaken(job.getWorkUnderTaken());
        }
        currentInv.setSummary(job.getSummary());
        currentInv.setPricingMethod(job.getPricingMethod());
        currentInv.setJobDescription(job.getSummary());
        currentInv.setSiteCustomerObj(job.getSiteCustomerObj());
        currentInv.setCompleted(job.getCompleted());

        currentInv.setSiteAddressLine1(getAddress1(job));
        currentInv.setSiteAddressLine2(getAddress2(job));
        currentInv.setSiteAddressLine3(getAddress3(job));

        currentInv.setSiteAddressSuburb(job.getSuburb());
        currentInv.setSiteAddressState(job.getState());
        currentInv.setSiteAddressCountry(job.getAddressCountry());
        currentInv.setSiteAddressPostcode(job.getPostcode());

        if (job.getSiteCustomerContactObj() == null) {
            currentInv.setSiteCustomerContactObj(AscoraApp.getDaoSession().getCustomerContactDao().load(job.getSiteContactID()));
        } else {
            currentInv.setSiteCustomerContactObj(job.getSiteCustomerContactObj());
        }
        if (job.getBillingCustomerContactObj() == null) {
            CustomerContact contact = AscoraApp.getDaoSession().getCustomerContactDao().load(job.getBillingContactID());
            if (contact == null) {
                currentInv.setBillingContactID(job.getBillingContactID());
            } else {
                currentInv.setBillingCustomerContactObj(contact);
            }
        } else {
            currentInv.setBillingCustomerContactObj(job.getBillingCustomerContactObj());
        }

        PaymentTerm paymentTerm = getDefaultPaymentTerm();
        if (paymentTerm != null) {
            currentInv.setPaymentTermObj(paymentTerm);
            currentInv.setInvoiceDueDate(calculateInvoiceDueDate(new Date(), paymentTerm.getPaymentTermID()));
        }

        Company company = AscoraApp.getCompanyApi().getCompany(job.getCompanyID());
        if (company != null) {
            currentInv.setCompany(company);
            currentInv.setSignedOffStatement(company.getSignOffStatement());
        }

        if (job.getJobType() != null) {
            currentInv.setJobType(job.getJobType().getName());
        }

        if (job.getQuotation() != null) {
            currentInv.setQuoteName(job.getQuotation().getName());
            currentInv.setQuoteNumber(job.getQuotation().getNumber());
        }

        if (job.getBillingCustomerObj() != null) {
            Customer customer = job.getBillingCustomerObj();
            currentInv.setBillingAddressLine1(getBillingAddress1(customer));
            currentInv.setBillingAddressLine2(getBillingAddress2(customer));
            currentInv.setBillingAddressLine3(getBillingAddress3(customer));

            currentInv.setBillingAddressSuburb(customer.getBillingAddressSuburb());
            currentInv.setBillingAddressState(customer.getBillingAddressState());
            currentInv.setBillingAddressPostcode(customer.getBillingAddressPostcode());
            currentInv.setBillingAddressCountry(customer.getBillingAddressCountry());
        } else {
            currentInv.setBillingAddressLine1(getAddress1(job));
            currentInv.setBillingAddressLine2(getAddress2(job));
            currentInv.setBillingAddressLine3(getAddress3(job));
            currentInv.setBillingAddressSuburb(job.getAddressSuburb());
            currentInv.setBillingAddressState(job.getAddressState());
            currentInv.setBillingAddressPostcode(job.getAddressPostcode());
            currentInv.setBillingAddressCountry(job.getAddressCountry());
        }


        if (job.getBillingCustomerObj() != null) {
            currentInv.setNeedsToBePosted(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBePosted()));
            currentInv.setNeedsToBeEmailed(Boolean.TRUE.equals(job.getBillingCustomerObj().getInvoicesToBeEmailed()));

            if (!currentInv.getNeedsToBeEmailed() && !currentInv.getNeedsToBePosted()) {
                if (!AscUtils.isEmpty(job.getBillingCustomerObj().getEmailAddress())) {
                    currentInv.setNeedsToBeEmailed(true);
                } else {
                    currentInv.setNeedsToBePosted(true);
                }
            }
        }

        // Fixed-price jobs copy the job totals. Otherwise updateJobTotals supplies the figures. If
        // it returns null or formatting throws, the totals keep their previous values, which for a
        // new invoice means unset.
        if (job.isFixedPrice()) {
            currentInv.setTotalAmountExTax(job.getTotalAmountExTax());
            currentInv.setTotalTax(job.getTotalTax());
            currentInv.setAdjustedAmountExTax(job.getTotalAmountExTax());
        } else {
            TotalAmount totalAmounts = AscoraApp.getJobApi().updateJobTotals(job.getJobID(), null, true);
            if (totalAmounts != null) {
                try {
                    currentInv.setTotalAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
                    currentInv.setTotalTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalTax()));
                    currentInv.setAdjustedAmountExTax(AscCalc.FMT_6_DEC_PLACE.format(totalAmounts.getTotalAmountExTax()));
                } catch (Exception e) {
                }
            }
        }

        currentInv.setJobID(jobID);
        currentInv.setPricingMethod(job.getPricingMethod());
        currentInv.setUserID(job.getAssignedUserID());

        currentInv.setCreatedOn(new Date());
        currentInv.setCreatedBy(AscoraApp.getOrLoadUserId());
        currentInv.setLocalModifiedOn(new Date());
        currentInv.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        currentInv.setInvoiceStatus(InvoiceStatus.OUTSTANDING.ordinal());

        // Each line API receives the job's full item lists. It does not receive the remaining
        // amounts used by generateRemainingInvoice and updateExistingInvoice.
        AscoraApp.getInvoiceSupplyApi().createOrUpdateInvoiceSupplies(AscoraApp.getSupplyApi().getJobSupplies(job.getJobID()), currentInv.getInvoiceID());

        AscoraApp.getInvoiceKitApi().createOrUpdateInvoiceKits(AscoraApp.getJobKitApi().getJobKits(job.getJobID()), currentInv.getInvoiceID());

        AscoraApp.getInvoiceLabourApi().createOrUpdateInvoiceLabour(AscoraApp.getJobLabourApi().getJobLabourItems(job.getJobID()), currentInv.getInvoiceID());

        AscoraApp.getInvoiceCalloutFee().createOrUpdateInvoiceCallouts(AscoraApp.getJobCalloutFeeApi().getJobCallOutFees(job.getJobID()), currentInv.getInvoiceID());

        // insertOrReplace stores a new invoice, and updateInvoice then stamps it and writes it a
        // second time.
        AscoraApp.getDaoSession().getInvoiceDao().insertOrReplace(currentInv);

        AscoraApp.getInvoiceApi().updateInvoice(currentInv);
        // The job is flagged as invoiced only after the invoice and its lines are written.
        AscoraApp.getJobApi().updateJobInvoiced(job.getJobID(), true);

        return currentInv.getInvoiceID();

    }

    /**
     * Fills the invoice's newer fields in memory from its job, company, customers and payment
     * term, without saving. The billing customer falls back to the site customer when it cannot be
     * loaded. Job-derived fields are set only when the job exists, while both customer objects are
     * always assigned, possibly as null.
     */
    private void UpdateInvoiceForNewFields(Invoice inv) {
        if (inv == null)
            return;

        Job job = AscoraApp.getJobApi().getJob(inv.getJobID());
        PaymentTerm paymentTerm = getExistingPaymentTerm(inv);
        Customer siteCustomer = AscoraApp.getCustomerApi().getCustomer(inv.getSiteCustomerID());
        Customer billingCustomer = AscoraApp.getCustomerApi().getCustomer(inv.getBillingCustomerID());
        if (billingCustomer == null) {
            billingCustomer = siteCustomer;
        }

        if (job != null) {
            Quotation quotation = job.getQuotation();
            JobType jobType = job.getJobType();
            inv.setJobDescription(job.getJobDescription());
            inv.setSignedOffStatement(getSignedOffStatement(job.getCompanyID()));
            inv.setCompleted(job.getCompleted());
            inv.setSiteAddressLine3(getAddress3(job));
            if (billingCustomer != null) {
                inv.setBillingAddressLine3(getBillingAddress3(billingCustomer));
            }
            if (quotation != null) {
                inv.setQuoteName(quotation.getName());
                inv.setQuoteNumber(quotation.getNumber());
            }
            if (jobType != null) {
                inv.setJobType(jobType.getName());
            }
            if (paymentTerm != null) {
                inv.setPaymentTermObj(paymentTerm);
            }
        }
        inv.setSiteCustomerObj(siteCustomer);
        inv.setBillingCustomerObj(billingCustomer);
    }

    /**
     * Returns the default payment term only when exactly one unarchived term is flagged as
     * default. None or several give null, in which case callers keep today as the due date.
     */
    private PaymentTerm getDefaultPaymentTerm() {
        List<PaymentTerm> terms = AscoraApp.getDaoSession().getPaymentTermDao().queryBuilder()
                .where(PaymentTermDao.Properties.IsDefault.eq(true))
                .where(PaymentTermDao.Properties.Archived.eq(false))
                .list();

        if (terms.size() == 1) {
            return terms.get(0);
        } else {
            return null;
        }
    }

    /**
     * Uses the company's own statement when the company loads, and otherwise the general statement
     * from the company API.
     */
    private String getSignedOffStatement(String companyID) {
        Company company = AscoraApp.getCompanyApi().getCompany(companyID);
        if (company == null) {
            return AscoraApp.getCompanyApi().getSignOfStatement();
        } else {
            return company.getSignOffStatement();
        }
    }

    private String getBillingAddress1(Customer customer) {
        return customer.getBillingAddressLine1() != null ? customer.getBillingAddressLine1() : createFillerBillingAddress(customer);
    }

    private String getBillingAddress2(Customer customer) {
        return customer.getBillingAddressLine2() != null ? customer.getBillingAddressLine2() : createFillerBillingAddress(customer);
    }

    private String getBillingAddress3(Customer customer) {
        return customer.getBillingAddressSuburb() + " " + customer.getBillingAddressState() + " " + customer.getBillingAddressPostcode();
    }

    private String createFillerBillingAddress(Customer customer) {
        return customer.getBillingAddressSuburb() + " " + customer.getBillingAddressState() + " " + customer.getBillingAddressPostcode();
    }

    private String getAddress1(Job job) {
        return job.getAddressLine1() != null ? job.getAddressLine1() : createFillerAddress(job);
    }

    private String getAddress2(Job job) {
        return job.getAddressLine2() != null ? job.getAddressLine2() : createFillerAddress(job);
    }

    private String getAddress3(Job job) {
        return job.getSuburb() + " " +  job.getState() + " " + job.getPostcode();
    }

    private String createFillerAddress(Job job) {
        return (job.getSuburb() + " " +  job.getState() + " " + job.getPostcode());
    }

    /**
     * Keeps the payment term already on the invoice and looks up the default only when there is
     * none.
     */
    private PaymentTerm getExistingPaymentTerm(Invoice inv) {
        if (inv.getPaymentTermObj() != null) {
            return inv.getPaymentTermObj();
        } else {
            return getDefaultPaymentTerm();
        }
    }

    /**
     * Loads by primary key and returns null when no row has this ID.
     */
    public Invoice getInvoice(String invoiceID) {
        return AscoraApp.getDaoSession().getInvoiceDao().load(invoiceID);
    }

    public boolean isInvoiceUnlocked(String invoiceId) {

       Invoice invoice =  getInvoice(invoiceId);
       // The conditional operator binds last, so the test is whether the invoice exists and its
       // lock flag is set. A missing invoice and a null lock flag both count as locked and return
       // false.
       return invoice != null && invoice.getIsLocked() != null? !invoice.getIsLocked() : false;
    }

    /**
     * Fills the newer fields on the loaded invoice, but nothing is written here.
     */
    public void updateInvoiceData(String invoiceID) {
        Invoice inv = getInvoice(invoiceID);
        UpdateInvoiceForNewFields(inv);
    }

    /**
     * Returns the loaded invoice with the newer fields filled in memory, or null for an unknown
     * ID.
     */
    public Invoice getUpdatedInvoice(String invoiceId) {
        Invoice invoice = getInvoice(invoiceId);
        UpdateInvoiceForNewFields(invoice);
        return invoice;
    }

    /**
     * Returns an empty string rather than null for an unknown ID.
     */
    public String getInvoiceNumber(String invoiceID) {
        Invoice inv = getInvoice(invoiceID);
        if (inv == null)
            return "";
        return inv.getInvoiceNumberDisplay();
    }

    /**
     * Writes only when the flag changes, stamping getCachedUserId and using insertOrReplace instead of
     * updateInvoice. The invoice must exist.
     */
    public void updateToBePosted(String invoiceID, boolean needsToBePosted) {
        Invoice inv = getInvoice(invoiceID);
        if (needsToBePosted == inv.getNeedsToBePosted()) {
            return;
        }
        inv.setNeedsToBePosted(needsToBePosted);
        inv.setLocalModifiedOn(new Date());
        inv.setLastModifiedByUser(AscoraApp.getCachedUserId());
        AscoraApp.getDaoSession().getInvoiceDao().insertOrReplace(inv);
    }

    /**
     * An unchanged value skips the write. The invoice must exist, and saveInvoice stamps it and
     * writes it with insertOrReplace.
     */
    public void updateClientOrderNumber(String invoiceID, String clientOrderNumber) {
        Invoice inv = getInvoice(invoiceID);
        if (AscUtils.equals(inv.getClientOrderNumber(), clientOrderNumber))
            return;
        inv.setClientOrderNumber(clientOrderNumber);
        saveInvoice(inv);
    }

    public void updatePurchaseOrderNumber(String invoiceID, String purchaseOrderNumber) {
        Invoice inv = getInvoice(invoiceID);
        if (AscUtils.equals(inv.getPurchaseOrderNumber(), purchaseOrderNumber))
            return;
        inv.setPurchaseOrderNumber(purchaseOrderNumber);
        saveInvoice(inv);
    }

    public void updatePricingMethod(String invoiceID, PricingMethodEnum pricingMethod) {
        Invoice inv = getInvoice(invoiceID);
        // A stored null pricing method is never replaced. A real change triggers
        // recalculateInvoiceAmount, so non-fixed totals follow the new method.
        if (inv.getPricingMethod() != null && inv.getPricingMethod() != pricingMethod.toInt()) {
            inv.setPricingMethod(pricingMethod.toInt());
            saveInvoice(inv);
            recalculateInvoiceAmount(invoiceID);
        }
    }

    public void updateDateWorkCompleted(String invoiceID, Date workCompleted) {
        Invoice inv = getInvoice(invoiceID);
        // The argument must not be null, because equals is called on it. A stored null compares
        // unequal, so the new date is written.
        if (workCompleted.equals(inv.getCompleted()))
            return;
        inv.setCompleted(workCompleted);
        saveInvoice(inv);
    }

    public void updateUser(String invoiceID, String userID) {
        Invoice inv = getInvoice(invoiceID);
        if (AscUtils.equals(inv.getUserID(), userID))
            return;
        inv.setUserID(userID);
        saveInvoice(inv);
    }

    public void updateInvoiceDate(String invoiceID, Date invoiceDate) {
        Invoice inv = getInvoice(invoiceID);
        // Changing the invoice date does not move the due date. Only updatePaymentTerm derives the
        // due date from the invoice date.
        if (invoiceDate.equals(inv.getInvoiceDate()))
            return;
        inv.setInvoiceDate(invoiceDate);
        saveInvoice(inv);
    }

    public void updateInvoiceDueDate(String invoiceID, Date invoiceDueDate) {
        Invoice inv = getInvoice(invoiceID);
        // The same not-null rule applies to the argument, and an unchanged date causes no write.
        if (invoiceDueDate.equals(inv.getInvoiceDueDate()))
            return;
        inv.setInvoiceDueDate(invoiceDueDate);
        saveInvoice(inv);
    }

    public void updateSiteCustomer(String invoiceID, String customerID) {
        Invoice inv = getInvoice(invoiceID);
        // Only the customer ID changes. The site address fields copied from the job stay as they
        // were.
        if (AscUtils.equals(inv.getSiteCustomerID(), customerID))
            return;
        inv.setSiteCustomerID(customerID);
        saveInvoice(inv);
    }

    public void updateBillingCustomer(String invoiceID, String customerID) {
        Invoice inv = getInvoice(invoiceID);
        // Only the billing customer ID changes. The billing address fields already on the invoice
        // stay as they were.
        if (AscUtils.equals(inv.getBillingCustomerID(), customerID))
            return;
        inv.setBillingCustomerID(customerID);
        saveInvoice(inv);
    }

    public void updateToBeMailed(String invoiceID, boolean needsToBeMailed) {
        Invoice inv = getInvoice(invoiceID);
        // Mirrors updateToBePosted for the email flag: it writes only on change, stamps the cached
        // user ID and uses insertOrReplace.
        if (needsToBeMailed == inv.getNeedsToBeEmailed()) {
            return;
        }
        inv.setNeedsToBeEmailed(needsToBeMailed);
        inv.setLocalModifiedOn(new Date());
        inv.setLastModifiedByUser(AscoraApp.getCachedUserId());
        AscoraApp.getDaoSession().getInvoiceDao().insertOrReplace(inv);
    }

    @SuppressWarnings("unchecked")
    public List<IAscListElement> getPaymentTerm() {
        // Returns unarchived payment terms sorted by name through a raw cast, which is why the
        // unchecked warning is suppressed.
        return (List) AscoraApp.getDaoSession().getPaymentTermDao().queryBuilder()
                .where(PaymentTermDao.Properties.Archived.eq(Boolean.FALSE))
                .orderAsc(PaymentTermDao.Properties.Name)
                .list();
    }

    /**
     * Always writes, even when the same term is chosen again. The due date becomes the invoice
     * date plus the term's days.
     */
    public void updatePaymentTerm(String invoiceID, String paymentTermID) {
        Invoice inv = getInvoice(invoiceID);
        inv.setLocalModifiedOn(new Date());
        inv.setLastModifiedByUser(AscoraApp.getCachedUserId());
        inv.setInvoiceDueDate(calculateInvoiceDueDate(inv.getInvoiceDate(), paymentTermID));
        inv.setPaymentTermID(paymentTermID);
        AscoraApp.getDaoSession().getInvoiceDao().insertOrReplace(inv);
    }

    /**
     * Adds the term's day count with Calendar, which rolls into later months and years and keeps
     * the time of day. For example, 30 days from the 20th of a 31-day month gives the 19th of the
     * next month. The payment term must load.
     */
    private Date calculateInvoiceDueDate(Date invoiceCreationDate, String paymentTermID) {
        PaymentTerm paymentTerm = AscoraApp.getDaoSession().getPaymentTermDao().load(paymentTermID);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(invoiceCreationDate);
        calendar.add(Calendar.DAY_OF_MONTH, paymentTerm.getDaysTillPaymentRequired());
        return calendar.getTime();
    }

    /**
     * Returns whether the stored invoice differs from a fresh regeneration of the job's latest
     * invoice, or null when the job has no live invoice. The invoice's comparator lists are filled
     * only for the comparison and are cleared afterwards, so they end up empty.
     */
    public Boolean needToUpdateInvoice(Job job, Invoice invoice) {
        Invoice updatedExistingInvoice = getComparisonUpdatedExistingInvoice(job.getJobID());
        if (updatedExistingInvoice == null) {
            return null;
        }

        // The stored lines are copied into the comparator lists, so that both sides carry their
        // items in the same lists before compareInvoices runs.
        invoice.getComparatorSupplies().addAll(invoice.getInvoiceSupplies());
        invoice.getComparatorKits().addAll(invoice.getInvoiceKits());
        invoice.getComparatorCalloutFees().addAll(invoice.getInvoiceCalloutFees());
        invoice.getComparatorLabourItems().addAll(invoice.getInvoiceLabourItems());
        Boolean shouldUpdate = !compareInvoices(updatedExistingInvoice, invoice);
        invoice.getComparatorSupplies().clear();
        invoice.getComparatorKits().clear();
        invoice.getComparatorCalloutFees().clear();
        invoice.getComparatorLabourItems().clear();
        return shouldUpdate;
    }

    /**
     * Returns the latest live invoice by invoice date, since getInvoices sorts newest first.
     * Returns null for a null job ID or when there is no such invoice.
     */
    public Invoice findLastInvoiceForJob(String jobID) {
        if (jobID == null) {
            return null;
        }

        List<Invoice> invoices = getInvoices(jobID);

        return invoices.size() > 0 ? invoices.get(0) : null;
    }

    /**
     * Loads on the thread pool and reports through the listener, filtering by the given
     * InvoiceType.
     */
    public void getInvoiceList(InvoiceType type, InvoiceLoadListener listener) {
        new InvoiceLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type, listener);
    }

    public void getInvoiceListForJob(String jobID, InvoiceLoadListener listener) {
        new InvoiceLoadForJobTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, jobID, listener);
    }

    /**
     * Returns the non-archived, non-cancelled invoices of the job, newest invoice date first.
     */
    public static List<Invoice> getInvoices(String jobID) {
        return AscoraApp.getDaoSession().getInvoiceDao().queryBuilder()
                .where(InvoiceDao.Properties.Archived.eq(false))
                .where(InvoiceDao.Properties.JobID.eq(jobID))
                .whereOr(InvoiceDao.Properties.InvoiceStatus.isNull(),
                        InvoiceDao.Properties.InvoiceStatus.notEq(InvoiceStatus.CANCELLED.ordinal()))
                .orderDesc(InvoiceDao.Properties.InvoiceDate)
                .list();
    }

    /**
     * Applies the same live-invoice filter and ordering as the job version, across all jobs.
     */
    public static List<Invoice> getInvoices() {
        return AscoraApp.getDaoSession().getInvoiceDao().queryBuilder()
                .where(InvoiceDao.Properties.Archived.eq(false))
                .whereOr(InvoiceDao.Properties.InvoiceStatus.isNull(),
                        InvoiceDao.Properties.InvoiceStatus.notEq(InvoiceStatus.CANCELLED.ordinal()))
                .orderDesc(InvoiceDao.Properties.InvoiceDate)
                .list();
    }

    /**
     * Users who may see every job's invoices get the full list. Otherwise, including when no user
     * is loaded, the list is filtered to linked jobs.
     */
    public static List<Invoice> getInvoicesForUser() {
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user != null && user.canSeeInvoicesForAllJobs()) {
            return InvoiceApi.getInvoices();
        } else {
            return InvoiceApi.filterInvoicesForUser(InvoiceApi.getInvoices());
        }
    }

    /**
     * Makes one isLinkedToJob call per invoice and preserves the input order. With no current
     * user, the result is empty.
     */
    public static List<Invoice> filterInvoicesForUser(final List<Invoice> unfilteredList) {

        List<Invoice> returnList = new LinkedList<>();
        User user = AscoraApp.getUserApi().getCurrentUser();
        if (user == null) {
            return Collections.emptyList();
        }
        for (Invoice inv : unfilteredList) {
            if (AscoraApp.getJobApi().isLinkedToJob(inv.getJobID(), user.getUserID())) {
                returnList.add(inv);
            }
        }
        return returnList;
    }

    /**
     * Delegates to Invoice.equals, which decides what counts as the same invoice content.
     */
    private Boolean compareInvoices(Invoice lhs, Invoice rhs) {
        return lhs.equals(rhs);
    }

    private Boolean isZeroChargeLabourForInvoice(Invoice item) {
        return item.isZeroChargeLabour();
    }

    /**
     * Running total handed to the line APIs. entityID is a job supply, kit or labour item ID, and
     * quantity is the amount already invoiced (hours for labour). equals matches a String ID
     * rather than another SupplyAmount, and getSupplyAmount depends on this; hashCode is not
     * overridden.
     */
    public static class SupplyAmount {
        String entityID;
        BigDecimal quantity;

        @Override
        public boolean equals(Object o) {
            if (o instanceof String) {
                return AscUtils.equals(entityID, (String) o);
            }
            return false;
        }
    }

    /**
     * Receives the async invoice list results on the main thread.
     */
    public interface InvoiceLoadListener {
        void onError(String message);

        void onSuccess(List<Invoice> invoiceList);
    }

    /**
     * Loads the invoices the user may see in the background, then keeps only the outstanding or
     * only the overdue ones, depending on type. Any other type returns the whole list.
     */
    private static class InvoiceLoadTask extends AsyncTask<Object, List, List> {
        private InvoiceType type;
        private InvoiceLoadListener listener;

        @Override
        protected List doInBackground(Object... params) {
            type = (InvoiceType)params[0];
            listener = (InvoiceLoadListener)params[1];
            List<Invoice> invoices = InvoiceApi.getInvoicesForUser();
            // type must not be null, since switching on a null enum throws NullPointerException.
            switch (type) {
                case OUTSTANDING:
                    List<Invoice> outstandingInvoices = new LinkedList<>();
                    for (Invoice inv : invoices) {
                        if (inv.isOutstanding()) {
                            outstandingInvoices.add(inv);
                        }
                    }
                    return outstandingInvoices;
                case OVERDUE:
                    List<Invoice> overDueInvoices = new LinkedList<>();
                    for (Invoice inv : invoices) {
                        if (inv.isOverdue()) {
                            overDueInvoices.add(inv);
                        }
                    }
                    return overDueInvoices;
                default:
                    return invoices;
            }
        }

        @Override
        protected void onPostExecute(List list) {
            super.onPostExecute(list);
            // Runs on the main thread. A null list is reported with the localized load-failure
            // message.
            if (list == null) {
                listener.onError(AscoraApp.getAppContext().getString(R.string.could_not_load_invoices));
                return;
            }
            listener.onSuccess(list);
        }
    }

    /**
     * Same pattern for one job's live invoices, newest first.
     */
    private static class InvoiceLoadForJobTask extends AsyncTask<Object, List, List> {
        private InvoiceLoadListener listener;
        private String jobID;

        @Override
        protected List doInBackground(Object... params) {
            jobID = (String)params[0];
            listener = (InvoiceLoadListener)params[1];
            return InvoiceApi.getInvoices(jobID);
        }

        @Override
        protected void onPostExecute(List invoices) {
            super.onPostExecute(invoices);
            if (invoices == null) {
                listener.onError(AscoraApp.getAppContext().getString(R.string.could_not_load_invoices));
                return;
            }
            listener.onSuccess(invoices);
        }
    }

    /**
     * Results of the async generate and update calls. onError always receives the same fixed
     * English message.
     */
    public interface GenerateInvoiceListener {
        void onError(String error);

        void onSuccess(String newInvoiceId);
    }
}
