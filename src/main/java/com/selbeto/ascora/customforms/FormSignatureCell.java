/*
 * Renders a signature question: a button that opens the signature screen for the bound answer, the
 * signature thumbnail with its loading and error states, and a signed-off-by line. bindData works
 * out whether an image is visible and passes that to updateSignature. updateSignature shows the
 * signed-off line only alongside an image and fills it from getSignedOffBy. That name comes from
 * the unsaved temporary value when the wrapper is modified, and otherwise from the signedOffBy key
 * in the stored answer value's JSON.
 */
package com.selbeto.ascora.customforms;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.LogAsc;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.summary.SignatureActivity;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CompletedFormAnswer;

import java.io.Serializable;

import org.json.JSONObject;

public class FormSignatureCell extends FormBaseCell implements Serializable {

    private transient Button signButton;
    private transient ImageView signatureImage;
    private transient ProgressBar progressBar;
    private transient LinearLayout signedOffLayout;
    private transient TextView signedOffField;

    public FormSignatureCell(View itemView) {
        super(itemView);

        signButton = itemView.findViewById(R.id.form_sign_button);
        signatureImage = itemView.findViewById(R.id.form_signature_image);
        progressBar = itemView.findViewById(R.id.progress_bar);
        signedOffLayout = itemView.findViewById(R.id.signed_off_layout);
        signedOffField = itemView.findViewById(R.id.signed_off_text);
    }

    @Override
    public void bindData(AnswerWrapper answerWrapper) {
        super.bindData(answerWrapper);
        if (answerWrapper.getAnswer() != null)
            super.bindData(answerWrapper.getAnswer());
        signButton.setOnClickListener(v -> {
            // The inherited context starts the screen. The answer ID and the ordinal of
            // CUSTOM_FORM tell the signature screen which entity to sign, and the sync-on-close
            // flag is set before it opens.
            Intent intent = new Intent(context, SignatureActivity.class);
            intent.putExtra("entityID", currentAnswer.getCompletedFormAnswerID());
            intent.putExtra("entityType", EntityType.CUSTOM_FORM.ordinal());
            AscoraApp.setDontSyncOnNextClose(true);
            context.startActivity(intent);
        });

        // Starts true and is cleared on each path that hides the image. The error-drawable path
        // leaves it true, so the signed-off line also shows beside the error image.
        boolean signatureImageIsShowing = true;
        if (answerWrapper.getLoadingThumbnail()) {
            signatureImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            signatureImageIsShowing = false;
        } else {
            progressBar.setVisibility(View.GONE);
            // A recycled bitmap cannot be drawn, so it falls through to the error or hidden case.
            if (answerWrapper.getThumbnail() != null && !answerWrapper.getThumbnail().isRecycled()) {
                try {
                    signatureImage.setVisibility(View.VISIBLE);
                    signatureImage.setImageBitmap(answerWrapper.getThumbnail());
                    signatureImage.invalidate();
                } catch (Exception e) {
                    LogAsc.d(e.getMessage());
                    signatureImage.setVisibility(View.GONE);
                    signatureImageIsShowing = false;
                }
            } else if (answerWrapper.getError()) {
                signatureImage.setVisibility(View.VISIBLE);
                signatureImage.setImageDrawable(AscoraApp.getErrorDrawable());
                signatureImage.invalidate();
            } else if (answerWrapper.getThumbnail() != null && !answerWrapper.getThumbnail().isRecycled()) {
                try {
                    signatureImage.setVisibility(View.VISIBLE);
                    signatureImage.setImageBitmap(answerWrapper.getThumbnail());
                    signatureImage.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                    signatureImage.setVisibility(View.GONE);
                    signatureImageIsShowing = false;
                }
            } else {
                signatureImage.setVisibility(View.GONE);
                signatureImageIsShowing = false;
            }
        }
        // Runs after the image state is decided, and the required label is refreshed last.
        updateSignature(signatureImageIsShowing, answerWrapper);
        setRequiredLabel(answerWrapper);
    }

    private void updateSignature(boolean signatureImageIsShowing, AnswerWrapper answerWrapper) {
        signedOffLayout.setVisibility(signatureImageIsShowing ? View.VISIBLE : View.GONE);
        if (signatureImageIsShowing) {
            String signedOffBy = getSignedOffBy(answerWrapper);
            signedOffField.setText(signedOffBy);
        }
    }

    private String getSignedOffBy(AnswerWrapper answerWrapper
    ) {
        String result = "";
        CompletedFormAnswer answer = answerWrapper.getAnswer();
        if (answer != null) {
            // A modified answer holds a new signature that is not yet saved into the answer value,
            // so the temporary name is used.
            if (answerWrapper.getModified()) {
                result = answer.getTempSignedOffBy();
            } else {
                // Answers that still hold old binary data are not parsed and give an empty name.
                if (answer.doesNotContainOldBinaryData()) {
                    try {
                        if (!AscUtils.isBlank(answer.getAnswerValue())) {
                            // For example, an answer value of {"signedOffBy":"A"} yields "A". A
                            // value without that key leaves the result empty, and so does invalid
                            // JSON, after logging.
                            JSONObject answerValue = new JSONObject(answer.getAnswerValue());
                            if (answerValue.has("signedOffBy")) {
                                result = answerValue.getString("signedOffBy");
                            }
                        }
                    } catch (Exception e) {
                        LogAsc.d(e.getMessage());
                    }
                }
            }
        }
        return result;
    }
}
