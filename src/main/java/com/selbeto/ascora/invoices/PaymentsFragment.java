/*
 * Records a payment against one invoice, whose ID comes from the arguments set in newInstance.
 * Input flows from the form fields into updateCalc, which derives the surcharge and total from the
 * amount and the chosen method. updateView refreshes the header, date, method name, card-field
 * visibility and totals whenever the method or date changes. The OK button runs validate, then a
 * confirmation dialog whose positive button either charges the card through the configured gateway
 * and records the payment on success, or records it directly. paymentMethod and paymentMethodDate
 * are the state shared by all these steps.
 */
package com.selbeto.ascora.invoices;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.payments.PaymentGatewayType;
import com.selbeto.ascora.api.payments.eway.EWayApi;
import com.selbeto.ascora.api.payments.vpc.vpcApi;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.components.AscDecimal;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Customer;
import com.db.entities.Invoice;
import com.db.entities.PaymentMethod;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class PaymentsFragment extends ASCFragment {

    /**
     * Read back from the arguments in onCreate. Every invoice lookup goes through it: the header
     * balance, pay in full, and the gateway invoice and customer data.
     */
    private String invoiceID;
    private TextView header;
    private TextView paymentMethodField;
    private TextView paymentDateField;
    private EditText amountField;
    private EditText receiptNumberField;
    private EditText commentField;

    private TextView surchargeLabel;
    private TextView surchargeTotalLabel;
    private TextView totalLabel;
    private TextView surchargeField;
    private TextView surchargeTotalField;
    private TextView totalField;
    private TextView creditCardDetailsLabel;

    private TextView nameOfCardLabel;
    private EditText nameOfCardField;
    private TextView cardNumberLabel;
    private EditText cardNumberField;
    private TextView expireDateLabel;
    private EditText expireDateMonthField;
    private EditText expireDateYearField;
    private TextView ccvLabel;
    private EditText ccvField;

    private ProgressBar progressBar;

    /**
     * Null until the user picks an entry in the selection dialog. While it is null, validate
     * rejects the payment and updateCalc leaves the totals untouched.
     */
    private PaymentMethod paymentMethod = null;
    /**
     * Starts at the current date and time. The picker replaces only year, month and day, so the
     * time of day at creation stays in the value passed to createPayment.
     */
    private Calendar paymentMethodDate = Calendar.getInstance();

    /**
     * Stores the ID in the fragment arguments so it survives the fragment being recreated and can
     * be read again in onCreate.
     */
    public static PaymentsFragment newInstance(String invoiceID) {
        PaymentsFragment fragment = new PaymentsFragment();

        final Bundle args = new Bundle();
        args.putString("invoiceID", invoiceID);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, invoiceID stays null and every later invoice lookup receives null.
        if (getArguments() != null) {
            invoiceID = getArguments().getString("invoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every view field is assigned below before updateView runs at the end, because updateView
        // writes to the header, date, method, surcharge and card views.
        final View rootView = inflater.inflate(R.layout.fragment_payments, container, false);

        progressBar = rootView.findViewById(R.id.progress_bar);

        // Payment method
        final ImageButton paymentMethodButton = rootView.findViewById(R.id.payment_method_btn);
        // Shared by the image button and the text field, so tapping either one opens the same
        // selection dialog.
        final View.OnClickListener paymentMethodClickListener = new View.OnClickListener() {
            public void onClick(View v) {

                SelectionDialogFragment.DialogListListener listItemSelectionListener =  new SelectionDialogFragment.DialogListListener() {
                    @Override
                    public boolean onListItemClick(IAscListElement listElement) {
                        // Loads the full PaymentMethod for the element's ID and refreshes the
                        // view, which toggles the card rows and recomputes the totals. It also
                        // clears any error left by a failed validate.
                        changePaymentMethod(listElement);
                        paymentMethodField.setError(null);
                        return true;
                    }
                };

                SelectionDialogFragment.newInstance(listItemSelectionListener, AscoraApp.getPaymentsApi().getPaymentMethod(), true, "Select Payment Method")
                        .show(getFragmentManager(), "PaymentMethodDialog");
            }
        };
        paymentMethodButton.setOnClickListener(paymentMethodClickListener);
        paymentMethodField = rootView.findViewById(R.id.payment_method_field);
        paymentMethodField.setOnClickListener(paymentMethodClickListener);

        // Payment date
        final ImageButton paymentDateButton = rootView.findViewById(R.id.payment_date_btn);
        final View.OnClickListener paymentDateClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Skips opening the picker once the fragment is detached or being removed, because
                // the dialog needs the activity as its context.
                if (getActivity() == null || isRemoving()) {
                    return;
                }

                new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based like Calendar.MONTH, so it is stored
                        // without adjustment.
                        paymentMethodDate.set(Calendar.YEAR, year);
                        paymentMethodDate.set(Calendar.MONTH, monthOfYear);
                        paymentMethodDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateView();
                    }
                }
                , paymentMethodDate.get(Calendar.YEAR)
                , paymentMethodDate.get(Calendar.MONTH)
                , paymentMethodDate.get(Calendar.DAY_OF_MONTH)
                ).show();
            }
        };
        paymentDateButton.setOnClickListener(paymentDateClickListener);
        paymentDateField = rootView.findViewById(R.id.payment_date_field);
        paymentDateField.setOnClickListener(paymentDateClickListener);

        final Button payInFullButton = rootView.findViewById(R.id.pay_in_full_btn);
        payInFullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
                // A negative balance puts 0.00 in the field rather than a negative amount.
                // validate then rejects that zero until the user enters a value.
                if (invoice.getBalance().compareTo(BigDecimal.ZERO) < 0) {
                    amountField.setText(AscCalc.FMT_2_DEC_PLACE.format(BigDecimal.ZERO));
                } else {
                    amountField.setText(invoice.getBalanceFormatted());
                }
                amountField.setError(null);
                // Called directly so the totals change at once; AscTextWatcher's recalculation is
                // posted.
                updateCalc();
            }
        });
        amountField = rootView.findViewById(R.id.amount_edit);
        // When focus leaves a non-empty amount, it is rewritten through FMT_2_DEC_PLACE and its
        // error is cleared.
        amountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !AscUtils.isEmpty(amountField.getText().toString())) {
                    updateAmountField();
                }
            }
        });
        // Every edit, including the setText calls from pay in full and updateAmountField, posts a
        // fresh recalculation of the surcharge and total.
        amountField.addTextChangedListener(new AscTextWatcher() {
            @Override
            public void onValueChanged(CharSequence s) {
                updateCalc();
            }
        });

        receiptNumberField = rootView.findViewById(R.id.receipt_edit);
        commentField = rootView.findViewById(R.id.comment_edit);

        surchargeLabel = rootView.findViewById(R.id.surcharge_label);
        surchargeTotalLabel = rootView.findViewById(R.id.surcharge_total_label);
        totalLabel = rootView.findViewById(R.id.total_label);
        surchargeField = rootView.findViewById(R.id.surcharge_field);
        surchargeTotalField = rootView.findViewById(R.id.surcharge_total_field);
        totalField = rootView.findViewById(R.id.total_field);

        creditCardDetailsLabel = rootView.findViewById(R.id.credit_card_detail_label);
        nameOfCardLabel = rootView.findViewById(R.id.name_of_card_label);
        cardNumberLabel = rootView.findViewById(R.id.card_number_label);
        expireDateLabel = rootView.findViewById(R.id.expire_date_label);
        ccvLabel = rootView.findViewById(R.id.ccv_label);

        nameOfCardField = rootView.findViewById(R.id.name_of_card_field);
        cardNumberField = rootView.findViewById(R.id.card_number_field);
        expireDateMonthField = rootView.findViewById(R.id.expire_field_month);
        expireDateYearField = rootView.findViewById(R.id.expire_field_year);
        ccvField = rootView.findViewById(R.id.ccv_field);

        cardNumberField.addTextChangedListener(new AscCreditCardWatcher() {
            @Override
            public void onOneRemove(CharSequence string) {
                // When a deletion leaves a trailing separator, that space is removed too. For
                // example, deleting '5' from '1234 5' leaves '1234 ', which becomes '1234'. The
                // nested setText re-enters onOneRemove with '1234', which has no trailing space,
                // so the recursion stops.
                if (string.length() > 0 && string.toString().lastIndexOf(" ") == string.length() - 1) {
                    cardNumberField.setText(string.subSequence(0, string.length() - 1));
                    cardNumberField.setSelection(string.length() - 1);
                }
            }

            @Override
            public void onOneAdded(CharSequence string) {
                // Counts digits only, ignoring the separator spaces already inserted.
                final int length = string.toString().replace(" ", "").length();

                // A space is appended after each fourth digit, so '1234' becomes '1234 ' with the
                // cursor after it. At the 16th digit no space is added, giving four groups. The
                // nested setText replaces the whole text, so its count is not 1 and onOneAdded
                // does not fire again.
                if (length % 4 == 0 && length < 16) {
                    cardNumberField.setText(string + " ");
                    cardNumberField.setSelection( string.length() + 1 );
                }
            }
        });

        // Next moves focus to the expiry month. Returning true consumes every editor action, not
        // only Next.
        cardNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    expireDateMonthField.requestFocus();
                }

                return true;
            }
        });
        expireDateMonthField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence string, int start, int before, int count) {
                // A month above 12 is clamped, so typing '13' leaves '12'. The nested setText
                // re-enters this method with 12, which passes.
                if (string.length() > 0 && Integer.valueOf(string.toString()) > 12) {
                    expireDateMonthField.setText(String.valueOf(12));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence string, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Two characters move focus to the year field. Typing '0' then '5' jumps ahead,
                // while a single '5' stays in place.
                if  (editable.length() == 2) {
                    expireDateYearField.requestFocus();
                }
            }
        });
        // On any focus change, a month that parses to zero ('0' or '00') is replaced by the
        // zero_one string resource.
        expireDateMonthField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final String expireDateMonth = expireDateMonthField.getText().toString();
                if (expireDateMonth.length() > 0 && Integer.valueOf(expireDateMonth) == 0) {
                    expireDateMonthField.setText(getString(R.string.zero_one));
                }
            }
        });

        Button okBtn = rootView.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                makePayment();
            }
        });

        Button cancelBtn = rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This same isStateSaved guard precedes every hidePayments call in this class, so
                // the payments view is only hidden while the fragment's state is not yet saved.
                if (!isStateSaved() && getAscActivity() != null) {
                    getAscActivity().hidePayments();
                }
            }
        });

        header = rootView.findViewById(R.id.header);

        // Runs before updateView so the card inputs show their characters as typed, whatever
        // transformation the layout declares.
        showNumbers();

        // Sets the initial state with no method chosen, so isCreditCard is false and every
        // surcharge and card row starts hidden.
        updateView();

        return rootView;
    }

    private void showNumbers() {
        cardNumberField.setTransformationMethod(null);
        expireDateMonthField.setTransformationMethod(null);
        expireDateYearField.setTransformationMethod(null);
        ccvField.setTransformationMethod(null);
    }

    /**
     * Reads every field into final locals first, so the confirmation and gateway callbacks use the
     * values present when OK was pressed, even if the form changes later.
     */
    private void makePayment() {
        if (!validate()) {
            return;
        }

        final String nameOfCardValue = nameOfCardField.getText().toString();
        // Strips the separator spaces added by AscCreditCardWatcher before the number is sent or
        // stored.
        final String cardNumberValue = cardNumberField.getText().toString().replaceAll(" ", "");
        final BigDecimal amount= new AscDecimal(amountField.getText().toString());
        final String expireDateMonthValue = expireDateMonthField.getText().toString();
        // The field holds only the last two digits of the year
        final String expireDateYearValue = "20" + expireDateYearField.getText().toString();
        final String ccvValue = ccvField.getText().toString();

        // Total and surcharge are parsed back from the text updateCalc wrote, minus the dollar
        // sign, so the charged values match what the user saw. This depends on updateCalc having
        // run after the last amount edit.
        final BigDecimal totalValue = new AscDecimal(totalField.getText().toString().replace("$",""));
        final BigDecimal surcharge = new AscDecimal(surchargeTotalField.getText().toString().replace("$",""));
        final String receiptValue = receiptNumberField.getText().toString();
        final String commentValue = commentField.getText().toString();

        LayoutInflater inflater = getAscActivity().getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.payment_dialog_layout, null);
        TextView otherTextView = dialogView.findViewById(R.id.message);
        // paymentMethod is non-null here because validate passed. Card and non-card methods get
        // different confirmation messages.
        otherTextView.setText(paymentMethod.getIsCreditCard() ? getAscActivity().getString(R.string.card_payment_confirmation) : getAscActivity().getString(R.string.cash_payment_confirmation));

        TextView paymentMethodTextView = dialogView.findViewById(R.id.payment_method_field);
        paymentMethodTextView.setText(paymentMethod.getName());

        TextView amountTextView = dialogView.findViewById(R.id.amount_field);
        amountTextView.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(amount)));

        TextView surchargeTextView = dialogView.findViewById(R.id.surcharge_field);
        surchargeTextView.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(surcharge)));

        TextView totalTextView = dialogView.findViewById(R.id.total_field);
        totalTextView.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(totalValue)));

        // Captured once so the gateway callbacks, which can run after hidePayments, use this
        // activity instead of calling getAscActivity again.
        final ASCActivity activity = getAscActivity();
        final DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                final PaymentGatewayType paymentGateway = AscoraApp.getMetaDataApi().getPaymentGatewayType();

                // The gateway path runs only for a credit-card method with a configured gateway.
                // Every other case, including a card method with no gateway, records the payment
                // directly with no card data and a zero surcharge.
                if (paymentMethod.getIsCreditCard() && paymentGateway != null && paymentGateway != PaymentGatewayType.NONE) {
                    showProgressDialog();

                    EWayApi.PaymentListener paymentListener = new EWayApi.PaymentListener() {
                        @Override
                        public void onSuccess(String transactionNumber, String authorisationCode) {
                            // The payment is recorded only after the gateway reports success, with
                            // the amount and surcharge stored separately along with the card name
                            // and number. transactionNumber and authorisationCode are not passed
                            // on.
                            AscoraApp.getPaymentsApi().createPayment(paymentMethodDate.getTime(),
                                                                    paymentMethod.getPaymentMethodID(),
                                                                    amount,
                                                                    invoiceID,
                                                                    receiptValue,
                                                                    commentValue,
                                                                    nameOfCardValue,
                                                                    cardNumberValue,
                                                                    surcharge);
                            // Refreshes the activity's detail fragments so the new payment and
                            // balance show before this form is hidden and the success alert
                            // appears.
                            activity.updateAscDetailsFragments();
                            if (!isStateSaved()) {
                                activity.hidePayments();
                            }
                            hideProgressDialog();

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.success);
                            builder.setMessage(R.string.credit_card_payment_success);

                            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // On failure nothing is recorded. The form is closed and the gateway's
                            // message is shown, prefixed with the gateway's label.
                            hideProgressDialog();

                            if (!isStateSaved()) {
                                activity.hidePayments();
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.credit_card_error);
                            builder.setMessage("The error message returned from " + paymentGateway.getLabel() + " was \n" + errorMessage);

                            builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    };

                    // EWAY receives the invoice and its billing customer, or a null customer if
                    // the invoice is missing. VPC and STRIPE both go through vpcApi, with the
                    // invoice display number as the transaction identifier. Both charge
                    // totalValue, the amount plus the surcharge.
                    if (paymentGateway == PaymentGatewayType.EWAY) {
                        final Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);
                        final Customer customer = invoice != null ? AscoraApp.getCustomerApi().getCustomer(invoice.getBillingCustomerID()) : null;
                        AscoraApp.getEWayApi().makePaymentByCard(nameOfCardValue, cardNumberValue, expireDateMonthValue, expireDateYearValue, ccvValue, totalValue, invoice, customer, paymentListener);

                    } else if (paymentGateway == PaymentGatewayType.VPC || paymentGateway == PaymentGatewayType.STRIPE) {
                        final String transactionIdentifier = AscoraApp.getInvoiceApi().getInvoice(invoiceID).getInvoiceNumberDisplay();

                        new vpcApi().makePaymentByCard(nameOfCardValue, cardNumberValue, expireDateMonthValue, expireDateYearValue, ccvValue, totalValue, transactionIdentifier, invoiceID, paymentListener);

                    }

                } else {
                    // Non-gateway path: the payment is stored at once with null card fields and a
                    // zero surcharge, whatever surcharge updateCalc displayed.
                    AscoraApp.getPaymentsApi().createPayment(paymentMethodDate.getTime(),
                            paymentMethod.getPaymentMethodID(),
                            amount,
                            invoiceID,
                            receiptValue,
                            commentValue,
                            null,
                            null,
                            BigDecimal.ZERO);
                    activity.updateAscDetailsFragments();
                    if (!isStateSaved()) {
                        activity.hidePayments();
                    }
                }
            }
        };

        // OK runs confirmListener, while the neutral Cancel only dismisses the dialog and leaves
        // the form filled in.
        AlertDialog.Builder builder = new AlertDialog.Builder(getAscActivity());
        builder.setTitle(R.string.payment_confirmation);
        builder.setView(dialogView);

        // Add positive button
        builder.setPositiveButton(R.string.ok, confirmListener);

        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears every field error, then checks in order and stops at the first failure, so at most
     * one error shows at a time. Card details are checked only for a credit-card method with a
     * configured gateway, the same condition under which makePayment sends them.
     */
    private Boolean validate() {
        paymentMethodField.setError(null);
        amountField.setError(null);
        nameOfCardField.setError(null);
        cardNumberField.setError(null);
        expireDateMonthField.setError(null);
        expireDateYearField.setError(null);
        ccvField.setError(null);

        if (paymentMethod == null) {
            paymentMethodField.setError(getAscActivity().getString(R.string.select_payment_method));
            return false;
        }

        if (AscUtils.isEmpty(amountField.getText().toString())) {
            amountField.setError(getAscActivity().getString(R.string.value_can_not_be_empty));
            return false;
        } else {
            BigDecimal amount = new AscDecimal(amountField.getText().toString());
            // Zero and negative amounts get the same error, so both -5 and 0.00 fail.
            if (amount.compareTo(BigDecimal.ZERO) == 0 || amount.compareTo(BigDecimal.ZERO) < 0) {
                amountField.setError(getAscActivity().getString(R.string.value_cannot_be_zero));
                return false;
            }
        }

        // With no configured gateway, a card method needs only a method and a positive amount,
        // matching makePayment's direct path.
        if (paymentMethod.getIsCreditCard()) {
            final PaymentGatewayType paymentGateway = AscoraApp.getMetaDataApi().getPaymentGatewayType();
            if (paymentGateway == null || paymentGateway == PaymentGatewayType.NONE) {
                return true;
            }

            if (AscUtils.isEmpty(nameOfCardField.getText().toString())) {
                nameOfCardField.setError(getAscActivity().getString(R.string.field_can_not_be_empty));
                return false;
            }

            // The number must have exactly 16 digits after the separators are removed, so '1234
            // 5678 9012 3456' passes.
            if (AscUtils.isEmpty(cardNumberField.getText().toString())
                    || cardNumberField.getText().toString().replace(" ", "").length() != 16) {
                cardNumberField.setError(getAscActivity().getString(R.string.wrong_card_name));
                return false;
            }

            if (AscUtils.isEmpty(expireDateMonthField.getText().toString())) {
                expireDateMonthField.setError(getAscActivity().getString(R.string.wrong_expire_month_field));
                return false;
            }

            // Exactly two characters are required, because makePayment builds the full year from
            // them.
            if (AscUtils.isEmpty(expireDateYearField.getText().toString())
                    || expireDateYearField.getText().length() != 2) {
                expireDateYearField.setError(getAscActivity().getString(R.string.wrong_expire_year_field));
                return false;
            }

            // The CCV needs at least three characters.
            if (AscUtils.isEmpty(ccvField.getText().toString())
                    || ccvField.getText().length() <= 2) {
                ccvField.setError(getAscActivity().getString(R.string.wrong_ccv_field));
                return false;
            }
        }

        return true;
    }

    /**
     * Called on creation, date change and method change. showCC depends only on the configured
     * gateway, and isCreditCard only on the chosen method. The invoice is re-read on each call, so
     * the header shows the current balance.
     */
    private void updateView() {
        final PaymentGatewayType paymentGateway = AscoraApp.getMetaDataApi().getPaymentGatewayType();
        final Boolean showCC = paymentGateway != null && paymentGateway != PaymentGatewayType.NONE;
        final Boolean isCreditCard = paymentMethod != null ? paymentMethod.getIsCreditCard() : false;
        final Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(invoiceID);

        header.setText(AscCalc.toDisplayCurrancy(invoice.getBalanceFormatted()));

        paymentDateField.setText(AscUtils.DATE_FORMAT_WITHOUT_TIME_WINDOW.format(paymentMethodDate.getTime()));

        setCardComponentsVisibility(isCreditCard, showCC);

        paymentMethodField.setText(paymentMethod == null ? "" : paymentMethod.getName());

        updateCalc();
    }

    /**
     * Normalises the typed amount, so '12.5' is rewritten through FMT_2_DEC_PLACE. The setText
     * also triggers the amount watcher's recalculation.
     */
    private void updateAmountField() {
        final BigDecimal amount= new AscDecimal(amountField.getText().toString());
        amountField.setText(AscCalc.FMT_2_DEC_PLACE.format(amount));
        amountField.setError(null);
    }

    /**
     * The surcharge is the amount times the percentage plus the fixed amount, rounded half up to
     * cents. The percentage is held as a fraction and multiplied by 100 only for display. For
     * example, amount 100, fraction 0.015 and fixed 0.30 give 1.50 + 0.30 = 1.80 surcharge and a
     * 101.80 total, with the rule shown as 0.30 + 1.50%.
     */
    private void updateCalc() {
        if (paymentMethod == null) {
            return;
        }

        // Missing surcharge values count as zero, so a method without one gets a total equal to
        // the amount.
        final BigDecimal fixedSurcharge = new AscDecimal(paymentMethod.getCreditCardSurchargeAmount() == null ? "0" : paymentMethod.getCreditCardSurchargeAmount());
        final BigDecimal surchargePercentage = new AscDecimal(paymentMethod.getCreditCardSurchargePercentage() != null ? paymentMethod.getCreditCardSurchargePercentage() : "0");

        BigDecimal amount = BigDecimal.ZERO;
        // An empty amount counts as zero, leaving only the fixed surcharge in the totals.
        if (!AscUtils.isEmpty(amountField.getText().toString())) {
            amount = new AscDecimal(amountField.getText().toString());
        }

        final BigDecimal surchargeAmount = amount.multiply(surchargePercentage).add(fixedSurcharge).setScale(2, RoundingMode.HALF_UP);
        final BigDecimal totalAmount = amount.add(surchargeAmount);

        surchargeField.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(fixedSurcharge)) + " + " + AscCalc.FMT_2_DEC_PLACE.format(surchargePercentage.multiply(new BigDecimal(100))) + "%");
        surchargeTotalField.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(surchargeAmount)));
        totalField.setText(AscCalc.toDisplayCurrancy(AscCalc.FMT_2_DEC_PLACE.format(totalAmount)));
    }

    /**
     * Always refetches the method by ID, so the surcharge values used by updateCalc come from the
     * payments API rather than from the list element.
     */
    private void changePaymentMethod(IAscListElement listElement) {
        paymentMethod = AscoraApp.getPaymentsApi().getPaymentMethod(listElement.getId());
        updateView();
    }

    /**
     * Surcharge and total rows need only a card method. The card-entry rows also need a configured
     * gateway, matching the checks in validate and makePayment.
     */
    private void setCardComponentsVisibility(Boolean isCreditCard, Boolean showCC) {
        surchargeLabel.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        surchargeField.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        surchargeTotalLabel.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        surchargeTotalField.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        totalLabel.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);
        totalField.setVisibility(isCreditCard ? View.VISIBLE : View.GONE);

        creditCardDetailsLabel.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        nameOfCardLabel.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        nameOfCardField.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        cardNumberField.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        cardNumberLabel.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        expireDateLabel.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        expireDateMonthField.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        expireDateYearField.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        ccvField.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
        ccvLabel.setVisibility(isCreditCard && showCC ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown while a gateway request is pending, and hidden again in both the success and error
     * callbacks.
     */
    private void showProgressDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgressDialog() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Calls onValueChanged for every change: typing, deleting, and a paste, suggestion or setText
     * that replaces several characters at once.
     */
    private abstract class AscTextWatcher  implements TextWatcher {

        /**
         * Posts onValueChanged to a Handler on the current thread's looper, so it runs after this
         * change finishes dispatching rather than inside it.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogAsc.d("onTextChanged " + s + " " + start + " " + before + " " + count);

            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    LogAsc.d("onValueChanged " + String.valueOf(s) + " " + count);

                    onValueChanged(s);
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public abstract void onValueChanged(CharSequence s);
    }

    /**
     * Classifies each change by comparing lengths. A single inserted character calls onOneAdded,
     * any shrink calls onOneRemove, and other growth such as a multi-character paste calls
     * neither.
     */
    private abstract class AscCreditCardWatcher  implements TextWatcher {
        /**
         * Set in beforeTextChanged, which the framework calls just before onTextChanged for each
         * edit, so it always holds the pre-edit length.
         */
        private int beforeLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, typing one digit into '123' gives length 4 against 3 and count 1, which
            // calls onOneAdded. Pasting '12' grows the text but has count 2, so it calls nothing.
            if (s.length() > beforeLength && count == 1) {
                onOneAdded(s);
            } else if (s.length() < beforeLength) {
                onOneRemove(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public abstract void onOneRemove(CharSequence s);

        public abstract void onOneAdded(CharSequence s);
    }
}
