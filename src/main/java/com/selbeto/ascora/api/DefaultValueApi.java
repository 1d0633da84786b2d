/*
 * Reads company-wide defaults stored as MetaData rows and turns them into typed values for other
 * APIs. Most getters go through getMetaData. It finds the first non-archived row that has the
 * default meta type and the given key. The caller then either resolves the stored id through
 * another API or falls back to a fixed value when no row exists. The geofence and job-type-colour
 * getters instead query by key alone, without the meta type filter, and accept only a single
 * matching row. The instance keeps no state, so each metadata-backed getter queries the DAO
 * session afresh.
 */
package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.db_helpers.MetaDataEnum;
import com.selbeto.ascora.db_helpers.PricingMethodEnum;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CalloutFee;
import com.db.entities.JobType;
import com.db.entities.MetaData;
import com.db.entities.MetaDataDao;
import com.db.entities.SupplyCategory;

import java.util.List;

public class DefaultValueApi {

    /**
     * Resolves the id stored under the write-in supply category key. It returns null when the key
     * is unset; otherwise it returns whatever the supply category API gives back for that id.
     */
    public SupplyCategory getDefaultSupplyCategory() {
        MetaData metaData = getMetaData(MetaDataEnum.DEFAULT_WRITE_IN_SUPPLY_CATEGORY_ID.toString());

        if (metaData == null) {
            return null;
        } else {
            String id = metaData.getMetaValueUpper();
            return AscoraApp.getSupplyCategoryApi().getSupplyCategory(id);
        }
    }

    public CalloutFee getDefaultCalloutFee() {
        MetaData metaData = getMetaData(MetaDataEnum.DEFAULT_CALLOUT_FEE_KEY.toString());

        if (metaData == null) {
            return null;
        } else {
            String id = metaData.getMetaValueUpper();
            return AscoraApp.getCalloutApi().getCallOutFee(id);
        }
    }

    /**
     * A job type that is missing, archived, or has a null archived flag all give null, so callers
     * never receive an archived default.
     */
    public JobType getDefaultJobType() {
        MetaData metaData = getMetaData(MetaDataEnum.DEFAULT_JOB_TYPE_KEY.toString());

        if (metaData == null) {
            return null;
        } else {
            String id = metaData.getMetaValueUpper();
            JobType jobType = AscoraApp.getJobTypeApi().getJobType(id);

            if (jobType == null || jobType.getArchived() == null || jobType.getArchived()) {
                return null;
            } else {
                return jobType;
            }
        }
    }

    /**
     * A missing row gives an empty string, so the prefix can be concatenated straight onto a
     * number; for example, no quote prefix row makes quote 42 check as "42". Unlike the other
     * getters, this one reads getMetaValue rather than getMetaValueUpper.
     */
    private String getPrefix(MetaDataEnum metaDataEnum) {
        MetaData metaData = getMetaData(metaDataEnum.toString());

        if (metaData == null) {
            return "";
        } else {
            return metaData.getMetaValue();
        }
    }

    public String getQuotePrefix() {
        return getPrefix(MetaDataEnum.QUOTE_PREFIX);
    }

    public String getJobPrefix() {
        return getPrefix(MetaDataEnum.JOB_PREFIX);
    }

    public String getPurchaseOrderPrefix() {
        return getPrefix(MetaDataEnum.PURCHASE_ORDER_PREFIX);
    }

    public String getInvoicePrefix() {
        return getPrefix(MetaDataEnum.INVOICE_PREFIX);
    }

    public String getTransferOrderPrefix() {
        return getPrefix(MetaDataEnum.TRANSFER_ORDER_PREFIX);
    }

    /**
     * Time and materials is the fallback when no row exists. A stored value that Integer.valueOf
     * cannot parse throws NumberFormatException, and this method does not catch it.
     */
    public PricingMethodEnum getDefaultJobPricingMethod() {
        MetaData metaData = getMetaData(MetaDataEnum.DEFAULT_JOB_PRICING_METHOD_KEY.toString());

        if (metaData == null) {
            return PricingMethodEnum.TIME_AND_MATERIALS;
        } else {
            return PricingMethodEnum.fromInt(Integer.valueOf(metaData.getMetaValueUpper()));
        }
    }

    /**
     * A missing row and any exception, from the query or the parse, both give 15 minutes. A stored
     * zero or negative value is returned unchanged.
     */
    public int getLabourChargeIntervalMinutes() {
        try {
            MetaData metaData = getMetaData(MetaDataEnum.LABOUR_CHARGE_INTERVAL_MINUTES.toString());

            if (metaData == null) {
                return 15;
            } else {
                int interval = Integer.parseInt(metaData.getMetaValueUpper());
                return interval;
            }
        } catch (Exception e) {
            return 15;
        }
    }

    /**
     * The format comes back as the stored string, not a number. "0" is returned both for a missing
     * row and for any exception.
     */
    public String getDefaultInvoiceFormat() {
        try {
            MetaData metaData = getMetaData(MetaDataEnum.DEFAULT_INVOICE_FORMAT.toString());

            if (metaData == null) {
                return "0";
            } else  {
                return metaData.getMetaValueUpper();
            }
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Constant result; no metadata is consulted.
     */
    public int getUseDescriptionInsteadOfWorkUndertaken()  {
        return -1;
    }

    /**
     * With limit(1) and no ordering, several rows sharing a key yield whichever one the database
     * returns first. No match gives null rather than an empty result.
     */
    private MetaData getMetaData(String id) {
        List<MetaData> metaData = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.Archived.eq(false),
                        MetaDataDao.Properties.MetaType.eq(MetaDataEnum.DEFAULT_META_TYPE.toString()),
                        MetaDataDao.Properties.MetaKey.eq(id))
                .limit(1)
                .list();

        if (metaData.size() == 0) {
            return null;
        } else {
            return metaData.get(0);
        }
    }

    /**
     * Zero matching rows or more than one both give 100. A blank value also gives 100, and a parse
     * failure is logged and gives 100.
     */
    public int geofenceRadiusInMetres() {
        List<MetaData> metaData = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.Archived.eq(false),
                        MetaDataDao.Properties.MetaKey.eq(MetaDataEnum.GEOFENCE_RADIUS_IN_METRES.toString()))
                .orderAsc(MetaDataDao.Properties.MetaValue)
                .list();

        if (metaData.size() == 1) {
            try {
                String radius = metaData.get(0).getMetaValueUpper();

                if (AscUtils.isBlank(radius)) {
                    return 100;
                } else {
                    int radiusInt = Integer.parseInt(radius);
                    // Parsed radii are clamped to a minimum of 50: "30" gives 50, "50" gives 50
                    // through the else branch, and "120" gives 120.
                    if (radiusInt > 50) {
                        return radiusInt;
                    } else {
                        return 50;
                    }
                }
            } catch (Exception e) {
                LogAsc.d(e.getMessage());
                return 100;
            }
        } else {
            return 100;
        }

    }

    /**
     * Uses the same single-row rule as the geofence radius. Boolean.parseBoolean is true only for
     * "true" in any case, so any other text, or a null value, gives false, as do zero or several
     * rows.
     */
    public boolean getUseJobTypeColours() {
        List<MetaData> metaData = AscoraApp.getDaoSession().getMetaDataDao().queryBuilder()
                .where(MetaDataDao.Properties.Archived.eq(false),
                        MetaDataDao.Properties.MetaKey.eq(MetaDataEnum.USE_JOB_TYPE_COLOURS_ON_APPS.toString()))
                .orderAsc(MetaDataDao.Properties.MetaValue)
                .list();

        if (metaData.size() == 1) {
            String flag = metaData.get(0).getMetaValueUpper();

            return Boolean.parseBoolean(flag);
        } else {
            return false;
        }

    }

    /**
     * The prefix is fixed rather than read from metadata, so stock receipt 12 is checked as
     * "SR12".
     */
    public String getStockReceiptPrefix() {
        return "SR";
    }

}
