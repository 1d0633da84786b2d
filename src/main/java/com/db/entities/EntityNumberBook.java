/*
 * Holds one range of numbers, from startNumber to endNumber, and hands them out one at a time by
 * raising lastUsedNumber. It also persists itself through the DAO session. incrementNumber
 * advances the counter after checking that the bounds are set and the range is not used up, then
 * saves the change either through a UnitOfWork or directly. getFreeNumbers and isFull report what
 * is left, working from the same fields.
 */
package com.db.entities;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.ascobjects.UnitOfWork;
import com.selbeto.ascora.sync.GsonSing;

import java.util.Date;

public class EntityNumberBook {

    private String entityNumberBookID;

    private Integer bookType;

    private Integer lastUsedNumber;

    private Integer startNumber;

    private Integer endNumber;

    private String issuedToDevice;

    private Date issuedOn;

    private Boolean archived;

    /**
     * Full constructor; its parameter order matches the column ordinals that
     * EntityNumberBookDao.readEntity passes in.
     */
    public EntityNumberBook(String entityNumberBookID, Integer bookType, Integer lastUsedNumber, Integer startNumber, Integer endNumber, String issuedToDevice, Date issuedOn, Boolean archived) {
        this.entityNumberBookID = entityNumberBookID;
        this.bookType = bookType;
        this.lastUsedNumber = lastUsedNumber;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.issuedToDevice = issuedToDevice;
        this.issuedOn = issuedOn;
        this.archived = archived;
    }

    public EntityNumberBook() {
    }

    public EntityNumberBook(String entityNumberBookID) {
        this.entityNumberBookID = entityNumberBookID;
    }

    public String getEntityNumberBookID() {
        return entityNumberBookID;
    }

    public void setEntityNumberBookID(String entityNumberBookID) {
        this.entityNumberBookID = entityNumberBookID;
    }

    public Integer getBookType() {
        return bookType;
    }

    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }

    public Integer getLastUsedNumber() {
        return lastUsedNumber;
    }

    public void setLastUsedNumber(Integer lastUsedNumber) {
        this.lastUsedNumber = lastUsedNumber;
    }

    public Integer getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(Integer startNumber) {
        this.startNumber = startNumber;
    }

    public Integer getEndNumber() {
        return endNumber;
    }

    public void setEndNumber(Integer endNumber) {
        this.endNumber = endNumber;
    }

    public String getIssuedToDevice() {
        return issuedToDevice;
    }

    public void setIssuedToDevice(String issuedToDevice) {
        this.issuedToDevice = issuedToDevice;
    }

    public Date getIssuedOn() {
        return issuedOn;
    }

    public void setIssuedOn(Date issuedOn) {
        this.issuedOn = issuedOn;
    }

    public Boolean getArchived() {
        return archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    /**
     * synchronized makes the checks and the increment a single step per instance, so two threads
     * sharing this object cannot both take the last number. endNumber is inclusive: with start 1,
     * end 100 and last 99 the counter becomes 100 and the call returns true, and the next call
     * sees 100 >= 100 and returns false.
     */
    public synchronized boolean incrementNumber(UnitOfWork uow) {
        // startNumber is only checked for null here; the range test below uses lastUsedNumber and
        // endNumber alone.
        if (lastUsedNumber == null || getEndNumber() == null || getStartNumber() == null) {
            // Logs the whole book as JSON and discards any exception thrown by logging, so a
            // failing log cannot stop the false return.
            try {
                AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.ERROR, "ENTITY_NUMBER_BOOK", GsonSing.inst().toJson(this, EntityNumberBook.class));
            } catch (Exception ex) {

            }
            return false;
        }

        if (lastUsedNumber.compareTo(this.getEndNumber()) >= 0) {
            AscoraApp.getLogApi().logError(AscoraApp.getAppContext(), LogCategory.APPLICATION, LogType.WARNING, "ENTITY_NUMBER_BOOK", "No more number to use for :" + this.getBookType());
            return false;
        }

        // This changes only the object in memory; the lines below decide whether the database sees
        // it now or through uow.
        lastUsedNumber++;

        // With a UnitOfWork the UPDATE is queued there rather than written here; without one the
        // row is updated at once through the session's DAO.
        if (uow != null)
            uow.addToWork(this, UnitOfWork.WorkType.UPDATE);
        else
            AscoraApp.getDaoSession().getEntityNumberBookDao().update(this);
        return true;
    }


    /**
     * Counts from lastUsedNumber, not startNumber. End 100 and last used 95 gives 5. A last used
     * number above the end, or a missing end or last used number, gives 0.
     */
    public Integer getFreeNumbers() {
        if (getEndNumber() == null || getLastUsedNumber() == null)
            return 0;
        Integer freeNumber = getEndNumber() - getLastUsedNumber();
        return freeNumber > 0 ? freeNumber : 0;
    }

    /**
     * With no end or last used number, getFreeNumbers gives 0, so such a book also counts as full;
     * end 100 and last 99 leaves 1, so that book is not full.
     */
    public boolean isFull() {
        return getFreeNumbers() < 1;
    }

    /**
     * Removes this book's row, located by its entityNumberBookID, through the session's DAO.
     */
    public void delete() {
        AscoraApp.getDaoSession().getEntityNumberBookDao().delete(this);
    }
}
