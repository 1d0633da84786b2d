/*
 * Base row holder for one question of a completed form, extended by answer-type cells such as the
 * date cell. bindData with an AnswerWrapper stores the wrapper, binds the question, description
 * and optional comments from the wrapped CompletedFormAnswer, then refreshes the required marker.
 * Typing in the comments box or inserting a stock phrase writes back into the current answer and
 * marks the wrapper modified. Several child views are null-checked, so a layout may lack the
 * comments box, the phrase buttons or the required label.
 */
package com.selbeto.ascora.customforms;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbeto.ascora.ASCActivity;
import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.db_helpers.EntityType;
import com.selbeto.ascora.jobs.summary.AddPhraseDialog;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CompletedFormAnswer;

public class FormBaseCell extends RecyclerView.ViewHolder {

    public Context context;
    CompletedFormFragment completedFormFragment;
    /**
     * Both point at whatever was last bound, and updateCommentsText writes only when both are set.
     */
    CompletedFormAnswer currentAnswer;
    AnswerWrapper currentAnswerWrapper;

    private transient TextView questionLabel;
    private transient TextView descriptionLabel;
    private transient TextView requiredLabel;
    private transient EditText answersText;
    private transient EditText commentsText;
    TextWatcher commentsTextWatcher;

    private transient Button addPhraseButton;
    private transient Button addPhraseButtonAnswers;

    public FormBaseCell(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        this.questionLabel = itemView.findViewById(R.id.form_question_text);
        this.descriptionLabel = itemView.findViewById(R.id.form_description_text);
        this.requiredLabel = itemView.findViewById(R.id.form_required_text);
        this.answersText = itemView.findViewById(R.id.form_answer_text);
        this.commentsText = itemView.findViewById(R.id.form_comments_text);

        // Created once per holder and detached while binding, so only user edits reach
        // updateCommentsText.
        this.commentsTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                FormBaseCell.this.updateCommentsText();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        // The view's context must be an ASCActivity; the cast fails for any other context.
        FragmentManager fm = ((ASCActivity) context).getSupportFragmentManager();

        addPhraseButton = itemView.findViewById(R.id.form_phrase_button);

        if (addPhraseButton != null) {
            addPhraseButton.setOnClickListener(v -> {

                // Without stock phrases, a toast explains why no dialog opens.
                if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                    Toast.makeText(context, context.getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
                    return;
                }


                AddPhraseDialog.newInstance(phrase -> {
                    String strComments = commentsText.getText().toString();

                    // The phrase and a trailing space are inserted at the cursor, and the cursor
                    // moves past both. For comments "abc" with the cursor at 2 and phrase "xy",
                    // the text becomes "abxy c" and the cursor lands at 2+1+2 = 5, just after the
                    // space.
                    int curPos = commentsText.getSelectionStart();

                    String strChange = strComments.substring(0, curPos) + phrase + " " + strComments.substring(curPos);
                    commentsText.setText(strChange);
                    commentsText.setSelection(curPos + 1 + phrase.length());

                    // Saves the new comments into the answer and marks the wrapper modified, just
                    // as typing does.
                    FormBaseCell.this.updateCommentsText();

                }, EntityType.JOB)
                        .show(fm, "AddPhraseDialog");
            });
        }

        this.addPhraseButtonAnswers = itemView.findViewById(R.id.form_phrase_button_answers);

        if (this.addPhraseButtonAnswers != null) {

            this.addPhraseButtonAnswers.setOnClickListener(v -> {

                if (!AscoraApp.getMetaDataApi().doCommonPhrasesExist()) {
                    Toast.makeText(context, context.getString(R.string.no_phrases), Toast.LENGTH_LONG).show();
                    return;
                }

                // Performs the same cursor insertion on the answer box, and here the wrapper is
                // marked modified.
                AddPhraseDialog.newInstance(new AddPhraseDialog.Listener() {
                    @Override
                    public void onItemSelected(String phrase) {
                        String strAnswers = answersText.getText().toString();

                        int curPos = answersText.getSelectionStart();

                        String strChange = strAnswers.substring(0, curPos) + phrase + " " + strAnswers.substring(curPos);
                        answersText.setText(strChange);
                        answersText.setSelection(curPos + 1 + phrase.length());

                        if (currentAnswerWrapper != null) {
                            currentAnswerWrapper.setModified(true);
                        }
                    }
                }, EntityType.JOB)
                        .show(fm, "AddPhraseDialog");
            });
        }
    }

    public void setParentFragment(CompletedFormFragment parentFragment) {

        this.completedFormFragment = parentFragment;
    }

    /**
     * The wrapper is stored before bindData(CompletedFormAnswer) runs because subclass overrides,
     * such as the date cell, write through currentAnswerWrapper during binding. A wrapper without
     * an answer only refreshes the required label.
     */
    public void bindData(AnswerWrapper answerWrapper){

        CompletedFormAnswer completedFormAnswer = answerWrapper.getAnswer();
        this.currentAnswerWrapper = answerWrapper;

        if(completedFormAnswer != null)
            bindData(completedFormAnswer);

        setRequiredLabel(answerWrapper);
    }

    public void bindData(CompletedFormAnswer completedFormAnswer) {

        this.currentAnswer = completedFormAnswer;

        questionLabel.setText(completedFormAnswer.getName());

        if (AscUtils.isEmpty(completedFormAnswer.getQuestionDescription())) {
            descriptionLabel.setVisibility(View.GONE);
        } else {
            descriptionLabel.setVisibility(View.VISIBLE);
            descriptionLabel.setText(completedFormAnswer.getQuestionDescription());
        }

        CustomFormAnswerType answerType = completedFormAnswer.getAnswerTypeEnum();

        // Headings stop after the question and description, leaving the comments box and phrase
        // button as the layout or an earlier binding left them.
        if (answerType == CustomFormAnswerType.Heading) {

            return;
        }

        boolean showCommentsText = completedFormAnswer.getHasComments();

        if (commentsText != null) {

            // The watcher is removed before setText and re-added afterwards, so loading a stored
            // comment does not mark the answer modified.
            commentsText.removeTextChangedListener(commentsTextWatcher);

            commentsText.setVisibility(showCommentsText ? View.VISIBLE : View.GONE);
            // Hidden comments are also made unfocusable and unclickable so they cannot take input.
            setFocusable(commentsText, showCommentsText);

            if (showCommentsText) {
                commentsText.setText(completedFormAnswer.getComments());
            }

            commentsText.addTextChangedListener(commentsTextWatcher);
        }


        if (addPhraseButton != null) {
            addPhraseButton.setVisibility(showCommentsText ? View.VISIBLE : View.GONE);
        }
    }

    public void setRequiredLabel(AnswerWrapper answerWrapper) {

        if(requiredLabel == null) return;

        // updateCheckedStatus runs first so that isChecked reflects the latest answer. The label
        // shows while the answer is unchecked, and it takes focus and clicks only while shown.
        answerWrapper.updateCheckedStatus();

        CompletedFormAnswer formAnswer = answerWrapper.getAnswer();

        if(formAnswer != null) {
            boolean isVisible = !formAnswer.isChecked();

            requiredLabel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            requiredLabel.setFocusable(isVisible);
            requiredLabel.setFocusableInTouchMode(isVisible);
            requiredLabel.setClickable(isVisible);
        }
    }

    private void setFocusable(EditText editText, boolean enable) {
        editText.setFocusable(enable);
        editText.setClickable(enable);
        editText.setFocusableInTouchMode(enable);
    }

    private void updateCommentsText() {

        if (currentAnswer != null && currentAnswerWrapper != null) {

            currentAnswer.setComments(commentsText.getText().toString());
            currentAnswerWrapper.setModified(true);
        }
    }
}
