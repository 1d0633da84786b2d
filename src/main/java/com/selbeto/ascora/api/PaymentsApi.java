package com.selbeto.ascora.api;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.db_helpers.UUIDGenerator;
import com.selbeto.ascora.utils.AscCalc;
import com.db.entities.Payment;
import com.db.entities.PaymentDao;
import com.db.entities.PaymentMethod;
import com.db.entities.PaymentMethodDao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Reads payment methods and payments from the local DAO session, and creates payments that are
 * saved locally for later sync.
 */
public class PaymentsApi {
    public PaymentsApi() {
    }

    /**
     * Gets all available payment methods.
     *
     * @return List of Payment Methods.
     */
    public List<PaymentMethod> getPaymentMethod() {
        // Archived methods are left out, and the rest are sorted by name.
        return AscoraApp.getDaoSession().getPaymentMethodDao()
                .queryBuilder()
                .where(PaymentMethodDao.Properties.Archived.eq(false))
                .orderAsc(PaymentMethodDao.Properties.Name)
                .list();
    }

    /**
     * Loads payment method against id.
     *
     * @param paymentMethodId Id of payment method.
     * @return Payment Method.
     */
    public PaymentMethod getPaymentMethod(String paymentMethodId) {
        // load gives null when no row has this id. The archived flag is not filtered here.
        return AscoraApp.getDaoSession().getPaymentMethodDao().load(paymentMethodId);
    }



    /**
     * Creates a new Payment entity to be synced to server.
     *
     * @param paymentDate Date of transaction.
     * @param PaymentMethodId Id of payment method.
     * @param amount Amount paid by customer.
     * @param InvoiceItemId Id of the affiliated invoice item.
     * @param DetailRefNum Cheque number etc.
     * @param DetailComment Comment associated with transaction (other fields).
     * @param DetailName Name associated with transaction.
     * @param maskedCardNumber Masked card number of transaction
     */
    public void createPayment(Date paymentDate, String PaymentMethodId, BigDecimal amount, String InvoiceItemId, String DetailRefNum, String DetailComment, String DetailName, String maskedCardNumber, BigDecimal surchargeAmount) {
        // Each call gets a fresh UUID, so every call adds a new row. insertOrReplace would only
        // replace on an id collision.
        Payment payment = new Payment();
        payment.setPaymentID(UUIDGenerator.generate());

        // Amount and surcharge are stored in the string form produced by FMT_6_DEC_PLACE.
        payment.setAmount(AscCalc.FMT_6_DEC_PLACE.format(amount));
        payment.setArchived(false);
        payment.setCreatedBy(AscoraApp.getCachedUserId());
        // CreatedOn and LocalModifiedOn come from the device clock at save time. paymentDate is
        // the transaction date supplied by the caller.
        payment.setCreatedOn(new Date());
        payment.setDetailComment(DetailComment);
        payment.setDetailName(DetailName);
        payment.setInvoiceID(InvoiceItemId);
        payment.setMaskedCreditCardNumber(maskedCardNumber);
        payment.setDetailReceiptNumber(DetailRefNum);
        payment.setLastModifiedByUser(AscoraApp.getCachedUserId());
        payment.setLocalModifiedOn(new Date());
        payment.setPaymentDate(paymentDate);
        payment.setPaymentMethodID(PaymentMethodId);

        //Set SurchargeAmount
        payment.setSurchargeAmount(AscCalc.FMT_6_DEC_PLACE.format(surchargeAmount));

        AscoraApp.getDaoSession().getPaymentDao().insertOrReplace(payment);
    }

    /**
     * Retrieves all payments for a given invoiceId.
     *
     * @param invoiceId Id of the associated invoice item.
     * @return Returns list of payments
     */
    public List<Payment> getPayments(String invoiceId) {
        // The two where calls combine with AND. Results come newest payment date first, with
        // archived payments excluded.
        return AscoraApp.getDaoSession().getPaymentDao().
                queryBuilder()
                .where(PaymentDao.Properties.Archived.eq(false))
                .where(PaymentDao.Properties.InvoiceID.eq(invoiceId))
                .orderDesc(PaymentDao.Properties.PaymentDate)
                .list();
    }


}
