package com.selbeto.ascora.kits;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.db.entities.Kit;
import com.db.entities.KitSupply;
import com.db.entities.Supply;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.db_helpers.KitPricingMethodEnum;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A kit's price and markup under each pricing method; its supplies cost 2 x 10 + 4 and sell for 2 x 15 + 8. */
@RunWith(RobolectricTestRunner.class)
public class KitPricingTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();
    private Kit kit;

    @Before
    public void kitWithSupplies() {
        kit = AscoraApp.getKitApi().createNewKit("Tap kit");
        AscoraApp.getKitApi().saveKit(kit);
        KitSupply pipe = (KitSupply) AscoraApp.getSupplyApi().addKitSupplies(Arrays.asList(supply("S1", "10", "15"), supply("S2", "4", "8")), kit.getKitID()).get(0);
        AscoraApp.getSupplyApi().changeKitSupplyQuantity(pipe.getKitSupplyID(), "2");
    }

    @Test
    public void sellPriceOfComponentsDerivesTheMarkup() {
        Kit priced = reprice(KitPricingMethodEnum.SELL_PRICE_OF_COMPONENTS, "0");
        assertEquals(0, new BigDecimal("38").compareTo(new BigDecimal(priced.getTotalAmountExTax())));
        assertEquals("3.8", priced.getTotalTax());
        assertEquals("58.33", new BigDecimal(priced.getMarkup()).setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    @Test
    public void markupOnCostMarksUpTheCostOrLeavesItAtZero() {
        assertEquals("36", reprice(KitPricingMethodEnum.MARKUP_ON_COST, "50").getTotalAmountExTax());
        assertEquals("24", reprice(KitPricingMethodEnum.MARKUP_ON_COST, "0").getTotalAmountExTax());
    }

    /** Saves the method and markup and reprices the kit as its details page does, waiting for the update. */
    private Kit reprice(KitPricingMethodEnum method, String markup) {
        kit.setPricingMethod(method.ordinal());
        kit.setMarkup(markup);
        AscoraApp.getKitApi().saveKit(kit);
        AscoraApp.getKitApi().updateKitAsync(kit.getKitID());
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AscoraApp.getDaoSession().clear();
        return AscoraApp.getKitApi().getKit(kit.getKitID());
    }

    private static Supply supply(String id, String cost, String sell) {
        Supply supply = new Supply(id);
        supply.setPartNumber(id);
        supply.setSupplyDescription("Supply " + id);
        supply.setUnitCostExTax(cost);
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(true);
        supply.setActive(true);
        supply.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(supply);
        return supply;
    }
}
