/*
 * Holds one answer on a completed form: its question's text and type, up to 25 option labels each
 * with a selected flag, the answer value, comments and archive and sync fields, plus unstored
 * fields for validation and a pending photo or signature. Once a DaoSession is attached,
 * getCompletedForm loads and caches the owning form by completedFormID, and delete, refresh and
 * update forward to this entity's DAO. updateCheckedStatus derives isChecked from isRequired,
 * answerValue and the option flags. answerValue comes in several formats told apart by content
 * (blank, a signature's JSON object, a binary data ID, or older inline Base64 image text), and
 * doesNotContainOldBinaryData, getPreview and the signature helpers decide among them.
 */
package com.db.entities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.sync.GsonSing;

import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity mapped to table "COMPLETED_FORM_ANSWER".
 */
public class CompletedFormAnswer {

    private String completedFormAnswerID;
    private String name;
    private Integer displayOrder;
    private String fieldCode;
    private String questionDescription;
    private Boolean isRequired;
    /**
     * Raw question type number; getAnswerTypeEnum maps it to CustomFormAnswerType.
     */
    private Integer answerType;
    /**
     * option1 to option25 are the labels of a choice question, each paired with the
     * optionNSelected flag of the same number; hasAnswer looks only at the flags, never at the
     * labels.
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
    private Boolean option1Selected;
    private Boolean option2Selected;
    private Boolean option3Selected;
    private Boolean option4Selected;
    private Boolean option5Selected;
    private Boolean option6Selected;
    private Boolean option7Selected;
    private Boolean option8Selected;
    private Boolean option9Selected;
    private Boolean option10Selected;
    private Boolean option11Selected;
    private Boolean option12Selected;
    private Boolean option13Selected;
    private Boolean option14Selected;
    private Boolean option15Selected;
    private Boolean option16Selected;
    private Boolean option17Selected;
    private Boolean option18Selected;
    private Boolean option19Selected;
    private Boolean option20Selected;
    private Boolean option21Selected;
    private Boolean option22Selected;
    private Boolean option23Selected;
    private Boolean option24Selected;
    private Boolean option25Selected;
    /**
     * One column carries every answer format, so code that reads it must first tell the format
     * apart, as doesNotContainOldBinaryData and signatureValue do.
     */
    private String answerValue;
    private String comments;
    private Boolean archived;
    private Date archivedOn;
    private String lastModifiedByUser;
    private Date localModifiedOn;
    private Boolean isSyncedWithServer;
    /**
     * Key of the owning form; getCompletedForm loads by it and setCompletedForm keeps it in step
     * with the cached object.
     */
    private String completedFormID;

    /**
     * Not stored: whether the answer currently satisfies its question (see updateCheckedStatus).
     */
    private boolean isChecked;

    /**
     * Not stored: a new photo or signature and its signer, held until the form is saved.
     */
    private String tempBinaryDataID;
    /**
     * No method of this class copies the temp fields into answerValue; storing them takes calls to
     * setAnswerBinaryDataID, setAnswerSignedOffBy and setAnswerSignedOffOn.
     */
    private String tempSignedOffBy;
    private Date tempSignedOffOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CompletedFormAnswerDao myDao;

    /**
     * Cached owning form, valid only while completedForm__resolvedKey matches completedFormID.
     */
    private CompletedForm completedForm;
    /**
     * The key the cached form was loaded for; null means nothing is resolved yet, which forces a
     * load on the next access.
     */
    private transient String completedForm__resolvedKey;

    /**
     * All fields stay null and isChecked false; the entity is detached until __setDaoSession gives
     * it a session.
     */
    public CompletedFormAnswer() {
    }

    public CompletedFormAnswer(String completedFormAnswerID) {
        this.completedFormAnswerID = completedFormAnswerID;
    }

    /**
     * Arguments follow the table's column order, which the DAO's readEntity relies on;
     * completedFormID comes last.
     */
    public CompletedFormAnswer(String completedFormAnswerID, String name, Integer displayOrder, String fieldCode, String questionDescription, Boolean isRequired, Integer answerType, String option1, String option2, String option3, String option4, String option5, String option6, String option7, String option8, String option9, String option10, String option11, String option12, String option13, String option14, String option15, String option16, String option17, String option18, String option19, String option20, String option21, String option22, String option23, String option24, String option25, Boolean hasComments, Boolean option1Selected, Boolean option2Selected, Boolean option3Selected, Boolean option4Selected, Boolean option5Selected, Boolean option6Selected, Boolean option7Selected, Boolean option8Selected, Boolean option9Selected, Boolean option10Selected, Boolean option11Selected, Boolean option12Selected, Boolean option13Selected, Boolean option14Selected, Boolean option15Selected, Boolean option16Selected, Boolean option17Selected, Boolean option18Selected, Boolean option19Selected, Boolean option20Selected, Boolean option21Selected, Boolean option22Selected, Boolean option23Selected, Boolean option24Selected, Boolean option25Selected, String answerValue, String comments, Boolean archived, Date archivedOn, String lastModifiedByUser, Date localModifiedOn, Boolean isSyncedWithServer, String completedFormID) {
        this.completedFormAnswerID = completedFormAnswerID;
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
        this.option1Selected = option1Selected;
        this.option2Selected = option2Selected;
        this.option3Selected = option3Selected;
        this.option4Selected = option4Selected;
        this.option5Selected = option5Selected;
        this.option6Selected = option6Selected;
        this.option7Selected = option7Selected;
        this.option8Selected = option8Selected;
        this.option9Selected = option9Selected;
        this.option10Selected = option10Selected;
        this.option11Selected = option11Selected;
        this.option12Selected = option12Selected;
        this.option13Selected = option13Selected;
        this.option14Selected = option14Selected;
        this.option15Selected = option15Selected;
        this.option16Selected = option16Selected;
        this.option17Selected = option17Selected;
        this.option18Selected = option18Selected;
        this.option19Selected = option19Selected;
        this.option20Selected = option20Selected;
        this.option21Selected = option21Selected;
        this.option22Selected = option22Selected;
        this.option23Selected = option23Selected;
        this.option24Selected = option24Selected;
        this.option25Selected = option25Selected;
        this.answerValue = answerValue;
        this.comments = comments;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.lastModifiedByUser = lastModifiedByUser;
        this.localModifiedOn = localModifiedOn;
        this.isSyncedWithServer = isSyncedWithServer;
        this.completedFormID = completedFormID;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity: myDao becomes null, so delete, refresh, update and
        // getCompletedForm then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCompletedFormAnswerDao() : null;
    }

    public String getCompletedFormAnswerID() {
        return completedFormAnswerID;
    }

    public void setCompletedFormAnswerID(String completedFormAnswerID) {
        this.completedFormAnswerID = completedFormAnswerID;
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

    public Boolean getOption1Selected() {
        return option1Selected;
    }

    public void setOption1Selected(Boolean option1Selected) {
        this.option1Selected = option1Selected;
    }

    public Boolean getOption2Selected() {
        return option2Selected;
    }

    public void setOption2Selected(Boolean option2Selected) {
        this.option2Selected = option2Selected;
    }

    public Boolean getOption3Selected() {
        return option3Selected;
    }

    public void setOption3Selected(Boolean option3Selected) {
        this.option3Selected = option3Selected;
    }

    public Boolean getOption4Selected() {
        return option4Selected;
    }

    public void setOption4Selected(Boolean option4Selected) {
        this.option4Selected = option4Selected;
    }

    public Boolean getOption5Selected() {
        return option5Selected;
    }

    public void setOption5Selected(Boolean option5Selected) {
        this.option5Selected = option5Selected;
    }

    public Boolean getOption6Selected() {
        return option6Selected;
    }

    public void setOption6Selected(Boolean option6Selected) {
        this.option6Selected = option6Selected;
    }

    public Boolean getOption7Selected() {
        return option7Selected;
    }

    public void setOption7Selected(Boolean option7Selected) {
        this.option7Selected = option7Selected;
    }

    public Boolean getOption8Selected() {
        return option8Selected;
    }

    public void setOption8Selected(Boolean option8Selected) {
        this.option8Selected = option8Selected;
    }

    public Boolean getOption9Selected() {
        return option9Selected;
    }

    public void setOption9Selected(Boolean option9Selected) {
        this.option9Selected = option9Selected;
    }

    public Boolean getOption10Selected() {
        return option10Selected;
    }

    public void setOption10Selected(Boolean option10Selected) {
        this.option10Selected = option10Selected;
    }

    public Boolean getOption11Selected() {
        return option11Selected;
    }

    public void setOption11Selected(Boolean option11Selected) {
        this.option11Selected = option11Selected;
    }

    public Boolean getOption12Selected() {
        return option12Selected;
    }

    public void setOption12Selected(Boolean option12Selected) {
        this.option12Selected = option12Selected;
    }

    public Boolean getOption13Selected() {
        return option13Selected;
    }

    public void setOption13Selected(Boolean option13Selected) {
        this.option13Selected = option13Selected;
    }

    public Boolean getOption14Selected() {
        return option14Selected;
    }

    public void setOption14Selected(Boolean option14Selected) {
        this.option14Selected = option14Selected;
    }

    public Boolean getOption15Selected() {
        return option15Selected;
    }

    public void setOption15Selected(Boolean option15Selected) {
        this.option15Selected = option15Selected;
    }

    public Boolean getOption16Selected() {
        return option16Selected;
    }

    public void setOption16Selected(Boolean option16Selected) {
        this.option16Selected = option16Selected;
    }

    public Boolean getOption17Selected() {
        return option17Selected;
    }

    public void setOption17Selected(Boolean option17Selected) {
        this.option17Selected = option17Selected;
    }

    public Boolean getOption18Selected() {
        return option18Selected;
    }

    public void setOption18Selected(Boolean option18Selected) {
        this.option18Selected = option18Selected;
    }

    public Boolean getOption19Selected() {
        return option19Selected;
    }

    public void setOption19Selected(Boolean option19Selected) {
        this.option19Selected = option19Selected;
    }

    public Boolean getOption20Selected() {
        return option20Selected;
    }

    public void setOption20Selected(Boolean option20Selected) {
        this.option20Selected = option20Selected;
    }

    public Boolean getOption21Selected() {
        return option21Selected;
    }

    public void setOption21Selected(Boolean option21Selected) {
        this.option21Selected = option21Selected;
    }

    public Boolean getOption22Selected() {
        return option22Selected;
    }

    public void setOption22Selected(Boolean option22Selected) {
        this.option22Selected = option22Selected;
    }

    public Boolean getOption23Selected() {
        return option23Selected;
    }

    public void setOption23Selected(Boolean option23Selected) {
        this.option23Selected = option23Selected;
    }

    public Boolean getOption24Selected() {
        return option24Selected;
    }

    public void setOption24Selected(Boolean option24Selected) {
        this.option24Selected = option24Selected;
    }

    public Boolean getOption25Selected() {
        return option25Selected;
    }

    public void setOption25Selected(Boolean option25Selected) {
        this.option25Selected = option25Selected;
    }

    public String getAnswerValue() {
        return answerValue;
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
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

    public String getCompletedFormID() {
        return completedFormID;
    }

    public void setCompletedFormID(String completedFormID) {
        this.completedFormID = completedFormID;
    }

    /** To-one relationship, resolved on first access. */
    public CompletedForm getCompletedForm() {
        // Read once into a local so the check, the load and the cached key all use the same ID
        // even if the field changes meanwhile.
        String __key = this.completedFormID;
        // Loads when nothing has been resolved yet or the ID differs from the one last resolved;
        // e.g. after setCompletedFormID("B") replaces "A", the next call loads form B.
        if (completedForm__resolvedKey == null || completedForm__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            // A detached entity cannot resolve its form, even when completedFormID is null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CompletedFormDao targetDao = daoSession.getCompletedFormDao();
            // load returns null for a null or unknown ID; an unknown ID's null result is cached,
            // while a null ID leaves the resolved key null, so every call loads again.
            CompletedForm completedFormNew = targetDao.load(__key);
            // The form and the key it was loaded for are written as a pair under the same lock
            // that setCompletedForm uses.
            synchronized (this) {
                completedForm = completedFormNew;
                completedForm__resolvedKey = __key;
            }
        }
        return completedForm;
    }

    public void setCompletedForm(CompletedForm completedForm) {
        synchronized (this) {
            this.completedForm = completedForm;
            // Setting the form rewrites the foreign key and marks it resolved, so the next
            // getCompletedForm returns this object without a database load; null clears both.
            completedFormID = completedForm == null ? null : completedForm.getCompletedFormID();
            completedForm__resolvedKey = completedFormID;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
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
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The stored row replaces this instance's column fields, so edits not yet saved through
        // update are lost.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current column values to the row with this answer's completedFormAnswerID.
        myDao.update(this);
    }

    public CustomFormAnswerType getAnswerTypeEnum() {
        // A null type maps to Unknown without calling fromInt, which takes the value unboxed.
        return answerType == null ? CustomFormAnswerType.Unknown : CustomFormAnswerType.fromInt(answerType);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * An answer is checked when its question is not required, or when it has a value or a selected
     * option.
     */
    public void updateCheckedStatus() {
        // E.g. a required question whose answerValue is "   " and whose option flags are all null
        // or false is not checked; a question whose isRequired is null or false is checked
        // whatever its answer.
        setIsChecked(!Boolean.TRUE.equals(isRequired) || hasAnswer());
    }

    private boolean hasAnswer() {
        // Whitespace-only text counts as no answer, so a value of "   " falls through to the
        // option flags.
        if (answerValue != null && !answerValue.trim().isEmpty()) {
            return true;
        }
        // The 25 flags are gathered into one array so a single loop covers them all.
        Boolean[] selected = {option1Selected, option2Selected, option3Selected, option4Selected, option5Selected,
                option6Selected, option7Selected, option8Selected, option9Selected, option10Selected, option11Selected,
                option12Selected, option13Selected, option14Selected, option15Selected, option16Selected,
                option17Selected, option18Selected, option19Selected, option20Selected, option21Selected,
                option22Selected, option23Selected, option24Selected, option25Selected};
        for (Boolean option : selected) {
            // A null flag counts as not selected; the first true flag is enough.
            if (Boolean.TRUE.equals(option)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the value holds no binary data other than the answer's own, which a new photo or
     * signature replaces: true for a blank value, a signature's JSON object, or the ID of a photo
     * the answer took (stored with its completed form). False for the image an older version kept
     * inline as Base64 text, and for attachments picked from the job, which stay the job's.
     */
    public boolean doesNotContainOldBinaryData() {
        // Null becomes "" and surrounding whitespace is dropped, so a blank value takes the first
        // return.
        String value = answerValue == null ? "" : answerValue.trim();
        // A value starting with "{" is taken as a signature's JSON and accepted without a database
        // lookup.
        if (value.isEmpty() || value.startsWith("{")) {
            return true;
        }
        // Otherwise the value is looked up as a binary data key in the application's shared
        // session; a value matching no row, such as Base64 image text, gives null and so false.
        BinaryData binaryData = AscoraApp.getDaoSession().getBinaryDataDao().load(value);
        // The record must belong to this answer's form: a photo whose owner ID equals
        // completedFormID gives true, while one owned by the job gives false, as does any value
        // when completedFormID is null.
        return binaryData != null && completedFormID != null && completedFormID.equals(binaryData.getEntityOwnerID());
    }

    /**
     * The image an older version kept inline in the answer value, decoded; null for any other value.
     */
    public Bitmap getPreview() {
        // Screens before decoding: only Base64 letters, digits, +, /, = and whitespace pass, so
        // JSON fails at once. A key made only of letters and digits also passes, decodes to bytes
        // that are no image, and so returns null further on.
        if (answerValue == null || !answerValue.trim().matches("[A-Za-z0-9+/=\\s]+")) {
            return null;
        }
        byte[] bytes;
        try {
            // Base64.decode throws IllegalArgumentException on bad padding or length, which the
            // catch below turns into null.
            bytes = Base64.decode(answerValue.trim(), Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // not an inline image
            return null;
        }
        // decodeByteArray returns null when the bytes are in no image format it can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The binary data ID kept in a signature answer's JSON value, or null.
     */
    public String getAnswerBinaryID() {
        // optString with a null fallback gives null when the key is absent; a blank, non-JSON or
        // binary-ID value parses as an empty object and so also gives null.
        return signatureValue().optString(SIGNATURE_BINARY_DATA_ID, null);
    }

    public void setAnswerBinaryDataID(String binaryDataID) {
        // Each setter parses the current value, changes one key and writes the whole object back,
        // so the other signature keys are kept; a value that is not signature JSON is replaced by
        // a new object holding only this key.
        putSignatureValue(SIGNATURE_BINARY_DATA_ID, binaryDataID);
    }

    public void setAnswerSignedOffBy(String signedOffBy) {
        putSignatureValue(SIGNATURE_SIGNED_OFF_BY, signedOffBy);
    }

    public void setAnswerSignedOffOn(Date signedOffOn) {
        // The date is kept as text in the shared date format; a null date removes the key.
        putSignatureValue(SIGNATURE_SIGNED_OFF_ON, signedOffOn == null ? null : GsonSing.ASC_DATE_FORMAT.format(signedOffOn));
    }

    /**
     * Key names inside the signature JSON; answers already stored are read back by these exact
     * strings.
     */
    private static final String SIGNATURE_BINARY_DATA_ID = "binaryDataID";
    private static final String SIGNATURE_SIGNED_OFF_BY = "signedOffBy";
    private static final String SIGNATURE_SIGNED_OFF_ON = "signedOffOn";

    /**
     * The answer value read as a signature's JSON object; empty when the value is blank, old binary
     * data or not JSON.
     */
    private JSONObject signatureValue() {
        // doesNotContainOldBinaryData runs only for non-blank values, and it queries the database
        // when the value does not start with "{".
        if (answerValue != null && !answerValue.trim().isEmpty() && doesNotContainOldBinaryData()) {
            try {
                // A binary data ID owned by the form passes the check above but is not JSON, so
                // parsing fails here and an empty object is returned.
                return new JSONObject(answerValue);
            } catch (JSONException e) {
                // not a signature value
            }
        }
        return new JSONObject();
    }

    /**
     * Sets one key of the signature's JSON value; null removes it.
     */
    private void putSignatureValue(String key, String value) {
        JSONObject json = signatureValue();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // a String key and value are always accepted
        }
        // The object is always serialized anew, so a signature value loses its original spacing
        // and key order, and a photo ID or old Base64 value is overwritten by the JSON.
        answerValue = json.toString();
    }

    public String getTempBinaryDataID() {
        return tempBinaryDataID;
    }

    public void setTempBinaryDataID(String tempBinaryDataID) {
        this.tempBinaryDataID = tempBinaryDataID;
    }

    public String getTempSignedOffBy() {
        return tempSignedOffBy;
    }

    public void setTempSignedOffBy(String tempSignedOffBy) {
        this.tempSignedOffBy = tempSignedOffBy;
    }

    public Date getTempSignedOffOn() {
        return tempSignedOffOn;
    }

    public void setTempSignedOffOn(Date tempSignedOffOn) {
        this.tempSignedOffOn = tempSignedOffOn;
    }

}
