/*
 * Hosts a SignatureFragment for the entity given in the intent extras and closes itself once that
 * fragment is hidden.
 */
package com.selbeto.ascora.jobs.summary;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.R;

public class SignatureActivity extends ASCActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null && getIntent().getExtras() != null) {
            SignatureFragment signatureFragment =
                    SignatureFragment.newInstance(getIntent().getExtras().getString("entityID"),
                            getIntent().getExtras().getInt("entityType"));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, signatureFragment, "signatureFragment");
            transaction.commit();
        }
    }

    @Override
    protected boolean requestLocationPermission() {
        return false;
    }

    @Override
    public void hideSignatureFragment() {
        super.hideSignatureFragment();
        // The signature fragment is this activity's only content, so hiding it finishes the
        // activity.
        finish();
    }
}
