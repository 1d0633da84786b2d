/*
 * Shows a sign-off screen for a job, quotation, invoice or custom form, where the customer draws a
 * signature in a SignatureView and enters who signed, and then records the sign-off. The entity id
 * and type travel through the fragment arguments from newInstance to onCreate, and onCreateView
 * then fills the header, total price, policy text and logo layout from the app-level APIs
 * according to that type. Pressing the done button runs saveSignatureAndSaveAsCompleted, which
 * marks the entity completed or signed and, for every type but custom forms, saves the signature
 * bitmap as an attachment with this fragment as the listener. A job with inventory enabled detours
 * through consumeInventory and possibly a stock location prompt before the signature is saved, and
 * the saveInventory flag tells onSuccess to hand the job id back to the activity.
 */
package com.selbeto.ascora.jobs.summary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.ASCFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.AttachmentApi;
import com.selbeto.ascora.ascobjects.IAscListElement;
import com.selbeto.ascora.ascobjects.SelectionDialogFragment;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.attachment.AttachmentUtils;
import com.selbeto.ascora.models.SelectionModel;
import com.selbeto.ascora.utils.AscCalc;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.Invoice;
import com.db.entities.Job;
import com.db.entities.Quotation;
import com.db.entities.StockLocation;
import com.db.entities.User;
import com.melnykov.fab.FloatingActionButton;

import java.util.LinkedList;
import java.util.List;

public class SignatureFragment extends ASCFragment implements AttachmentApi.SaveAttachmentListener
{
    /**
     * Packs the entity id and the int form of its EntityType into the arguments bundle, which
     * onCreate reads back; the keys "entityID" and "entityType" must match on both sides.
     */
    public static SignatureFragment newInstance(String entityID, int entityType)
    {
        SignatureFragment fragment = new SignatureFragment();
        Bundle bundle = new Bundle();

        bundle.putString("entityID", entityID);
        bundle.putInt("entityType", entityType);

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Decoded from the int argument in onCreate and used to pick the branch for labels, totals and
     * saving.
     */
    private EntityType entityType;
    /**
     * Id of the job, quotation, invoice or custom form being signed; passed to every API lookup
     * and to the signature save.
     */
    private String entityID;

    /**
     * Holds the signer's name; prefilled for jobs and invoices, and required to be non-empty only
     * for invoices.
     */
    private EditText signedByField;
    /**
     * Created in code in onCreateView; its bitmap is what gets saved as an attachment or handed to
     * the custom form API.
     */
    private SignatureView signatureView;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            // The clear action wipes the drawn signature but leaves the signed-by name as it is.
            case R.id.action_clear:
                clearTable();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Read from the activity in onCreate, which runs before onCreateView, so the stroke width
     * chosen there sees the right value; stays false when no activity is available.
     */
    private boolean isPhone;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Needed for this fragment's menu items, including the clear action, to reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        Bundle bundle = getArguments();

        if (bundle != null)
        {
            entityID = bundle.getString("entityID");

            entityType = EntityType.fromInt(bundle.getInt("entityType"));
        }

        if (getAscActivity() != null)
            isPhone = getAscActivity().isPhone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_signature, container, false);

        FrameLayout contentLayout = rootView.findViewById(R.id.signature_content);
        // The drawing surface is added into the signature_content frame rather than declared in
        // the layout, so it is built here with the activity as its context.
        signatureView = new SignatureView(getAscActivity());
        contentLayout.addView(signatureView);

        // Non-phone screens get a thinner stroke: 8 instead of the view's default 12.
        if (!isPhone)
        {
            signatureView.setStrokeWidth(8);
        }

        signedByField = rootView.findViewById(R.id.signature_SignedOffField);

        FloatingActionButton scheduleBtn = rootView.findViewById(R.id.signature_done);
        // Jobs use the blue palette and every other type the orange one; the cancel button below
        // makes the same choice with the condition inverted.
        scheduleBtn.setColorNormalResId(isJob() ? R.color.white_blue : R.color.orange_btn);
        scheduleBtn.setColorPressedResId(isJob() ? R.color.white_blue_down : R.color.orange_down_btn);

        scheduleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Only invoices insist on a signed-by name; isValidRecord flags the empty field
                // and the save is skipped.
                if (entityType == EntityType.INVOICE)
                {
                    if (!isValidRecord())
                    {
                        Toast.makeText(getContext(), "Unable to Save" + "\n" + "Please check the entered details", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        saveSignatureAndSaveAsCompleted();
                    }
                }
                else
                {
                    saveSignatureAndSaveAsCompleted();
                }
            }
        });

        FloatingActionButton cancelBtn = rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setColorNormalResId(!isJob() ? R.color.orange_btn : R.color.white_blue);
        cancelBtn.setColorPressedResId(!isJob() ? R.color.orange_down_btn : R.color.white_blue_down);

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Cancelling just closes the screen through the activity; nothing is saved.
                if (getAscActivity() != null)
                    getAscActivity().hideSignatureFragment();
            }
        });

        TextView dateLabel = rootView.findViewById(R.id.job_number_label);
        TextView jobNumberField = rootView.findViewById(R.id.job_number_field);

        // The header label and number depend on the entity type; a custom form leaves both as laid
        // out.
        if(entityType == EntityType.QUOTATION)
        {
            dateLabel.setText(AscoraApp.getTranslationApi().getQuoteSingle());
            jobNumberField.setText(AscoraApp.getQuotationApi().getQuotationNumber(entityID));
        }
        else if (entityType == EntityType.JOB)
        {
            dateLabel.setText(AscoraApp.getTranslationApi().getJobSingle());

            jobNumberField.setText(AscoraApp.getJobApi().getJobNumber(entityID));

            // The job is looked up here to prefill the signed-by name already stored on it.
            Job job = AscoraApp.getJobApi().getJob(entityID);
            signedByField.setText(job.getSignedOffBy());

        }
        else if (entityType == EntityType.INVOICE)
        {
            dateLabel.setText("Invoice");
            jobNumberField.setText(AscoraApp.getInvoiceApi().getInvoice(entityID).getInvoiceNumberDisplay());

            String signedOffString = AscoraApp.getInvoiceApi().getSignedOffString(entityID);
            signedByField.setText(signedOffString);
        }

        User user = AscoraApp.getUserApi().getCurrentUser();
        // Totals are visible only when a current user exists and may view pricing; the label
        // states whether the amount includes tax.
        boolean canViewPricing = user != null && user.allowToViewPricing();
        boolean taxIncluded = AscoraApp.getMetaDataApi().isTaxIncluded();

        LinearLayout totalLayout = rootView.findViewById(R.id.signature_total_layout);
        totalLayout.setVisibility(canViewPricing ? View.VISIBLE : View.GONE);

        TextView totalLabel = rootView.findViewById(R.id.total_label);
        totalLabel.setText(taxIncluded ? R.string.total_inc_tax : R.string.total_ex_tax);

        TextView policyField = rootView.findViewById(R.id.policy_field);
        // Quotations get no policy text, custom forms keep the policy field as laid out but hide
        // the totals, and jobs and invoices show the company sign-off statement when it is not
        // empty.
        if (entityType == EntityType.QUOTATION)
        {
            policyField.setText("");
        }
        else if (entityType == EntityType.CUSTOM_FORM)
        {
            totalLayout.setVisibility(View.GONE);
        }
        else
        {
            String policyWarning = AscoraApp.getCompanyApi().getSignOfStatement();

            if (!AscUtils.isEmpty(policyWarning))
            {
                policyField.setText(policyWarning);
            }
            else
            {
                policyField.setText("");
            }
        }

        TextView totalPrice = rootView.findViewById(R.id.total_price);

        // Fixed-price jobs and quotations show their stored formatted total; otherwise the API
        // computes the total with the same tax setting. Invoices always use their stored totals.
        if (isJob())
        {
            Job job = AscoraApp.getJobApi().getJob(entityID);

            if (job != null && job.isFixedPrice())
            {
                String price = AscCalc.toDisplayCurrancy(taxIncluded ? job.getTotalAmountIncTaxFormatted() : job.getTotalAmountExTaxFormatted());
                totalPrice.setText(price);
            }
            else
            {
                String price = AscCalc.toDisplayCurrancy(AscoraApp.getJobApi().getTotalPrice(entityID, taxIncluded));
                totalPrice.setText(price);
            }
        }
        else if (entityType == EntityType.QUOTATION)
        {
            Quotation quotation = AscoraApp.getQuotationApi().getQuotation(entityID);

            if (quotation != null && quotation.isFixedPrice())
            {
                if (taxIncluded)
                {
                    totalPrice.setText(AscCalc.toDisplayCurrancy(quotation.getTotalAmountIncTaxFormatted()));
                }
                else
                {
                    totalPrice.setText(AscCalc.toDisplayCurrancy(quotation.getTotalAmountExTaxFormatted()));
                }
            }
            else
            {
                String price = AscCalc.toDisplayCurrancy(AscoraApp.getQuotationApi().getTotalPrice(entityID, taxIncluded));
                totalPrice.setText(price);
            }
        }
        else if (entityType == EntityType.INVOICE)
        {
            Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(entityID);

            if (taxIncluded)
                totalPrice.setText(AscCalc.toDisplayCurrancy(invoice.getTotalAmountIncTaxFormatted()));
            else
                totalPrice.setText(AscCalc.toDisplayCurrancy(invoice.getTotalAmountExTaxFormatted()));
        }
        else if (entityType == EntityType.CUSTOM_FORM)
        {
            // Custom forms hide the price field as well as the totals layout.
            totalPrice.setVisibility(View.GONE);
        }

        ImageView ascoraLogo = rootView.findViewById(R.id.signature_ascoraLogo);
        ImageView companyLogo = rootView.findViewById(R.id.signature_companyLogo);

        if (getAscActivity() != null)
        {
            // Screens over 7 inches show the company logo; smaller ones hide both logos and move
            // the signed-off block into the logos row.
            if (getAscActivity().getScreenInches() > 7)
            {
                Bitmap companyLogoBitmap = AscoraApp.getCompanyApi().getCompanyLogo();

                companyLogo.setImageBitmap(companyLogoBitmap);
            }
            else
            {
                ViewGroup logosLayout = rootView.findViewById(R.id.signature_Logos_layout);
                LinearLayout signedOffLayout = rootView.findViewById(R.id.signature_signedOffLayout);
                
                ((ViewGroup)rootView.findViewById(R.id.signature_centreLayout)).removeView(signedOffLayout);
                // The block has to be removed from the centre layout first because a view can have
                // only one parent; it is inserted at index 0 with its original layout params.
                logosLayout.addView(signedOffLayout,0,signedOffLayout.getLayoutParams());

                companyLogo.setVisibility(View.GONE);
                ascoraLogo.setVisibility(View.GONE);
            }
        }

        // Invoices always show the signed-by block, whatever the screen size, and refresh the
        // invoice data when the screen opens.
        if (entityType == EntityType.INVOICE)
        {
            LinearLayout signedByLayout = rootView.findViewById(R.id.signature_signedOffLayout);
            signedByLayout.setVisibility(View.VISIBLE);

            Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(entityID);
            AscoraApp.getInvoiceApi().updateInvoiceData(invoice.getInvoiceID());
        }

        return rootView;
    }

    /**
     * Returns false and sets an error on the field when the signed-by text is empty; any non-empty
     * text passes.
     */
    private boolean isValidRecord()
    {
        if(AscUtils.isEmpty(signedByField.getText()))
        {
            signedByField.setError("Please specify");
            return false;
        }

        return true;
    }

    /**
     * Set when a job goes through inventory consumption; the signature is then saved from the
     * inventory path instead of at the end of saveSignatureAndSaveAsCompleted, and onSuccess puts
     * the job id into the activity's intent.
     */
    private boolean saveInventory;

    private void saveSignatureAndSaveAsCompleted()
    {
        String entityNumber = "";

        if (entityType == EntityType.JOB)
        {
            entityNumber = AscoraApp.getJobApi().getJobNumber(entityID);
            Job job = AscoraApp.getJobApi().getJob(entityID);

            if (job != null)
            {
                // The signer's name is set on the loaded job object before the job is marked
                // completed with the current user's id.
                job.setSignedOffBy(signedByField.getText().toString());
                String userID = AscoraApp.getOrLoadUserId();
                AscoraApp.getJobApi().updateJobAsCompleted(entityID, userID);

                // With inventory on, consumeInventory takes over saving the signature, possibly
                // after the user picks a stock location.
                if (AscoraApp.getMetaDataApi().inventoryEnabled())
                {
                    saveInventory = true;
                    consumeInventory(entityID, entityNumber);
                }

                // Only job sign-offs start a data sync here.
                AscoraApp.getConnectionApi().startSyncData();
            }
        }
        else if (entityType == EntityType.QUOTATION)
        {
            entityNumber = AscoraApp.getQuotationApi().getQuotationNumber(entityID);
            AscoraApp.getQuotationApi().updateQuotationCompleted(entityID, true);
        }
        else if (entityType == EntityType.INVOICE)
        {
            // Invoices refresh their data, take the signer's name and are flagged as signed; the
            // display number becomes the base of the attachment name.
            Invoice invoice = AscoraApp.getInvoiceApi().getInvoice(entityID);

            if (invoice != null)
            {
                AscoraApp.getInvoiceApi().updateInvoiceData(invoice.getInvoiceID());
                invoice.setSignedOffBy(signedByField.getText().toString());
                entityNumber = invoice.getInvoiceNumberDisplay();

                AscoraApp.getInvoiceApi().setAsSigned(entityID);
            }
        }
        else if (entityType == EntityType.CUSTOM_FORM)
        {
            // Custom forms hand the bitmap and name straight to the custom form API and close at
            // once; they never go through the attachment save or its listener.
            AscoraApp.getCustomFormApi().updateSignatureForCompletedFormAnswer(entityID, signatureView.getSignatureBitmap(), signedByField.getText().toString());

            if (getAscActivity() != null)
                getAscActivity().hideSignatureFragment();
        }

        // Skipped for inventory jobs, which save from consumeInventory or the stock location
        // dialog, and for custom forms, which were handled above.
        if (!saveInventory && entityType != EntityType.CUSTOM_FORM)
        {
            saveSignature(entityNumber);
        }
    }

    /**
     * Saves the current signature bitmap as an attachment of the entity, labelled with the entity
     * type's string and a file name built from the entity number; the result arrives in onSuccess
     * or onError.
     */
    private void saveSignature(String fileName)
    {
        String filename = AttachmentUtils.generateSignatureName(fileName);
        String name = entityType.toString();
        Bitmap bitmap = signatureView.getSignatureBitmap();
        AscoraApp.getAttachmentApi().saveSignature(entityID, name, filename, bitmap, this);
    }

    /**
     * Consumes stock for the job and then saves the signature. Without a current user neither step
     * runs and the screen stays open; without a default stock location the user is asked to pick
     * one first.
     */
    private void consumeInventory(String jobID, String jobNumber)
    {
        User user = AscoraApp.getUserApi().getCurrentUser();

        if (user != null)
        {
            if(user.getStockLocationID() == null)
            {
                chooseStockLocation(jobID, jobNumber);
            }
            else
            {
                // With a default location known, stock is consumed before the signature save and
                // the screen is closed right away.
                AscoraApp.getInventoryApi().consumeInventory(jobID);
                saveSignature(jobNumber);

                if (getAscActivity() != null)
                    getAscActivity().hideSignatureFragment();
            }
        }
    }

    /**
     * Lists every stock location in a selection dialog; after a pick, a second dialog asks whether
     * to make it the user's default.
     */
    private void chooseStockLocation(final String jobID, final String jobNumber)
    {
        List<StockLocation> stockLocations = AscoraApp.getInventoryApi().getAllStockLocations();
        List<SelectionModel> models = new LinkedList<>();
        for(StockLocation location : stockLocations)
        {
            // Each entry carries the location id, which comes back as element.getId() when picked,
            // and its name for display.
            models.add(new SelectionModel(location.getStockLocationID(), location.getName()));
        }
        SelectionDialogFragment selectionDialogFragment = SelectionDialogFragment.newInstance(new SelectionDialogFragment.DialogListListener() {
            @Override
            public boolean onListItemClick(IAscListElement selectedItem) {
                final IAscListElement element = selectedItem;
                if(getContext() != null) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Stock Location");
                    builder.setMessage("Would you like to save this as your default Stock Location?");
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Yes stores the picked location as the user's default, then consumes
                            // stock, saves the signature and closes the screen.
                            if(AscoraApp.getUserApi().getCurrentUser() != null)
                                AscoraApp.getUserApi().setStockLocation(AscoraApp.getUserApi().getCurrentUser(), element.getId());
                            AscoraApp.getInventoryApi().consumeInventory(jobID);
                            saveSignature(jobNumber);

                            if (getAscActivity() != null)
                                getAscActivity().hideSignatureFragment();
                        }
                    });
                    // No saves the signature and closes the screen without consuming stock.
                    builder.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveSignature(jobNumber);

                            if (getAscActivity() != null)
                                getAscActivity().hideSignatureFragment();
                        }
                    });
                    // Dialogs are not shown while the fragment is being removed.
                    if (!isRemoving())
                        builder.show();
                }
                return true;
            }
        }, models, true, "Select Stock Location");
        // The selection dialog also needs a fragment manager; without one nothing is shown and no
        // signature is saved.
        if (!isRemoving() && getFragmentManager() != null)
            selectionDialogFragment.show(getFragmentManager(), "Choose Stock Location");
    }

    /**
     * Delegates to the view, which erases its bitmap to transparent.
     */
    private void clearTable()
    {
        signatureView.clearTable();
    }

    /**
     * Called when the attachment save succeeds. For inventory jobs the activity's intent is
     * replaced with one carrying the job id before the screen is closed.
     */
    @Override
    public void onSuccess(String attachmentId)
    {
        ASCActivity activity = getAscActivity();

        if (activity != null)
        {
            if (saveInventory)
            {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("jobID", entityID);
                activity.setIntent(returnIntent);
            }

            activity.hideSignatureFragment();
        }
    }

    /**
     * Shows the save error in a dialog whose OK button only dismisses it; the signature screen
     * stays open.
     */
    @Override
    public void onError(String error)
    {
        if (getAscActivity() != null)
            new AlertDialog.Builder(getAscActivity())
                    .setTitle(getAscActivity().getString(R.string.problem_with_signature))
                    .setMessage(error)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which)
                        {
                        }
                    })
                    .show();
    }

    /**
     * Progress reports from the attachment save are ignored.
     */
    @Override
    public void onProgress(String... values) {

    }

    /**
     * True only for EntityType.JOB; quotations, invoices and custom forms give false.
     */
    private boolean isJob()
    {
        return entityType.equals(EntityType.JOB);
    }
}
