package com.selbeto.ascora.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.ascobjects.AddressDetails;
import com.selbeto.ascora.ascobjects.AddressEntity;
import com.selbeto.ascora.utils.AscUtils;

public class AddressApi {

    public boolean siteSameAsBillingAddress(AddressEntity address) {
        if (address == null)
            return false;
        return AscUtils.equals(address.getSiteAddressLine1(), address.getBillingAddressLine1()) &&
                AscUtils.equals(address.getSiteAddressLine2(), address.getBillingAddressLine2()) &&
                AscUtils.equals(address.getSiteAddressSuburb(), address.getBillingAddressSuburb()) &&
                AscUtils.equals(address.getSiteAddressState(), address.getBillingAddressState()) &&
                AscUtils.equals(address.getSiteAddressPostcode(), address.getBillingAddressPostcode()) &&
                AscUtils.equals(address.getSiteAddressCountry(), address.getBillingAddressCountry());
    }

    public LinearLayout createAddressView(ASCActivity act,
                                          Context context,
                                          ViewGroup container,
                                          AddressEntity entity,
                                          boolean showBillingAddress,
                                          String addressType,
                                          String nameOfBillingEntityIfSameAsBilling,
                                          CompoundButton.OnCheckedChangeListener switchListener,
                                          View.OnClickListener view_listener,
                                          boolean clickableAddressView) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false, so the caller must add the returned
        // layout to container itself.
        LinearLayout addressLayout = (LinearLayout) inflater.inflate(R.layout.address_item, container, false);

        TextView addressTypeTextView = addressLayout.findViewById(R.id.address_item_address_type);
        TextView addressLine1 = addressLayout.findViewById(R.id.address_item_address_line_1);
        TextView addressRest = addressLayout.findViewById(R.id.address_item_address_sub_sta_po_co);
        ImageButton navigationButton = addressLayout.findViewById(R.id.address_item_navigate);

        // With no entity, both address lines are hidden and the row is returned before the type
        // label, the switch or any listener is set.
        if (entity == null) {
            addressLine1.setVisibility(View.GONE);
            addressRest.setVisibility(View.GONE);
            return addressLayout;
        }

        addressTypeTextView.setText(addressType);
        SwitchCompat switchCompat = null;
        // In billing mode the switch row is shown and checked when site equals billing. In site
        // mode the switch row and divider are hidden, so switchCompat stays null.
        if (!showBillingAddress) {
            addressLayout.findViewById(R.id.address_item_same_as_site_layout).setVisibility(View.GONE);
            addressLayout.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            addressLayout.findViewById(R.id.address_item_same_as_site_layout).setVisibility(View.VISIBLE);
            TextView sameAsText = addressLayout.findViewById(R.id.same_as_text);
            sameAsText.setText(context.getString(R.string.same_as_, nameOfBillingEntityIfSameAsBilling));
            switchCompat = addressLayout.findViewById(R.id.address_item_switch);
            switchCompat.setChecked(siteSameAsBillingAddress(entity));
        }

        // The same flag picks which address fills the two lines: billing fields in billing mode,
        // site fields otherwise.
        if (showBillingAddress) {
            addressLine1.setText(entity.getBillingAddressLine1());
            addressRest.setText(entity.getFullBillingAddressExLine1());
        } else {
            addressLine1.setText(entity.getSiteAddressLine1());
            addressRest.setText(entity.getFullSiteAddressExLine1());
        }
        // Empty lines are set to GONE so the row shows no blank gap.
        if (AscUtils.isEmpty(addressLine1.getText()))
            addressLine1.setVisibility(View.GONE);
        if (AscUtils.isEmpty(addressRest.getText()))
            addressRest.setVisibility(View.GONE);

        // The listener is attached only after the setChecked call above, so setting the starting
        // state does not trigger switchListener.
        if (switchCompat != null)
            switchCompat.setOnCheckedChangeListener(switchListener);

        // The address is read from the text views when the button is tapped. A null activity makes
        // the tap do nothing.
        navigationButton.setOnClickListener(view -> {
            String addressString = createFullAddress(addressLine1, addressRest);
            if (act != null) {
                AscoraApp.getNavigationApi().navigateTo(act, addressString);
            }
        });

        // A clickable row keeps the switch enabled. Otherwise the switch is disabled and only
        // displays whether the addresses match.
        if (clickableAddressView) {
            addressLayout.setOnClickListener(view_listener);
        } else if (switchCompat != null) {
            switchCompat.setEnabled(false);
        }
        return addressLayout;
    }

    private String createFullAddress(TextView addressLine1, TextView addressRest) {
        // Joins the two lines with one space: "1 Example St" and "Suburb State 2000" give "1
        // Example St Suburb State 2000". An empty line still contributes its space.
        return addressLine1.getText().toString().concat(" ").concat(addressRest.getText().toString());
    }

    /*
     * Validate the model to ensure it meets validation rules
     * @return boolean true if the model is valid
     */
    public boolean isValidAddress(AddressDetails addressDetails) {
        return !AscUtils.isBlank(addressDetails.getSiteAddressLine1());
    }
}
