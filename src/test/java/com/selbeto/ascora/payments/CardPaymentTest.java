/*
 * Takes card payments on an invoice's payment screen and checks the results against the test
 * server's stored payment records and the local invoice. openPaymentScreen seeds an invoice, a
 * gateway metadata row and a card method, then commits a PaymentsFragment for the invoice into a
 * Robolectric LoginActivity. stopServer stops and destroys that activity, clears the app's user ID
 * and stops the server. The gateway tests go through pay: it picks the first listed method, pays
 * in full with a test card, confirms, and waits until a newer dialog replaces the confirmation.
 * The surcharge tests only enter an amount and read the computed fields.
 */
package com.selbeto.ascora.payments;

import static com.selbeto.ascora.SignedInFixture.INVOICE_ID;
import static com.selbeto.ascora.SignedInFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.db.entities.Invoice;
import com.db.entities.MetaData;
import com.db.entities.Payment;
import com.db.entities.PaymentMethod;
import com.google.gson.JsonObject;
import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.SignedInFixture;
import com.selbeto.ascora.TestServer;
import com.selbeto.ascora.api.payments.PaymentGatewayType;
import com.selbeto.ascora.invoices.PaymentsFragment;
import com.selbeto.ascora.login.LoginActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A card payment from the invoice's payment screen goes to the vendor gateway (metadata CreditCardGateway 2). */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {
    /**
     * The seeded payment method; an accepted payment must record this ID.
     */
    private static final String CARD = "PM000000-0000-0000-0000-000000000002";
    private SignedInFixture app;
    private ASCActivity activity;
    private ActivityController<LoginActivity> screen;

    @Before
    public void openPaymentScreen() throws Exception {
        app = new SignedInFixture();
        app.seed("invoices", INVOICE_ID, Invoice.class);
        app.seed("metadatas", "M0000000-0000-0000-0000-000000000005", MetaData.class);
        app.seed("paymentMethods", CARD, PaymentMethod.class);
        // The controller is kept so stopServer can stop and destroy this same activity.
        activity = (screen = Robolectric.buildActivity(LoginActivity.class).create().start()).get();
        // commitNow attaches the fragment synchronously, so its views can be found as soon as
        // setup returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PaymentsFragment.newInstance(INVOICE_ID)).commitNow();
    }

    @After
    public void stopServer() {
        screen.stop().destroy();
        // Resets the app's static user ID so it does not carry into the next test.
        AscoraApp.setUserId(null);
        TestServer.stop();
    }

    @Test
    public void aCardPaymentIsDeclinedAndShownAsTheGatewaysError() throws Exception {
        pay();

        List<JsonObject> attempts = app.server.store().records("payments");
        // The server keeps exactly one attempt even though it declined it.
        assertEquals(1, attempts.size());
        // The stored card value is masked: twelve X characters and then the last four digits of
        // 4111 1111 1111 1111.
        assertEquals("XXXXXXXXXXXX1111", attempts.get(0).get("card").getAsString());
        assertEquals(INVOICE_ID, attempts.get(0).get("invoiceID").getAsString());
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The shown text is the failure message, so a mismatch reports what the dialog actually
        // said.
        assertTrue(shown, shown.endsWith("Declined"));
        // A declined attempt adds no local payment and leaves the invoice outstanding.
        assertTrue(AscoraApp.getPaymentsApi().getPayments(INVOICE_ID).isEmpty());
        assertTrue(AscoraApp.getInvoiceApi().getInvoice(INVOICE_ID).isOutstanding());
    }

    @Test
    public void anAcceptedPaymentIsRecordedAndPaysTheInvoice() throws Exception {
        // The store declines by default, which the first test relies on; this switches it to
        // accept.
        app.server.store().setAcceptPayments(true);
        pay();

        List<Payment> payments = AscoraApp.getPaymentsApi().getPayments(INVOICE_ID);
        assertEquals(1, payments.size());
        assertEquals(CARD, payments.get(0).getPaymentMethodID());
        // A signum of 0 means the balance is exactly zero, whatever its scale, for example 0.00.
        assertEquals(0, AscoraApp.getInvoiceApi().getInvoice(INVOICE_ID).getBalance().signum());
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(activity.getString(R.string.credit_card_payment_success), shown);
    }

    @Test
    public void aCardholderNameWithAnAmpersandReachesEWayWhole() throws Exception {
        MetaData gateway = AscoraApp.getDaoSession().getMetaDataDao().load("M0000000-0000-0000-0000-000000000005");
        // Rewrites the seeded gateway row to eWAY's number before paying, so the request goes to
        // that gateway instead of the one the seeded row names.
        gateway.setMetaValue(String.valueOf(PaymentGatewayType.EWAY.toInt()));
        AscoraApp.getDaoSession().getMetaDataDao().update(gateway);
        pay("Brew & Co");

        // The stored name must keep the ampersand and the text after it, showing the whole name
        // arrived as one value.
        assertEquals("Brew & Co", app.server.store().records("payments").get(0).get("nameOnCard").getAsString());
    }

    @Test
    public void theSurchargeIsTheCardsPercentOfTheAmountPlusItsFixedPart() {
        pickCard();
        // Appending one character at a time mimics typing, so text-change listeners run once per
        // key.
        for (char key : "100.00".toCharArray()) {
            ((EditText) activity.findViewById(R.id.amount_edit)).append(String.valueOf(key));
        }
        // Runs the work posted to the main thread so the surcharge fields are updated before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        // With a fixed part of 0.00 and a rate of 1.50%, an amount of 100.00 gives a surcharge of
        // 1.50 and a total of 101.50.
        assertEquals("$0.00 + 1.50%", text(R.id.surcharge_field));
        assertEquals("$1.50", text(R.id.surcharge_total_field));
        assertEquals("$101.50", text(R.id.total_field));
    }

    @Test
    public void aPastedAmountUpdatesTheSurchargeAndTotal() {
        pickCard();
        ((EditText) activity.findViewById(R.id.amount_edit)).setText("100.00");
        shadowOf(Looper.getMainLooper()).idle();

        // A single setText of 100.00, as a paste would produce, must give the same surcharge and
        // total as typing it.
        assertEquals("$1.50", text(R.id.surcharge_total_field));
        assertEquals("$101.50", text(R.id.total_field));
    }

    /** Picks the example's credit-card method on the payment screen. */
    private void pickCard() {
        activity.findViewById(R.id.payment_method_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The method list is found by its fragment tag once idling has let the dialog's show
        // transaction run.
        DialogFragment methods = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PaymentMethodDialog");
        ListView list = methods.requireView().findViewById(R.id.list);
        // Clicks position 0, which holds the seeded card method. The view is null and the id is 0.
        list.performItemClick(null, 0, 0);
    }

    /** Picks the card method, pays the balance with a test card and confirms; waits for the gateway. */
    private void pay() throws InterruptedException {
        pay("R Brew");
    }

    private void pay(String nameOnCard) throws InterruptedException {
        pickCard();
        // Pay in full sets the amount to the invoice balance, so an accepted payment leaves the
        // balance at zero.
        activity.findViewById(R.id.pay_in_full_btn).performClick();
        type(R.id.name_of_card_field, nameOnCard);
        type(R.id.card_number_field, "4111 1111 1111 1111");
        // The expiry is a two-digit month and a two-digit year.
        type(R.id.expire_field_month, "03");
        type(R.id.expire_field_year, "27");
        type(R.id.ccv_field, "123");
        activity.findViewById(R.id.ok_btn).performClick();
        // The latest dialog after OK is taken as the confirmation; its positive button sends the
        // payment.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait ends when any newer dialog appears, whether the gateway's success message or
        // its error. The tests then read that dialog's message.
        await("the gateway's answer", () -> ShadowDialog.getLatestDialog() != confirm);
    }

    private String text(int field) {
        return ((TextView) activity.findViewById(field)).getText().toString();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }
}
