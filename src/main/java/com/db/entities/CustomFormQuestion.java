/*
 * Holds one form question: its identity, display order, required flag, answer type, up to
 * twenty-five option strings, archive and sync bookkeeping, and the ID of the form that owns it.
 * The getters and setters store and return values as given, with no checks. After __setDaoSession
 * attaches a session, getCustomForm loads the owning form by customFormID on demand and caches it.
 * delete, refresh and update pass the entity to the bound DAO. All four of these throw
 * DaoException while the entity is detached. setCustomForm keeps the cached form object and
 * customFormID in step.
 */
package com.db.entities;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CUSTOM_FORM_QUESTION".
 */
public class CustomFormQuestion {

    /**
     * Primary key. It is the only value the one-argument constructor sets, and it is what the
     * bound DAO uses to find this row for refresh, update and delete.
     */
    private String customFormQuestionID;
    private String name;
    private Integer displayOrder;
    private String fieldCode;
    private String questionDescription;
    private Boolean isRequired;
    private Integer answerType;
    /**
     * option1 to option25 are independent slots, each read and written on its own. Nothing here
     * counts them, orders them or requires earlier slots to be filled before later ones.
     */
    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String option5;
    private String option6;
    private String option7;
    private String option8;
    private String option9;
    private String option10;
    private String option11;
    private String option12;
    private String option13;
    private String option14;
    private String option15;
    private String option16;
    private String option17;
    private String option18;
    private String option19;
    private String option20;
    private String option21;
    private String option22;
    private String option23;
    private String option24;
    private String option25;
    private Boolean hasComments;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;
    /**
     * Foreign key of the owning form. getCustomForm reads it as the lookup key, and setCustomForm
     * overwrites it with the ID of the form it is given.
     */
    private String customFormID;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CustomFormQuestionDao myDao;

    /**
     * Form object last loaded or set. It is only trusted while customForm__resolvedKey still
     * matches customFormID.
     */
    private CustomForm customForm;
    /**
     * Key that the cached customForm belongs to. It starts as null, so the first getCustomForm
     * call always queries.
     */
    private transient String customForm__resolvedKey;

    /**
     * Leaves every field null, including the Boolean and Integer wrappers, so callers that unbox
     * values such as getIsRequired() must check for null first.
     */
    public CustomFormQuestion() {
    }

    public CustomFormQuestion(String customFormQuestionID) {
        this.customFormQuestionID = customFormQuestionID;
    }

    /**
     * Takes all 39 columns in field declaration order, so arguments are bound by position. It
     * leaves the session and the relation cache empty, so the entity stays detached until
     * __setDaoSession is called.
     */
    public CustomFormQuestion(String customFormQuestionID, String name, Integer displayOrder, String fieldCode, String questionDescription, Boolean isRequired, Integer answerType, String option1, String option2, String option3, String option4, String option5, String option6, String option7, String option8, String option9, String option10, String option11, String option12, String option13, String option14, String option15, String option16, String option17, String option18, String option19, String option20, String option21, String option22, String option23, String option24, String option25, Boolean hasComments, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String customFormID) {
        this.customFormQuestionID = customFormQuestionID;
        this.name = name;
        this.displayOrder = displayOrder;
        this.fieldCode = fieldCode;
        this.questionDescription = questionDescription;
        this.isRequired = isRequired;
        this.answerType = answerType;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.option9 = option9;
        this.option10 = option10;
        this.option11 = option11;
        this.option12 = option12;
        this.option13 = option13;
        this.option14 = option14;
        this.option15 = option15;
        this.option16 = option16;
        this.option17 = option17;
        this.option18 = option18;
        this.option19 = option19;
        this.option20 = option20;
        this.option21 = option21;
        this.option22 = option22;
        this.option23 = option23;
        this.option24 = option24;
        this.option25 = option25;
        this.hasComments = hasComments;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.customFormID = customFormID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both the session and myDao become null, and every
        // relation lookup and active operation will then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCustomFormQuestionDao() : null;
    }

    public String getCustomFormQuestionID() {
        return customFormQuestionID;
    }

    /**
     * This does not clear the cached form or its key, because the entity holds nothing else to
     * refresh.
     */
    public void setCustomFormQuestionID(String customFormQuestionID) {
        this.customFormQuestionID = customFormQuestionID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public Integer getAnswerType() {
        return answerType;
    }

    public void setAnswerType(Integer answerType) {
        this.answerType = answerType;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getOption5() {
        return option5;
    }

    public void setOption5(String option5) {
        this.option5 = option5;
    }

    public String getOption6() {
        return option6;
    }

    public void setOption6(String option6) {
        this.option6 = option6;
    }

    public String getOption7() {
        return option7;
    }

    public void setOption7(String option7) {
        this.option7 = option7;
    }

    public String getOption8() {
        return option8;
    }

    public void setOption8(String option8) {
        this.option8 = option8;
    }

    public String getOption9() {
        return option9;
    }

    public void setOption9(String option9) {
        this.option9 = option9;
    }

    public String getOption10() {
        return option10;
    }

    public void setOption10(String option10) {
        this.option10 = option10;
    }

    public String getOption11() {
        return option11;
    }

    public void setOption11(String option11) {
        this.option11 = option11;
    }

    public String getOption12() {
        return option12;
    }

    public void setOption12(String option12) {
        this.option12 = option12;
    }

    public String getOption13() {
        return option13;
    }

    public void setOption13(String option13) {
        this.option13 = option13;
    }

    public String getOption14() {
        return option14;
    }

    public void setOption14(String option14) {
        this.option14 = option14;
    }

    public String getOption15() {
        return option15;
    }

    public void setOption15(String option15) {
        this.option15 = option15;
    }

    public String getOption16() {
        return option16;
    }

    public void setOption16(String option16) {
        this.option16 = option16;
    }

    public String getOption17() {
        return option17;
    }

    public void setOption17(String option17) {
        this.option17 = option17;
    }

    public String getOption18() {
        return option18;
    }

    public void setOption18(String option18) {
        this.option18 = option18;
    }

    public String getOption19() {
        return option19;
    }

    public void setOption19(String option19) {
        this.option19 = option19;
    }

    public String getOption20() {
        return option20;
    }

    public void setOption20(String option20) {
        this.option20 = option20;
    }

    public String getOption21() {
        return option21;
    }

    public void setOption21(String option21) {
        this.option21 = option21;
    }

    public String getOption22() {
        return option22;
    }

    public void setOption22(String option22) {
        this.option22 = option22;
    }

    public String getOption23() {
        return option23;
    }

    public void setOption23(String option23) {
        this.option23 = option23;
    }

    public String getOption24() {
        return option24;
    }

    public void setOption24(String option24) {
        this.option24 = option24;
    }

    public String getOption25() {
        return option25;
    }

    public void setOption25(String option25) {
        this.option25 = option25;
    }

    public Boolean getHasComments() {
        return hasComments;
    }

    public void setHasComments(Boolean hasComments) {
        this.hasComments = hasComments;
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

    public String getLastModifiedByUser() {
        return lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    public Date getLocalModifiedOn() {
        return localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    public Boolean getIsSyncedWithServer() {
        return isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    public String getCustomFormID() {
        return customFormID;
    }

    /**
     * Changing the key here leaves the cached customForm in place. The next getCustomForm notices
     * the new key and reloads.
     */
    public void setCustomFormID(String customFormID) {
        this.customFormID = customFormID;
    }

    /** To-one relationship, resolved on first access. */
    public CustomForm getCustomForm() {
        // The key is copied into a local first, so the lookup and the recorded key use the same
        // value even if the field changes during the call.
        String __key = this.customFormID;
        // The resolved key and the current key are compared by reference with !=, not with equals.
        // Example: with "F1" already resolved, calling setCustomFormID("F2") makes the references
        // differ, so the next call queries for "F2". An equal string held in a different instance
        // also causes a fresh load.
        if (customForm__resolvedKey == null || customForm__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // The check happens only when a load is needed. A detached entity whose cache still
            // matches returns the cached form without throwing.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CustomFormDao targetDao = daoSession.getCustomFormDao();
            // The query runs outside the lock, so concurrent callers may each load the same row.
            CustomForm customFormNew = targetDao.load(__key);
            // The lock makes sure the form object and its key are written as one pair.
            synchronized (this) {
                customForm = customFormNew;
                customForm__resolvedKey = __key;
            }
        }
        return customForm;
    }

    public void setCustomForm(CustomForm customForm) {
        synchronized (this) {
            this.customForm = customForm;
            // Passing null clears customFormID. Otherwise the key is taken from the given form, so
            // the ID field and the cached object always agree after this call.
            customFormID = customForm == null ? null : customForm.getCustomFormID();
            // Recording the key here lets a later getCustomForm return the given object without a
            // query, as long as customFormID is not changed.
            customForm__resolvedKey = customFormID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity built with any constructor must be
        // attached before it can be deleted.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Refresh reloads the row using this entity's key and overwrites its fields, so it needs
        // the same attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // update writes the current field values to the row that matches customFormQuestionID
        // through the bound DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
