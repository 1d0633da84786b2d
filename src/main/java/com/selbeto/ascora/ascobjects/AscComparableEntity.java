/*
 * Defines value equality for a job-like record against which invoices are compared. Subclasses
 * supply the job, address, customer, contact and pricing fields. This class holds four lists of
 * invoice rows (supplies, kits, callout fees and labour items), reached through getters. equals
 * checks the scalar fields first. For each row list it then checks sizes and, through a helper,
 * sorts both lists by their job ID and compares them pair by pair. Finally it compares the
 * work-undertaken text under an app metadata setting. Callers fill the row lists through the
 * getters before comparing, and equals reorders those lists in place as a side effect.
 */
package com.selbeto.ascora.ascobjects;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InvoiceCalloutFee;
import com.db.entities.InvoiceKit;
import com.db.entities.InvoiceLabourItem;
import com.db.entities.InvoiceSupply;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public abstract class AscComparableEntity {

    /**
     * Each row list starts empty rather than null and is never reassigned here. The getters hand
     * out these same list objects, so rows added through them are what equals compares and what
     * its sorting reorders.
     */
    private List<InvoiceSupply> comparatorSupplies = new LinkedList<>();
    private List<InvoiceKit> comparatorKits = new LinkedList<>();
    private List<InvoiceCalloutFee> comparatorCalloutFees = new LinkedList<>();
    private List<InvoiceLabourItem> comparatorLabourItems = new LinkedList<>();

    public abstract String getAssignedUserID();
    public abstract String getJobID();
    public abstract String getJobNumber();
    public abstract String getSummary();
    public abstract String getJobDescription();
    public abstract String getWorkUnderTaken();
    public abstract String getAddressLine1();
    public abstract String getAddressLine2();
    public abstract String getAddressLine3();
    public abstract Integer getPricingMethod();
    public abstract String getAddressSuburb();
    public abstract String getAddressState();
    public abstract String getAddressPostcode();
    public abstract String getAddressCountry();
    public abstract String getPurchaseOrderNumber();
    public abstract String getClientOrderNumber();
    public abstract String getSiteCustomerID();
    public abstract String getBillingCustomerID();
    public abstract String getSiteContactID();
    public abstract String getBillingContactID();
    public abstract Boolean getIsZeroChargeLabour();
    public abstract Boolean getIsZeroChargeSupplies();

    /**
     * These calculated item views are separate from the row lists above, and equals does not read
     * them.
     */
    public abstract List<AscSupplyItemCalc> getSupplies();
    public abstract List<AscSupplyItemCalc> getKits();
    public abstract List<AscLabourItemCalc> getLabourItems();
    public abstract List<AscCalloutFeeCalc> getCalloutFees();
    
    @Override
    public boolean equals(Object o) {

        boolean isItemsEqual = true;

        if (this == o) return true;
        if (!(o instanceof AscComparableEntity)) return false;

        AscComparableEntity entity = (AscComparableEntity) o;

        // Strings checked through AscUtils.isEmpty work one way: if this side counts as empty, the
        // other must count as empty too; otherwise an exact equals is required. Two values that
        // isEmpty treats as empty therefore match whatever their exact content.
        if((AscUtils.isEmpty(this.getAddressCountry()) ? !AscUtils.isEmpty(entity.getAddressCountry()) : !this.getAddressCountry().equals(entity.getAddressCountry()))) return false;
        if(AscUtils.isEmpty(this.getAddressLine1()) ? !AscUtils.isEmpty(entity.getAddressLine1()) : !this.getAddressLine1().equals(entity.getAddressLine1())) return false;
        if(AscUtils.isEmpty(this.getAddressLine2()) ? !AscUtils.isEmpty(entity.getAddressLine2()) : !this.getAddressLine2().equals(entity.getAddressLine2())) return false;
        if(AscUtils.isEmpty(this.getAddressLine3()) ? !AscUtils.isEmpty(entity.getAddressLine3()) : !this.getAddressLine3().equals(entity.getAddressLine3())) return false;
        if(AscUtils.isEmpty(this.getAddressPostcode()) ? !AscUtils.isEmpty(entity.getAddressPostcode()) : !this.getAddressPostcode().equals(entity.getAddressPostcode())) return false;
        if(AscUtils.isEmpty(this.getAddressState()) ? !AscUtils.isEmpty(entity.getAddressState()) : !this.getAddressState().equals(entity.getAddressState())) return false;
        if(AscUtils.isEmpty(this.getAddressSuburb()) ? !AscUtils.isEmpty(entity.getAddressSuburb()) : !this.getAddressSuburb().equals(entity.getAddressSuburb())) return false;
        if(AscUtils.isEmpty(this.getClientOrderNumber()) ? !AscUtils.isEmpty(entity.getClientOrderNumber()) : !this.getClientOrderNumber().equals(entity.getClientOrderNumber())) return false;
        // A null flag matches only a null flag, and a TRUE or FALSE value must match exactly.
        if (this.getIsZeroChargeLabour() != null ? !this.getIsZeroChargeLabour().equals(entity.getIsZeroChargeLabour()) : entity.getIsZeroChargeLabour() != null)
            return false;

        if (this.getIsZeroChargeSupplies() != null ? !this.getIsZeroChargeSupplies().equals(entity.getIsZeroChargeSupplies()) : entity.getIsZeroChargeSupplies() != null)
            return false;

        // IDs, job number, pricing method and summary use plain null-aware equals. Here null and
        // an empty string count as different, unlike the isEmpty checks.
        if(this.getJobID() != null ? !this.getJobID().equals(entity.getJobID()) : entity.getJobID() != null) return false;
        if(this.getJobNumber() != null ? !this.getJobNumber().equals(entity.getJobNumber()) : entity.getJobNumber() != null) return false;
        if(this.getPricingMethod() != null ? !this.getPricingMethod().equals(entity.getPricingMethod()) : entity.getPricingMethod() != null) return false;
        if(AscUtils.isEmpty(this.getPurchaseOrderNumber()) ? !AscUtils.isEmpty(entity.getPurchaseOrderNumber()) : !this.getPurchaseOrderNumber().equals(entity.getPurchaseOrderNumber())) return false;
        if(this.getSummary() != null ? !this.getSummary().equals(entity.getSummary()) : entity.getSummary() != null) return false;
        if(this.getSiteCustomerID() != null ? !this.getSiteCustomerID().equals(entity.getSiteCustomerID()) : entity.getSiteCustomerID() != null) return false;
        if(this.getBillingCustomerID() != null ? !this.getBillingCustomerID().equals(entity.getBillingCustomerID()) : entity.getBillingCustomerID() != null) return false;
        if (AscUtils.isEmpty(getSiteContactID()) ? !AscUtils.isEmpty(entity.getSiteContactID()) : !this.getSiteContactID().equals(entity.getSiteContactID())) return false;

        // A size mismatch ends the comparison here. The helper returns false, meaning no
        // difference, when sizes differ, so this earlier check is what makes unequal row counts
        // fail.
        if((this.getComparatorSupplies() != null && entity.getComparatorSupplies() != null)) {
            if(this.getComparatorSupplies().size() != entity.getComparatorSupplies().size()) return false;
        }
        // The helper returns true when it finds a differing pair, so true here means the entities
        // are not equal.
        if(compareComparatorSupplies(this.getComparatorSupplies(), entity.getComparatorSupplies())) {
            return false;
        }

        if((this.getComparatorKits() != null && entity.getComparatorKits() != null)) {
            if(this.getComparatorKits().size() != entity.getComparatorKits().size()) return false;
        }
        if(compareComparatorKits(this.getComparatorKits(), entity.getComparatorKits())) {
            return false;
        }

        if((this.getComparatorLabourItems() != null && entity.getComparatorLabourItems() != null)) {
            if(this.getComparatorLabourItems().size() != entity.getComparatorLabourItems().size()) return false;
        }
        if(compareComparatorLabourItems(this.getComparatorLabourItems(), entity.getComparatorLabourItems())) {
            return false;
        }

        if((this.getComparatorCalloutFees() != null && entity.getComparatorCalloutFees() != null)) {
            if(this.getComparatorCalloutFees().size() != entity.getComparatorCalloutFees().size()) return false;
        }
        if(compareComparatorCalloutFees(this.getComparatorCalloutFees(), entity.getComparatorCalloutFees())) {
            return false;
        }

        // With the setting on and this side's work undertaken empty, this side's summary stands in
        // and is compared with the other side's work undertaken. For example, summary "Replace
        // tap" with a blank work undertaken equals another entity whose work undertaken is
        // "Replace tap". With the setting off, work undertaken is compared directly.
        if(AscoraApp.getMetaDataApi().InvoiceToUseJobDescriptionIfUndertakenBlank() == true) {
            if(!AscUtils.isEmpty(getWorkUnderTaken())) {
                // This branch already knows this side is non-empty, so the check reduces to an
                // exact equals.
                if(AscUtils.isEmpty(getWorkUnderTaken()) ? !AscUtils.isEmpty(entity.getWorkUnderTaken()) : !this.getWorkUnderTaken().equals(entity.getWorkUnderTaken())) return false;
            } else {
                if(AscUtils.isEmpty(getSummary()) ? !AscUtils.isEmpty(entity.getWorkUnderTaken()) : !this.getSummary().equals(entity.getWorkUnderTaken())) return false;
            }
        } else {
            if(AscUtils.isEmpty(this.getWorkUnderTaken()) ? !AscUtils.isEmpty(entity.getWorkUnderTaken()) : !this.getWorkUnderTaken().equals(entity.getWorkUnderTaken())) return false;
        }
        if(AscUtils.isEmpty(this.getBillingContactID()) ? !AscUtils.isEmpty(entity.getBillingContactID()) : !this.getBillingContactID().equals(entity.getBillingContactID())) return false;

        // This line is reached only after every check passed, and isItemsEqual is never changed,
        // so the result is true.
        return isItemsEqual;
    }

    /**
     * Returns true when the lists differ, not when they match. Both lists are sorted in place by
     * job supply ID so rows added in a different order still line up. For example, IDs [B, A] and
     * [A, B] both become [A, B] before the pairwise equals. Collections.sort is stable, so rows
     * sharing an ID keep their insertion order and must also have been added in the same order to
     * match.
     */
    private boolean compareComparatorSupplies(List<InvoiceSupply> s1, List<InvoiceSupply> s2) {

        Collections.sort(s1, new Comparator<InvoiceSupply>() {
            @Override
            public int compare(InvoiceSupply first, InvoiceSupply second) {
                return first.getJobSupplyID().compareTo(second.getJobSupplyID());
            }
        });
        Collections.sort(s2, new Comparator<InvoiceSupply>() {
            @Override
            public int compare(InvoiceSupply first, InvoiceSupply second) {
                return first.getJobSupplyID().compareTo(second.getJobSupplyID());
            }
        });

        // Unequal sizes return false, meaning no difference is reported; equals depends on its own
        // size check before calling this.
        if(s1.size() != s2.size()) return false;

        // Rows are compared with each row type's own equals, and the first mismatch returns true.
        for(int idx = 0; idx < s1.size(); ++idx) {
            if(!(s1.get(idx).equals(s2.get(idx)))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Follows the same pattern as the supply helper, keyed on job kit ID: both lists are sorted in
     * place, then the method returns true on the first unequal pair.
     */
    private boolean compareComparatorKits(List<InvoiceKit> k1, List<InvoiceKit> k2) {
        Collections.sort(k1, new Comparator<InvoiceKit>() {

            @Override
            public int compare(InvoiceKit first, InvoiceKit second) {
                return first.getJobKitID().compareTo(second.getJobKitID());
            }
        });
        Collections.sort(k2, new Comparator<InvoiceKit>() {
            @Override
            public int compare(InvoiceKit first, InvoiceKit second) {
                return first.getJobKitID().compareTo(second.getJobKitID());
            }
        });

        if(k1.size() != k2.size()) return false;

        for (int idx = 0; idx < k1.size(); ++idx) {
            if (!(k1.get(idx).equals(k2.get(idx))))
                return true;
        }

        return false;
    }

    /**
     * Keyed on job labour item ID; otherwise it sorts and compares like the supply helper,
     * returning true on a difference.
     */
    private boolean compareComparatorLabourItems(List<InvoiceLabourItem> l1, List<InvoiceLabourItem> l2) {

        Collections.sort(l1, new Comparator<InvoiceLabourItem>() {
            @Override
            public int compare(InvoiceLabourItem labour1, InvoiceLabourItem labour2) {
                return labour1.getJobLabourItemID().compareTo(labour2.getJobLabourItemID());
            }
        });

        Collections.sort(l2, new Comparator<InvoiceLabourItem>() {
            @Override
            public int compare(InvoiceLabourItem labour1, InvoiceLabourItem labour2) {
                return labour1.getJobLabourItemID().compareTo(labour2.getJobLabourItemID());
            }
        });

        if(l1.size() != l2.size()) return false;

        for(int idx = 0; idx < l1.size(); ++idx) {
            if(!(l1.get(idx).equals(l2.get(idx)))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keyed on job callout fee ID; otherwise it sorts and compares like the supply helper,
     * returning true on a difference.
     */
    private boolean compareComparatorCalloutFees(List<InvoiceCalloutFee> cF1, List<InvoiceCalloutFee> cF2) {

        Collections.sort(cF1, new Comparator<InvoiceCalloutFee>() {
            @Override
            public int compare(InvoiceCalloutFee fee1, InvoiceCalloutFee fee2) {
                return fee1.getJobCalloutFeeID().compareTo(fee2.getJobCalloutFeeID());
            }
        });

        Collections.sort(cF2, new Comparator<InvoiceCalloutFee>() {
            @Override
            public int compare(InvoiceCalloutFee fee1, InvoiceCalloutFee fee2) {
                return fee1.getJobCalloutFeeID().compareTo(fee2.getJobCalloutFeeID());
            }
        });

        if(cF1.size() != cF2.size()) return false;

        for(int idx = 0; idx < cF1.size(); ++idx) {
            if(!(cF1.get(idx).equals(cF2.get(idx)))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the live list rather than a copy, and equals sorts it in place.
     */
    public List<InvoiceSupply> getComparatorSupplies() {
        return comparatorSupplies;
    }

    public List<InvoiceKit> getComparatorKits() {
        return comparatorKits;
    }

    public List<InvoiceCalloutFee> getComparatorCalloutFees() {
        return comparatorCalloutFees;
    }

    public List<InvoiceLabourItem> getComparatorLabourItems() {
        return comparatorLabourItems;
    }
}
