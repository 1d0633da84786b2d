/*
 * Holds one attachment's metadata and optional bytes, and can expose its stored content as a
 * content Uri. getUriFromFile resolves a per-ID cache path with getCacheFile, which rejects names
 * that escape it. If the file is missing, generateFile writes the bytes fetched by ID from the
 * attachment API, and FileProvider then builds the Uri. Name helpers derive a display name without
 * extension, a save name made of ID plus extension, and a name with characters such as / and :
 * removed.
 */
package com.db.entities;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.db_helpers.BinaryDataTypeEnum;
import com.selbeto.ascora.jobs.attachment.AscAttachment;
import com.selbeto.ascora.utils.AscUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class BinaryData extends AscAttachment {

    /**
     * Changed only through setIsChecked; no constructor sets it, so it starts false.
     */
    private boolean isChecked;
    private boolean isNewlyCreated;

    /**
     * Sets every stored field positionally; isChecked and isNewlyCreated stay false, and the byte
     * array is kept as given.
     */
    public BinaryData(String binaryDataID, byte[] binaryData, String binaryDataName, Integer binaryDataType, String fileType, Integer binaryDataSizeBytes, String entityOwnerID, String entityOwnerType, Boolean archived, Date archivedOn, Date createdOn, Boolean uploadRequired, Boolean downloadRequired, Boolean isSyncedWithServer, String lastModifiedByUser, Date lastSyncDataTime, Date localModifiedOn, Boolean confidential, String thumbnail) {
        this.binaryDataID = binaryDataID;
        this.binaryData = binaryData;
        this.binaryDataName = binaryDataName;
        this.binaryDataType = binaryDataType;
        this.fileType = fileType;
        this.binaryDataSizeBytes = binaryDataSizeBytes;
        this.entityOwnerID = entityOwnerID;
        this.entityOwnerType = entityOwnerType;
        this.archived = archived;
        this.archivedOn = archivedOn;
        this.createdOn = createdOn;
        this.uploadRequired = uploadRequired;
        this.downloadRequired = downloadRequired;
        this.isSyncedWithServer = isSyncedWithServer;
        this.lastModifiedByUser = lastModifiedByUser;
        this.lastSyncDataTime = lastSyncDataTime;
        this.localModifiedOn = localModifiedOn;
        this.confidential = confidential;
        this.thumbnail = thumbnail;
    }

    public BinaryData() {

    }


    /**
     * Only the ID is set and every other field stays null, so e.g. getDisplayBinaryDataName
     * returns "" and isUploadRequired returns false.
     */
    public BinaryData(String binaryID) {
        this.binaryDataID = binaryID;
    }

    /**
     * Bytes held on the entity; getUriFromFile does not read them but fetches the content by ID
     * from the attachment API.
     */
    private byte[] binaryData;

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Writes the cached copy first when it is missing; any exception, including a rejected name,
     * is logged and yields null.
     */
    public Uri getUriFromFile() {
        try {
            File file = getCacheFile();
            if (!file.exists()) {
                generateFile();
            }
            // The authority is the package name plus ".provider", which has to match a
            // FileProvider declared for the app.
            return FileProvider.getUriForFile(AscoraApp.getAppContext(), AscoraApp.getAppContext().getPackageName() + ".provider", file);

        } catch (Exception e) {

            LogAsc.d(e.getMessage());
            return null;
        }
    }


    /**
     * Returns the stored name, or "" when AscUtils.isBlank reports it blank.
     */
    private String getFileNameWithExtension() {
        try {

            if (!AscUtils.isBlank(binaryDataName)) {
                return binaryDataName;
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
        return "";
    }

    // Resolves the cache file for this attachment inside the cache directory
    private File getCacheFile() throws IOException {
        // Both paths are made canonical so that ".", ".." and symbolic links are resolved before
        // comparing. A name such as "../x" resolves outside the directory and is rejected.
        // Each attachment gets its own subdirectory named by its ID, so equal names do not collide.
        // They sit under "Named", because the ID alone already names the file of stored bytes.
        File base = new File(AscoraApp.getAttachmentApi().getBinaryByteDataCacheDirectory(), "");
        // One directory per ID under Named, e.g. ID "7" and name "plan.pdf" give
        // <cache>/Named/7/plan.pdf; a null ID gives a directory named "null".
        File dir = new File(new File(base, "Named"), String.valueOf(binaryDataID));
        File file = new File(dir, getFileNameWithExtension());
        String basePath = base.getCanonicalPath();
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling directory such as "cache2" does not pass as
        // inside "cache". With an empty name the file resolves to its subdirectory itself, which
        // lacks the trailing separator, so it is rejected as well.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        String dirPrefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // Both checks are needed: the first keeps the ID directory under the cache, the second
        // keeps the file inside its own ID directory, so "../8/x" fails although it still lands
        // under the cache.
        if (!dirPath.startsWith(prefix) || !filePath.startsWith(dirPrefix)) {
            throw new IOException("Invalid attachment file name");
        }
        return file;
    }

    // Writes the stored attachment bytes to the cache file if it is not there yet
    private void generateFile() {
        // Errors while resolving the path are logged and swallowed, so callers see a failure only
        // as an absent file.
        try {
            File file = getCacheFile();
            // An existing file is reused as it is, without comparing it to the stored bytes.
            if (file.exists()) {
                return;
            }
            // Creates Named and the per-ID directory on first use, since FileOutputStream cannot
            // create missing parent directories.
            file.getParentFile().mkdirs();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(AscoraApp.getAttachmentApi().getBinaryDataFromFile(binaryDataID));
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
                // A partly written or empty file is removed so that the exists checks do not later
                // treat it as a complete copy.
                file.delete();
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
    }

    public boolean isNewlyCreated() {
        return isNewlyCreated;
    }

    public void setIsNewlyCreated(boolean isNewlyCreated) {
        this.isNewlyCreated = isNewlyCreated;
    }

    /**
     * Drops only the last extension: "report.v2.pdf" gives "report.v2", ".env" gives "", and a
     * name without a dot is returned unchanged.
     */
    public String getDisplayBinaryDataName() {
        String name = getBinaryDataName();
        if (name == null) {
            return "";
        }
        try {
            if (name.contains(".")) {
                return name.substring(0, name.lastIndexOf("."));
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
        return name;
    }

    /**
     * Joins the ID and the last extension, e.g. ID "a1" with "scan.jpg" gives "a1.jpg"; a name
     * without a dot, or a null name, gives "".
     */
    public String getBinaryDataSaveName() {
        String name = getBinaryDataName();
        String saveName = "";
        if (name == null) {
            return "";
        }
        try {
            if (name.contains(".")) {
                saveName = getBinaryDataID() + name.substring(name.lastIndexOf("."));
            }
        } catch (Exception e) {
            LogAsc.d(e.getMessage());
        }
        return saveName;
    }

    /**
     * The stored type decides whenever it is present; only when it is null does the sanitized name
     * count, and contains matches "signature" case-sensitively.
     */
    public boolean isSignatureFile() {
        if (getBinaryDataType() != null) {
            return BinaryDataTypeEnum.fromInt(getBinaryDataType()) == BinaryDataTypeEnum.SIGNATURE;
        }
        if (AscUtils.isEmpty(getSafeBinaryDataName())) {
            return false;
        }
        return getSafeBinaryDataName().contains("signature");
    }

    /**
     * Null counts as false, unlike getUploadRequired, which returns the raw Boolean.
     */
    public boolean isUploadRequired() {
        return uploadRequired != null && uploadRequired;
    }

    private String binaryDataID;

    @Override
    public String getBinaryDataID() {
        return this.binaryDataID;
    }
    public void setBinaryDataID(String binaryDataID) {
        this.binaryDataID = binaryDataID;
    }

    private String binaryDataName;

    public String getBinaryDataName() {
        return this.binaryDataName;
    }

    public void setBinaryDataName(String binaryDataName) {
        this.binaryDataName = binaryDataName;
    }

    private Integer binaryDataType;

    public Integer getBinaryDataType() {
        return this.binaryDataType;
    }

    public void setBinaryDataType(Integer binaryDataType) {
        this.binaryDataType = binaryDataType;
    }

    private String fileType;

    @Override
    public String getFileType() {
        return this.fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    private Integer binaryDataSizeBytes;

    public Integer getBinaryDataSizeBytes() {
        return this.binaryDataSizeBytes;
    }

    public void setBinaryDataSizeBytes(Integer binaryDataSizeBytes) {
        this.binaryDataSizeBytes = binaryDataSizeBytes;
    }

    private String entityOwnerID;

    public String getEntityOwnerID() {
        return this.entityOwnerID;
    }

    public void setEntityOwnerID(String entityOwnerID) {
        this.entityOwnerID = entityOwnerID;
    }

    private String entityOwnerType;

    public String getEntityOwnerType() {
        return this.entityOwnerType;
    }

    public void setEntityOwnerType(String entityOwnerType) {
        this.entityOwnerType = entityOwnerType;
    }

    private Boolean archived;

    public Boolean getArchived() {
        return this.archived;
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    private Date archivedOn;

    public Date getArchivedOn() {
        return this.archivedOn;
    }

    public void setArchivedOn(Date archivedOn) {
        this.archivedOn = archivedOn;
    }

    private Date createdOn;

    public Date getCreatedOn() {
        return this.createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    private Boolean uploadRequired;

    public Boolean getUploadRequired() {
        return this.uploadRequired;
    }

    public void setUploadRequired(Boolean uploadRequired) {
        this.uploadRequired = uploadRequired;
    }

    private Boolean downloadRequired;

    public Boolean getDownloadRequired() {
        return this.downloadRequired;
    }

    public void setDownloadRequired(Boolean downloadRequired) {
        this.downloadRequired = downloadRequired;
    }

    private Boolean isSyncedWithServer;

    public Boolean getIsSyncedWithServer() {
        return this.isSyncedWithServer;
    }

    public void setIsSyncedWithServer(Boolean isSyncedWithServer) {
        this.isSyncedWithServer = isSyncedWithServer;
    }

    private String lastModifiedByUser;

    public String getLastModifiedByUser() {
        return this.lastModifiedByUser;
    }

    public void setLastModifiedByUser(String lastModifiedByUser) {
        this.lastModifiedByUser = lastModifiedByUser;
    }

    private Date lastSyncDataTime;

    public Date getLastSyncDataTime() {
        return this.lastSyncDataTime;
    }

    public void setLastSyncDataTime(Date lastSyncDataTime) {
        this.lastSyncDataTime = lastSyncDataTime;
    }

    private Date localModifiedOn;

    public Date getLocalModifiedOn() {
        return this.localModifiedOn;
    }

    public void setLocalModifiedOn(Date localModifiedOn) {
        this.localModifiedOn = localModifiedOn;
    }

    private Boolean confidential;

    public Boolean getConfidential() {
        return this.confidential;
    }

    public void setConfidential(Boolean confidential) {
        this.confidential = confidential;
    }

    private String thumbnail;

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the array itself, so changes made by the caller show up in this entity.
     */
    public byte[] getBinaryData() {
        return this.binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }



    /**
     * Removes every ? : " * | / \ < > from the name, e.g. "a/b:c.pdf" becomes "abc.pdf"; a null
     * name gives "", and dots are kept.
     */
    @Override
    public String getSafeBinaryDataName() {
        if (binaryDataName == null) {
            return "";
        }
        return binaryDataName.replaceAll("[?:\"*|/\\\\<>]", "");
    }

}
