/*
 * Holds one Role row: an ID, a name, two hourly money values kept as text, a taxable flag and
 * archive fields, plus an in-memory checked flag. It is Serializable, so whole instances can be
 * passed along, for example between screens. isChecked is neither a constructor parameter nor a
 * stored column, so it starts false on every new or loaded instance. isTaxable folds a null flag
 * into false, and RoleDao binds that result, so a stored Role never keeps a null taxable flag.
 */
package com.db.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * Entity mapped to table "ROLE".
 */
public class Role implements Serializable {

    private String roleID;
    private String name;
    /**
     * Kept as a String, so parsing into a number happens outside this class and no format is
     * enforced here; the same holds for hourlyEstimatedCost.
     */
    private String hourlyRateExTax;
    private String hourlyEstimatedCost;
    private Boolean isTaxable;
    private Boolean archived;
    private Date archivedOn;

    /**
     * Not stored: selection state while roles are listed for picking.
     */
    private boolean isChecked;

    public Role() {
    }

    public Role(String roleID) {
        this.roleID = roleID;
    }

    public Role(String roleID, String name, String hourlyRateExTax, String hourlyEstimatedCost, Boolean isTaxable, Boolean archived, Date archivedOn) {
        this.roleID = roleID;
        this.name = name;
        this.hourlyRateExTax = hourlyRateExTax;
        this.hourlyEstimatedCost = hourlyEstimatedCost;
        this.isTaxable = isTaxable;
        this.archived = archived;
        this.archivedOn = archivedOn;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHourlyRateExTax() {
        return hourlyRateExTax;
    }

    public void setHourlyRateExTax(String hourlyRateExTax) {
        this.hourlyRateExTax = hourlyRateExTax;
    }

    public String getHourlyEstimatedCost() {
        return hourlyEstimatedCost;
    }

    public void setHourlyEstimatedCost(String hourlyEstimatedCost) {
        this.hourlyEstimatedCost = hourlyEstimatedCost;
    }

    /**
     * A null flag counts as not taxable.
     */
    public boolean isTaxable() {
        // Returns a primitive, so callers cannot tell a null flag from false; there is no getter
        // for the raw Boolean.
        return isTaxable != null && isTaxable;
    }

    /**
     * Accepts null, which the object keeps until RoleDao writes it as 0.
     */
    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public Date getArchivedOn() {
        return archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only in-memory state; RoleDao neither binds nor reads this flag.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

}
