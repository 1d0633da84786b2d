package com.selbeto.ascora.supply;

import static com.selbeto.ascora.ascobjects.SignedIn.content;
import static com.selbeto.ascora.ascobjects.SignedIn.text;
import static com.selbeto.ascora.ascobjects.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.Toolbar;

import com.db.entities.Supply;
import com.db.entities.SupplyCategory;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora._manager.PermissionManager;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.SignedIn;
import com.selbeto.ascora.ascobjects.SupplyType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.db_helpers.MenuItemEnum;
import com.selbeto.ascora.kits.KitDetailPagerFragment;
import com.selbeto.ascora.login.LoginActivity;
import com.selbeto.ascora.supply.details.SupplyDetailPagerFragment;
import com.selbeto.ascora.supply.image.DetailImageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * The supplies list from the drawer, narrowed by the words typed into its search; supplies and a kit opened one after another.
 * The filter, rebuilt with the activity without the list to tell, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SuppliesScreenTest {
    @Rule
    public final SignedIn signedIn = new SignedIn();

    @Test
    public void searchNarrowsTheListToTheMatchingSupplies() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        supply("S2", "BV-2", "Brass valve", "8.00");
        supply("S3", "CV-3", "Copper valve", "12.50");
        MainActivity activity = SignedIn.open();

        SignedIn.menu(activity, MenuItemEnum.SuppliesList);
        until(() -> text(content(activity).getView(), "Brass valve") != null);
        View screen = content(activity).getView();

        SignedIn.search(activity, "copper valve");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        until(() -> text(screen, "Brass valve") == null);
        assertNull(text(screen, "Copper pipe 15 mm"));
        View row = text(screen, "Copper valve");
        while (row.findViewById(R.id.supply_price) == null) row = (View) row.getParent();
        assertEquals("CV-3", ((TextView) row.findViewById(R.id.supply_part_number)).getText().toString());
    }

    @Test
    public void twoSuppliesThenAKitOpenOneAfterAnother() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        supply("S2", "BV-2", "Brass valve", "8.00");
        AscoraApp.getKitApi().saveKit(AscoraApp.getKitApi().createNewKit("Tap kit"));
        MainActivity activity = SignedIn.open();

        for (String name : new String[] {"Copper pipe 15 mm", "Brass valve"}) {
            SignedIn.menu(activity, MenuItemEnum.SuppliesList);
            until(() -> text(content(activity).getView(), name) != null);
            SignedIn.tapRow(content(activity).getView(), name);
            until(() -> content(activity) instanceof SupplyDetailPagerFragment && content(activity).getView() != null);
        }
        SignedIn.menu(activity, MenuItemEnum.KitsList);
        until(() -> text(content(activity).getView(), "Tap kit") != null);
        SignedIn.tapRow(content(activity).getView(), "Tap kit");
        until(() -> content(activity) instanceof KitDetailPagerFragment && content(activity).getView() != null);
    }

    /** A supply whose markup was stored to six places, as the app saves it, leaves unchanged without asking. */
    @Test
    public void anUnchangedSupplyLeavesWithoutAskingToSave() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "4.00");
        Supply pipe = AscoraApp.getDaoSession().getSupplyDao().load("S1");
        pipe.setUnitCostExTax("3.000000");
        pipe.setMarkup("33.333333");
        AscoraApp.getDaoSession().getSupplyDao().update(pipe);
        MainActivity activity = SignedIn.open();
        openPipe(activity);

        activity.onBackPressed();
        until(() -> !(content(activity) instanceof SupplyDetailPagerFragment));
    }

    /** The image tab of a new supply, rotated: taking a photo asks for the camera on the screen now shown. */
    @Test
    public void imageTabRebuiltOnRotationAsksForTheCameraOnTheScreenShown() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DetailImageFragment.newInstance(null, EntityType.SUPPLY), "image").commitNow();

        screen.recreate();
        screen.get().getSupportFragmentManager().findFragmentByTag("image").requireView().findViewById(R.id.btnCapturePhoto).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        screen.destroy();

        assertEquals(PermissionManager.Companion.getREQUESTCODE_PERMISSION__PHOTO(), asked.requestCode);
    }

    /** A supply's photo open when the app goes to the background: the state the system keeps can be written, and the screen then destroyed. */
    @Test
    public void theStateKeptWithASupplysPhotoOpenCanBeWritten() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        photo("S1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        openPipe(activity);
        SignedIn.tab(content(activity).getView(), "Image");
        until(() -> ((TextView) content(activity).getView().findViewById(R.id.textFileName)).length() > 0);
        content(activity).getView().findViewById(R.id.imgAttachment).performClick();
        until(() -> SignedIn.fragment(activity, "PhotoViewer") != null);

        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state);
        // the system writes it into a parcel, which throws on anything that cannot be written
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.recycle();
        // the viewer's teardown after the stop closes it through its preview
        controller.destroy();
    }

    /** A supply with a photo, saved from its screen unchanged: the photo stays with it. */
    @Test
    public void savingASupplyKeepsItsPhoto() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        SupplyCategory fittings = new SupplyCategory("SC1");
        fittings.setName("Fittings");
        AscoraApp.getDaoSession().getSupplyCategoryDao().insert(fittings);
        Supply pipe = AscoraApp.getDaoSession().getSupplyDao().load("S1");
        pipe.setCategoryID("SC1");
        AscoraApp.getDaoSession().getSupplyDao().update(pipe);
        String photo = photo("S1");
        MainActivity activity = SignedIn.open();
        openPipe(activity);
        until(() -> ((TextView) content(activity).getView().findViewById(R.id.textFileName)).length() > 0);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        ((MenuItemImpl) menu.findItem(R.id.save_btn)).invoke();
        until(() -> !(content(activity) instanceof SupplyDetailPagerFragment));
        assertNotNull(AscoraApp.getDaoSession().getBinaryDataDao().load(photo));
    }

    /** A new supply left unsaved after a supply with a photo was shown: the photo stays with its supply. */
    @Test
    public void aNewSupplyLeftUnsavedKeepsThePhotoOfTheSupplyShownBefore() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        String photo = photo("S1");
        MainActivity activity = SignedIn.open();
        openPipe(activity);
        until(() -> ((TextView) content(activity).getView().findViewById(R.id.textFileName)).length() > 0);
        activity.onBackPressed();

        activity.showSupplyWriteIn(null, SupplyType.CREATE_SUPPLY, null);
        until(() -> content(activity) instanceof SupplyDetailPagerFragment && content(activity).getView() != null);
        activity.onBackPressed();
        until(() -> !(content(activity) instanceof SupplyDetailPagerFragment));
        assertNotNull(AscoraApp.getDaoSession().getBinaryDataDao().load(photo));
    }

    /** A supply open when the screen is rotated: the rebuilt activity, which opens on the schedule, closes it without a crash. */
    @Test
    public void rotatingTheScreenWithASupplyOpenClosesIt() {
        supply("S1", "CP-1", "Copper pipe 15 mm", "15.00");
        MainActivity activity = SignedIn.open();
        openPipe(activity);

        MainActivity rotated = SignedIn.rotate(activity);
        assertFalse(content(rotated) instanceof SupplyDetailPagerFragment);
    }

    /** The filter open when the screen is rotated: rebuilt without the list to tell of Apply or Clear, it closes. */
    @Test
    public void rotatingTheScreenClosesTheFilter() {
        MainActivity activity = SignedIn.open();
        SignedIn.menu(activity, MenuItemEnum.SuppliesList);
        until(() -> content(activity) instanceof SuppliesFragment && content(activity).getView() != null);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if ("Filter".contentEquals(menu.getItem(i).getTitle())) ((MenuItemImpl) menu.getItem(i)).invoke();
        }
        until(() -> SignedIn.fragment(activity, "SupplyFilterFragment") != null);

        MainActivity rotated = SignedIn.rotate(activity);
        assertNull(SignedIn.fragment(rotated, "SupplyFilterFragment"));
    }

    /** Stores a photo for the supply as its image tab does, and returns its id. */
    private static String photo(String supplyID) {
        String[] saved = {null};
        AscoraApp.getAttachmentApi().saveDetailImage(supplyID, EntityType.SUPPLY, "IMG_001.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), null, new AttachmentApi.SaveAttachmentListener() {
            @Override public void onError(String error) { throw new AssertionError(error); }
            @Override public void onProgress(String... progress) { }
            @Override public void onSuccess(String binaryDataID) { saved[0] = binaryDataID; }
        });
        until(() -> saved[0] != null);
        return saved[0];
    }

    private static void supply(String id, String part, String description, String sell) {
        Supply supply = new Supply(id);
        supply.setPartNumber(part);
        supply.setSupplyDescription(description);
        supply.setUnitCostExTax("5.00");
        supply.setUnitSellPriceExTax(sell);
        supply.setIsTaxable(true);
        supply.setIsFavourite(false);
        supply.setIsInventoryItem(false);
        supply.setMustBeOrdered(false);
        supply.setActive(true);
        supply.setArchived(false);
        AscoraApp.getDaoSession().getSupplyDao().insert(supply);
    }

    /** Opens the copper pipe's screen from the supplies list. */
    private static void openPipe(MainActivity activity) {
        SignedIn.menu(activity, MenuItemEnum.SuppliesList);
        until(() -> text(content(activity).getView(), "Copper pipe 15 mm") != null);
        SignedIn.tapRow(content(activity).getView(), "Copper pipe 15 mm");
        until(() -> content(activity) instanceof SupplyDetailPagerFragment && content(activity).getView() != null);
    }
}
