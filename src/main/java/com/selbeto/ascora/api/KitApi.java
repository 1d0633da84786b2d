/*
 * Reads, creates and prices kits stored through greenDAO. saveKit stamps the local modified time
 * and user and writes with insertOrReplace; createNewKit only builds an unsaved kit. updateKit,
 * run in the background through updateKitAsync, recalculates a kit's stored markup, total ex tax
 * and tax according to its pricing method, then saves it. getTotalSummaryForKit gathers labour,
 * supply and write-in totals. getAmountExTaxFromPricingLevel and updateKit combine these with
 * price level entities and AscCalc to produce amounts as plain decimal strings.
 */
package com.selbeto.ascora.api;

import android.os.AsyncTask;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.CostValueSummary;
import com.selbeto.ascora.ascobjects.PriceLevelEntity;
import com.selbeto.ascora.ascobjects.PriceLevelType;
import com.selbeto.ascora.ascobjects.SellAndCostPrice;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.InvoiceKit;
import com.db.entities.JobKit;
import com.db.entities.Kit;
import com.db.entities.KitDao;
import com.db.entities.KitSupply;
import com.db.entities.KitSupplyDao;
import com.db.entities.QuotationKit;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class KitApi {

    /**
     * Holds only the kit ID, so the kit is reloaded when the task runs and the update works on
     * whatever was saved by then.
     */
    private class UpdateKitAsync extends AsyncTask<Void, Void, Void> {
        String kitID;
        private UpdateKitAsync(String kitID) {
            this.kitID = kitID;
        }
        @Override
        protected Void doInBackground(Void... voids) {
            updateKit(kitID);
            return null;
        }
    }

    public interface KitListener {
        void onLoadSuccess(List<Kit> items);

        void onError(String message);
    }


    /**
     * All four lookups run even when an earlier one matches. The first non-null source wins in the
     * order kit, job kit, quotation kit, invoice kit, and null is returned when none match.
     */
    public String getTitleForKitForID(String kitID) {
        String title = null;

        Kit kit = getKit(kitID);
        JobKit jk = AscoraApp.getJobKitApi().getJobKit(kitID);
        QuotationKit qk = AscoraApp.getQuotationKitApi().getQuotationKit(kitID);
        InvoiceKit invk = AscoraApp.getInvoiceKitApi().getInvoiceKit(kitID);

        if (kit != null) {
            title = kit.getName();
        } else if (jk != null) {
            title = jk.getName();
        } else if (qk != null) {
            title = qk.getName();
        } else if (invk != null) {
            title = invk.getName();
        }
        return title;
    }


    public Kit getKit(String kitID) {
        return AscoraApp.getDaoSession().getKitDao().load(kitID);
    }

    /**
     * Nothing is written until saveKit is called with the returned kit.
     */
    public Kit createNewKit(String name) {
        Kit ac = createDefaultKit();
        ac.setName(name);
        return ac;
    }

    /**
     * insertOrReplace overwrites any row with the same kit ID, so this serves both new and edited
     * kits.
     */
    public void saveKit(Kit kit) {
        kit.setLocalModifiedOn(new Date());
        kit.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        KitDao kitDao = AscoraApp.getDaoSession().getKitDao();
        kitDao.insertOrReplace(kit);
    }

    /**
     * A null ID is ignored. execute() queues on AsyncTask's serial executor, so several requested
     * updates run one after another.
     */
    public void updateKitAsync(String kitID) {
        if (kitID != null) {
            new UpdateKitAsync(kitID).execute();
        }
    }

    /**
     * Returns 1 when the kit has no unarchived supplies. Otherwise it returns one past
     * safeGetDisplayOrder of the supply with the highest DisplayOrder.
     */
    public int getNextSupplyDisplayOrder(String kitID) {
        // Supplies with a null Archived value are excluded too. Descending order with limit 1
        // fetches only the top row, so a highest DisplayOrder of 4 gives 5.
        List<KitSupply> supplies = AscoraApp.getDaoSession().getKitSupplyDao().queryBuilder().where(KitSupplyDao.Properties.KitID.eq(kitID), KitSupplyDao.Properties.Archived.isNotNull(), KitSupplyDao.Properties.Archived.eq(false)).orderDesc(KitSupplyDao.Properties.DisplayOrder).limit(1).list();
        if (supplies.size() == 0) {
            return 1;
        } else {
            return supplies.get(0).safeGetDisplayOrder() + 1;
        }
    }

    /**
     * The listener travels as the task parameter and is stored in the field during doInBackground,
     * so that onPostExecute can call it on the main thread. The query runs on the thread pool
     * executor, in parallel with other tasks.
     */
    public void getKits(final KitListener listener) {
        new AsyncTask<KitListener, List<Kit>, List<Kit>>() {
            private KitListener kitListener;

            @Override
            protected List<Kit> doInBackground(KitListener... listener) {
                kitListener = listener[0];
                QueryBuilder<Kit> qb = AscoraApp.getDaoSession().getKitDao().queryBuilder();
                qb.where(KitDao.Properties.Archived.eq(false));
                qb.orderAsc(KitDao.Properties.Name);
                return qb.list();
            }

            @Override
            protected void onPostExecute(List<Kit> kits) {
                super.onPostExecute(kits);
                if (kits != null) {
                    kitListener.onLoadSuccess(kits);
                } else {
                    kitListener.onError("Could not load Kits. Please Try again.");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, listener);
    }


    /**
     * Each of the three parts is computed at the given price level by its own API.
     */
    public CostValueSummary getTotalSummaryForKit(String kitID, String priceLevelID) {
        CostValueSummary sum = new CostValueSummary();

        sum.setLabourCostValue(AscoraApp.getKitLabourApi().getTotalLabourItemValueAndCost(kitID, priceLevelID));
        sum.setSuppliesCostValue(AscoraApp.getKitSupplyApi().getTotalKitSupplyValueAndCost(kitID, priceLevelID));
        sum.setWriteInCostValue(AscoraApp.getWriteInApi().getTotalKitWriteInSupplyValueAndCost(kitID, priceLevelID));
        return sum;
    }


    /**
     * A price level entity for this kit and level overrides the kit's own markup; kit must be
     * non-null because its ID is read first.
     */
    public String getMarkupForPriceLevel(Kit kit, String priceLevelID) {
        PriceLevelEntity ple = AscoraApp.getPriceLevelApi().getPriceLevelEntity(kit.getKitID(), priceLevelID);
        if (ple != null) {
            return ple.getMarkup();
        } else {
            return kit.getMarkup();
        }
    }

    /**
     * @param kitPriceLevelID
     * @param kitID
     * @param priceAndCost    data model containing the sell price and cost price of the kit components
     * @return the price for the given price level, or the plain sell price if the kit has no entry for it
     */
    public String getPriceLevelValueForFixedPrice(String kitPriceLevelID, String kitID, SellAndCostPrice priceAndCost) {
        PriceLevelEntity priceLevelEntity = AscoraApp.getPriceLevelApi().getPriceLevelEntity(kitID, kitPriceLevelID);
        if (priceLevelEntity == null) {
            return getBasicPricingLevelValues(priceAndCost);
        } else {
            return getEntityPriceLevelValueFromKit(priceLevelEntity, priceAndCost);
        }
    }

    /**
     * The component summary at this price level is computed once up front, even for fixed-price
     * paths that do not read it.
     */
    public String getAmountExTaxFromPricingLevel(Kit kit, String kitPriceLevelID) {
        String amount;

        CostValueSummary summaryForKit =
                AscoraApp.getKitApi().getTotalSummaryForKit(kit.getKitID(), kitPriceLevelID);

        // Kits priced by component sell price take the components' total sell value at the level
        // and never consult the price level entity.
        if (kit.getKitPricingMethodEnum().equals(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS)) {
            amount = summaryForKit.getTotalValue().toPlainString();
        } else {
            PriceLevelEntity ple = AscoraApp.getPriceLevelApi().getPriceLevelEntity(kit.getKitID(), kitPriceLevelID);

            // For a fixed price with no entity, the kit's own sell price stands. A blank entity
            // markup means the entity stores a flat unit price. Otherwise the entity's markup
            // field is a markup rate on component cost or a discount rate off the kit's sell
            // price, depending on its type.
            if (kit.getKitPricingMethodEnum().equals(KitPricingMethodEnum.FIXED_PRICE)) {
                if (ple != null) {
                    if (AscUtils.isBlank(ple.getMarkup())) {
                        // stripTrailingZeros turns "10.00" into 1E+1, and toPlainString prints it
                        // as "10" rather than in exponent form.
                        amount = new AscDecimal(ple.getUnitPriceExTax()).stripTrailingZeros().toPlainString();
                    } else {
                        switch (ple.getPriceLevelTypeEnum()) {
                            case Markup:
                                amount =
                                        AscCalc.getMarkedUpSellAmount(summaryForKit.getTotalCost().toPlainString(),
                                                ple.getMarkup());
                                break;
                            case Discount:
                                amount =
                                        AscCalc.getDiscountedOnSellAmount(kit.getUnitSellPriceExTax(),
                                                ple.getMarkup());
                                break;
                            default:
                                amount = kit.getUnitSellPriceExTax();
                                break;
                        }
                    }
                } else {
                    amount = kit.getUnitSellPriceExTax();
                }
            } else {
                // Any other pricing method starts from component cost; with no entity, the kit's
                // own markup is applied to it.
                if (ple != null) {
                    if (AscUtils.isBlank(ple.getMarkup())) {
                        amount = new AscDecimal(ple.getUnitPriceExTax()).stripTrailingZeros().toPlainString();
                    } else {
                        switch (ple.getPriceLevelTypeEnum()) {
                            case Markup:
                                amount =
                                        AscCalc.getMarkedUpSellAmount(summaryForKit.getTotalCost().toPlainString(),
                                                ple.getMarkup());
                                break;
                            case Discount:
                                // The kit markup is applied to cost first, then the level's rate
                                // is taken off that sell amount as a discount.
                                amount =
                                        AscCalc.getDiscountedOnSellAmount(AscCalc.getMarkedUpSellAmount(summaryForKit.getTotalCost().toPlainString(),
                                                kit.getMarkup()),
                                                ple.getMarkup());
                                break;
                            default:
                                // Level types other than Markup and Discount fall back to the
                                // kit's own markup on cost, as when no entity exists.
                                amount = AscCalc.getMarkedUpSellAmount(summaryForKit.getTotalCost().toPlainString(),
                                        kit.getMarkup());
                                break;
                        }
                    }
                } else {
                    amount = AscCalc.getMarkedUpSellAmount(summaryForKit.getTotalCost().toPlainString(),
                            kit.getMarkup());
                }
            }

        }
        return amount;
    }


    private Kit createDefaultKit() {
        // Pricing method is stored as the enum ordinal, so reordering KitPricingMethodEnum would
        // change the meaning of saved kits. Totals and markup start at "0" until updateKit
        // recalculates them.
        Kit ac = new Kit(UUIDGenerator.generate());
        ac.setLastModifiedByUser(AscoraApp.getOrLoadUserId());
        ac.setLocalModifiedOn(new Date());
        ac.setArchived(false);
        ac.setTotalAmountExTax("0");
        ac.setTotalTax("0");
        ac.setMarkup("0");
        ac.setIsTaxable(true);
        ac.setPricingMethod(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS.ordinal());
        return ac;
    }


    /**
     * will do all the appropriate calculations for the kit and update the db
     *
     * @param kitID
     */
    private void updateKit(String kitID) {
        // Any exception skips the save, leaving the stored kit unchanged.
        try {
            Kit kit = getKit(kitID);

            if (kit != null) {

                // Pricing methods without a case here keep their stored totals; the kit is still
                // saved, which refreshes its modified time and user.
                switch (kit.getKitPricingMethodEnum()) {
                    case SELL_PRICE_OF_COMPONENTS: {
                        // Passes no price level. The markup is derived from the components' sell
                        // value against their cost rather than taken from the user.
                        CostValueSummary summary = getTotalSummaryForKit(kit.getKitID(), null);
                        String totalAmountExTax = summary.getTotalValue().toPlainString();

                        BigDecimal totalTax = AscCalc.countTotalTax(totalAmountExTax, true);


                        BigDecimal markup = AscCalc.countMarkup(new AscDecimal(totalAmountExTax), summary.getTotalCost());

                        // Unlike the two totals, the derived markup is saved without stripping
                        // trailing zeros.
                        kit.setMarkup(markup.toPlainString());
                        kit.setTotalAmountExTax(summary.getTotalValue().stripTrailingZeros().toPlainString());
                        kit.setTotalTax(totalTax.stripTrailingZeros().toPlainString());
                        break;
                    }
                    case MARKUP_ON_COST: {

                        BigDecimal totalCostExTax = getTotalSummaryForKit(kit.getKitID(), null).getTotalCost();
                        // The markup comes from getMarkupForPriceLevel with no level given, then
                        // the kit is re-stamped with it below.
                        BigDecimal markup = new AscDecimal(getMarkupForPriceLevel(kit, null));

                        // A zero markup skips AscCalc and leaves the total equal to the component
                        // cost; for example, cost 100 with markup 0 stores 100.
                        if (markup.compareTo(BigDecimal.ZERO) != 0) {
                            totalCostExTax = new AscDecimal(
                                    AscCalc.getMarkedUpSellAmount(totalCostExTax.toPlainString(), markup.toPlainString()));
                        }
                        BigDecimal totalTax = AscCalc.countTotalTax(totalCostExTax.toPlainString(), true);

                        kit.setMarkup(markup.stripTrailingZeros().toPlainString());
                        kit.setTotalAmountExTax(totalCostExTax.stripTrailingZeros().toPlainString());
                        kit.setTotalTax(totalTax.stripTrailingZeros().toPlainString());
                        break;
                    }

                    default:
                        break;
                }

                saveKit(kit);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Fallback price: the components' sell price, returned unchanged.
     */
    private String getBasicPricingLevelValues(SellAndCostPrice priceAndCost) {
        return priceAndCost.getSellPrice();
    }

    /**
     * A blank markup means the entity holds a flat unit price. A Discount entity takes its rate
     * off the sell price, and any other type applies its rate as markup on cost. Any exception
     * falls back to the plain sell price.
     */
    private String getEntityPriceLevelValueFromKit(PriceLevelEntity priceLevelEntity, SellAndCostPrice priceAndCost) {
        String finalPrice;
        try {
            if (AscUtils.isBlank(priceLevelEntity.getMarkup())) {
                finalPrice = new AscDecimal(priceLevelEntity.getUnitPriceExTax()).stripTrailingZeros().toPlainString();
            } else {

                if (priceLevelEntity.getPriceLevelTypeEnum() == PriceLevelType.Discount) {
                    finalPrice =
                            AscCalc.getDiscountedOnSellAmount(priceAndCost.getSellPrice(),
                                    priceLevelEntity.getMarkup());
                } else {
                    finalPrice =
                            AscCalc.getMarkedUpSellAmount(priceAndCost.getCost(),
                                    priceLevelEntity.getMarkup());
                }
            }
        } catch (Exception e) {
            finalPrice = getBasicPricingLevelValues(priceAndCost);
        }
        return finalPrice;
    }


}
