/*
 * Shows and edits one supplier, with SupplierDetailsViewModel holding the supplier, its ID and the
 * copy-to-billing flag. onCreate gets the view model and hands it the "supplierID" argument;
 * onCreateView binds the EditText fields; onViewCreated and onSyncFinished both call updateView.
 * updateView copies supplier values into the fields, rebuilds the street and postal address views,
 * and makes the fields editable or read-only from the current user's canCreateSuppliers
 * permission. On save, field text is copied back into the supplier and checked by the supplier
 * API, then either saved with a return to the suppliers list or reported as an error on the
 * failing field.
 */
package com.selbeto.ascora.suppliers;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscDetailFragment;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.MainActivity;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.db.entities.User;

public class SupplierDetailsFragment extends AscDetailFragment {

    /**
     * Set only once the options menu is inflated, so it can still be null when updateView runs;
     * every use checks for null first.
     */
    private MenuItem saveBtn;
    private EditText supplierName;
    private EditText supplierFaxNumber;
    private EditText supplierPhone;
    private EditText supplierMobile;
    private EditText supplierContactFirstName;
    private EditText supplierContactLastName;
    private EditText supplierEmail;
    private EditText supplierWebsite;
    private EditText supplierNotes;
    private LinearLayout addressLayout;

    /**
     * Scoped to this fragment through ViewModelProvider, so the supplier being edited and the copy
     * flag outlive re-creation of the view fields.
     */
    private SupplierDetailsViewModel viewModel;

    /**
     * Kept from onCreateView because updateAddressViews passes it to createAddressView as the
     * parent group.
     */
    private ViewGroup viewGroupContainer;

    /**
     * The string is stored under the "supplierID" key that onCreate reads back, so whatever is
     * passed here becomes the view model's supplier ID.
     */
    public static SupplierDetailsFragment newInstance(String supplierName){
        Bundle args = new Bundle();
        args.putString("supplierID", supplierName);
        SupplierDetailsFragment fragment = new SupplierDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider(this) returns the same instance for this fragment after re-creation,
        // so setSupplierID simply runs again with the same argument.
        viewModel = new ViewModelProvider(this).get(SupplierDetailsViewModel.class);
        if (getArguments() != null){
            String supplierID = getArguments().getString("supplierID");
            viewModel.setSupplierID(supplierID);
        }
        // Without this, onCreateOptionsMenu is not called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.supplier_detail_menu, menu);
        saveBtn = menu.findItem(R.id.save_btn);
        // A null current user counts as not allowed, so save is hidden unless a user exists and
        // may create suppliers.
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canSave = user != null && user.canCreateSuppliers();
        if (saveBtn != null){
            saveBtn.setVisible(canSave);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save_btn){
            // Field text must reach the supplier first, because isValidSupplier checks the view
            // model's supplier, not the EditTexts.
            applyChangesToViewModel();
            SupplierRequirementEnum saveStatus = AscoraApp.getSupplierApi().isValidSupplier(viewModel.getSupplier());
            // Pass saves and returns to the suppliers list; any other status goes to handleError.
            // Either way the item counts as handled.
            if (saveStatus == SupplierRequirementEnum.Pass){
                viewModel.saveSupplier();
                if (getAscActivity() != null) {
                    getAscActivity().showSuppliers();
                }
            } else {
                handleError(saveStatus);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each field is null-checked because fields stay null until onCreateView; a null field leaves
     * that supplier value unchanged.
     */
    private void applyChangesToViewModel(){
        if (supplierName != null){
            viewModel.getSupplier().setName(supplierName.getText().toString());
        }
        if (supplierFaxNumber != null){
            viewModel.getSupplier().setFaxNumber(supplierFaxNumber.getText().toString());
        }
        if (supplierPhone != null){
            viewModel.getSupplier().setPhoneNumber(supplierPhone.getText().toString());
        }
        if (supplierMobile != null){
            viewModel.getSupplier().setMobileNumber(supplierMobile.getText().toString());
        }
        if (supplierContactFirstName != null){
            viewModel.getSupplier().setContactFirstName(supplierContactFirstName.getText().toString());
        }
        if (supplierContactLastName != null){
            viewModel.getSupplier().setContactLastName(supplierContactLastName.getText().toString());
        }
        if (supplierEmail != null){
            viewModel.getSupplier().setEmailAddress(supplierEmail.getText().toString());
        }
        if (supplierWebsite != null){
            viewModel.getSupplier().setWebsite(supplierWebsite.getText().toString());
        }
        if (supplierNotes != null){
            viewModel.getSupplier().setNotes(supplierNotes.getText().toString());
        }
    }

    private void handleError(SupplierRequirementEnum actionStatus){
        // Clears the previous error first so only the current failure shows; a status other than
        // Name or UnknownError only clears it.
        removeAllErrors();
        switch (actionStatus) {
            case Name:
                if (supplierName != null) {
                    supplierName.setError("The Name field is required");
                    supplierName.requestFocus();
                }
                break;
            case UnknownError:
                LogAsc.d("Supplier entity is null");
                break;
        }
    }

    /**
     * Only the name field ever receives an error, so it is the only one cleared.
     */
    private void removeAllErrors(){
        if (supplierName != null){
            supplierName.setError(null);
        }
    }

    /**
     * Shared by both address views. Checking copies the site address onto the billing address of
     * the supplier and redraws so the copy shows; unchecking only clears the flag and leaves
     * billing values as they are.
     */
    private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener
            = (buttonView, isChecked) -> {
        if (isChecked){
            viewModel.setCopyToBillingAddress(true);
            AscoraApp.getSupplierApi().copySiteOverToBilling(viewModel.getSupplier());
            updateView();
        }else{
            viewModel.setCopyToBillingAddress(false);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewGroupContainer = container;
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_supplier_details, container, false);

        supplierName = rootView.findViewById(R.id.supplier_name_text);
        supplierFaxNumber = rootView.findViewById(R.id.supplier_fax_number_text);
        supplierPhone = rootView.findViewById(R.id.supplier_phone_text);
        supplierMobile = rootView.findViewById(R.id.supplier_mobile_text);
        supplierContactFirstName = rootView.findViewById(R.id.supplier_contact_first_name_text);
        supplierContactLastName = rootView.findViewById(R.id.supplier_contact_last_name_text);
        supplierEmail = rootView.findViewById(R.id.supplier_email_text);
        supplierWebsite = rootView.findViewById(R.id.supplier_website_text);
        addressLayout = rootView.findViewById(R.id.supplier_address_layout);
        supplierNotes = rootView.findViewById(R.id.supplier_notes_text);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fields are filled only after the view exists, so updateView finds the EditTexts non-null
        // here.
        updateView();
    }

    @Override
    protected void onSyncFinished() {
        // Re-reads the view model into every field whenever the base fragment reports that a sync
        // finished.
        updateView();
    }

    @Override
    public void updateView(){
        // With an empty supplier ID, a fresh supplier from createNewSupplier replaces the held one
        // on every call of updateView.
        if (viewModel.getSupplierID().isEmpty()){
            viewModel.setSupplier(AscoraApp.getSupplierApi().createNewSupplier());

        }
        if (supplierName != null){
            supplierName.setText(viewModel.getSupplier().getName());
        }

        if (supplierFaxNumber != null){
            supplierFaxNumber.setText(viewModel.getSupplier().getFaxNumber());
        }

        if (supplierPhone != null){
            supplierPhone.setText(viewModel.getSupplier().getPhoneNumber());
        }

        if (supplierMobile != null){
            supplierMobile.setText(viewModel.getSupplier().getMobileNumber());
        }

        if (supplierContactFirstName != null){
            supplierContactFirstName.setText(viewModel.getSupplier().getContactFirstName());
        }

        if (supplierContactLastName != null){
            supplierContactLastName.setText(viewModel.getSupplier().getContactLastName());
        }

        if (supplierEmail != null){
            supplierEmail.setText(viewModel.getSupplier().getEmailAddress());
        }

        if (supplierWebsite != null){
            supplierWebsite.setText(viewModel.getSupplier().getWebsite());
        }

        // Address views are rebuilt from the supplier on each redraw, between the website and
        // notes fields.
        updateAddressViews();

        if (supplierNotes != null){
            supplierNotes.setText(viewModel.getSupplier().getNotes());
        }

        // Permission is checked again on each redraw; without it the fields get TYPE_NULL so they
        // take no keyboard input and the save item is hidden.
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canSave = user != null && user.canCreateSuppliers();
        if (!canSave){
            if (saveBtn != null){
                saveBtn.setVisible(false);
            }
            if (supplierName != null){
                supplierName.setInputType(InputType.TYPE_NULL);
            }

            if (supplierFaxNumber != null){
                supplierFaxNumber.setInputType(InputType.TYPE_NULL);
            }

            if (supplierPhone != null){
                supplierPhone.setInputType(InputType.TYPE_NULL);
            }

            if (supplierMobile != null){
                supplierMobile.setInputType(InputType.TYPE_NULL);
            }

            if (supplierContactFirstName != null){
                supplierContactFirstName.setInputType(InputType.TYPE_NULL);
            }

            if (supplierContactLastName != null){
                supplierContactLastName.setInputType(InputType.TYPE_NULL);
            }

            if (supplierEmail != null){
                supplierEmail.setInputType(InputType.TYPE_NULL);
            }

            if (supplierWebsite != null){
                supplierWebsite.setInputType(InputType.TYPE_NULL);
            }

            if (supplierNotes != null){
                supplierNotes.setInputType(InputType.TYPE_NULL);
            }

        }else{
            // Setting an input type per field also undoes TYPE_NULL left by an earlier read-only
            // pass.
            if (saveBtn != null){
                saveBtn.setVisible(true);
            }
            if (supplierName != null){
                supplierName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            }

            if (supplierFaxNumber != null){
                supplierFaxNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (supplierPhone != null){
                supplierPhone.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (supplierMobile != null){
                supplierMobile.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            if (supplierContactFirstName != null){
                supplierContactFirstName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            }

            if (supplierContactLastName != null){
                supplierContactLastName.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            }

            if (supplierEmail != null){
                supplierEmail.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }

            if (supplierWebsite != null){
                supplierWebsite.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
            }

            if (supplierNotes != null){
                supplierNotes.setInputType( InputType.TYPE_TEXT_FLAG_MULTI_LINE|
                        InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }
        }
    }

    /**
     * Builds a street and a postal address view from the supplier and replaces whatever
     * addressLayout held; edits open MainActivity's address screen, whose callback writes the
     * result into the view model and redraws.
     */
    private void updateAddressViews(){
        LinearLayout address;
        User user = AscoraApp.getUserApi().getCurrentUser();
        boolean canSave = user != null && user.canCreateSuppliers();

        if (addressLayout != null){
            // A null flag means it is not yet decided, so the first pass seeds it from whether
            // site and billing addresses already match; later passes keep the user's choice.
            if (viewModel.isCopyToBillingAddress() == null){
                viewModel.setCopyToBillingAddress(AscoraApp.getAddressApi().siteSameAsBillingAddress(viewModel.getSupplier()));
            }
            // The click handler sends a fresh AddressDetails snapshot of the supplier with the
            // "Street Address" label; its callback calls updateAddressDetails with true, where the
            // postal handler passes false, then redraws.
            address = AscoraApp.getAddressApi().createAddressView((ASCActivity) requireActivity(), requireContext(), viewGroupContainer, viewModel.getSupplier(),
                    false, "Street Address", "", onCheckedChangeListener, v -> {
                        if(getMainActivity() != null){
                            getMainActivity().showChangeCustomerAddress(new AddressDetails(viewModel.getSupplier()), "Street Address", true,
                                    viewModel.isCopyToBillingAddress(), (bundle)->{
                                        viewModel.updateAddressDetails(bundle, true, viewModel.isCopyToBillingAddress());
                                        updateView();
                                    });
                        }
                    }, canSave);
            // Same as the street view but with true, the "Postal Address" label and "Street
            // Address" as the extra label argument.
            LinearLayout billingAddress = AscoraApp.getAddressApi().createAddressView((ASCActivity) requireActivity(), requireContext()
                    , viewGroupContainer, viewModel.getSupplier(), true,
                    "Postal Address", "Street Address", onCheckedChangeListener, v -> {
                        if(getMainActivity() != null){
                            getMainActivity().showChangeCustomerAddress(new AddressDetails(viewModel.getSupplier()), "Postal Address", false,
                                    viewModel.isCopyToBillingAddress(), (bundle)->{
                                        viewModel.updateAddressDetails(bundle, false, viewModel.isCopyToBillingAddress());
                                        updateView();
                                    });
                        }
                    }, canSave);

            // updateView runs repeatedly, so clearing first stops old address views from stacking
            // up beside the new pair.
            addressLayout.removeAllViews();
            addressLayout.addView(address);
            addressLayout.addView(billingAddress);
        }
    }

    /**
     * Returns null when no activity is attached; the cast throws ClassCastException if the host is
     * some other activity type.
     */
    private MainActivity getMainActivity(){
        return getAscActivity() != null ? (MainActivity) getAscActivity() : null;
    }

    @Override
    public Object getScrollElement() {
        return null;
    }

    @Override
    public String getTabFragmentName() {
        // Fixed tab label for this fragment.
        return "Details";
    }
}
