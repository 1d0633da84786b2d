/*
 * Binds a free-text or number question to an EditText and copies each edit back into the answer.
 * One TextWatcher is built in the constructor and reused. bindData detaches it, sets the input
 * type and text, then reattaches it, so only user edits reach updateAnswerText. updateAnswerText
 * stores the value, marks the wrapper modified and refreshes the required label.
 */
package com.selbeto.ascora.customforms;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.db.entities.CompletedFormAnswer;

public class FormTextCell extends FormBaseCell {

    private EditText answerText;
    private Button phraseButton;

    /**
     * Kept across binds so the same instance can be removed and added again.
     */
    private TextWatcher changeTextWatcher;


    public FormTextCell(View itemView) {
        super(itemView);
        answerText = itemView.findViewById(R.id.form_answer_text);
        phraseButton = itemView.findViewById(R.id.form_phrase_button_answers);

        changeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAnswerText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    public void bindData(AnswerWrapper answerWrapper) {
        super.bindData(answerWrapper);
        CompletedFormAnswer completedFormAnswer = answerWrapper.getAnswer();
        if (completedFormAnswer != null) {
            bindData(completedFormAnswer);
        }
    }

    @Override
    public void bindData(final CompletedFormAnswer completedFormAnswer) {
        super.bindData(completedFormAnswer);
        this.currentAnswer = completedFormAnswer;
        // Detached before setText, so loading the stored value neither marks the answer modified
        // nor writes into the answer this row showed before.
        answerText.removeTextChangedListener(changeTextWatcher);
        if (completedFormAnswer.getAnswerTypeEnum() == CustomFormAnswerType.Number) {
            // Number answers get a numeric keyboard that also allows a decimal point and a minus
            // sign; every other type gets multi-line text with sentence capitalisation.
            answerText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }  else if (completedFormAnswer.getAnswerTypeEnum() == CustomFormAnswerType.Memo) {
            answerText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }  else {
            answerText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        boolean isNumber = completedFormAnswer.getAnswerTypeEnum() == CustomFormAnswerType.Number;
        // The phrase button is hidden only for number answers.
        phraseButton.setVisibility(isNumber ? View.GONE : View.VISIBLE);
        answerText.setText(completedFormAnswer.getAnswerValue());
        answerText.addTextChangedListener(changeTextWatcher);
    }

    private void updateAnswerText(String value) {
        if (currentAnswer != null) {
            // Called on every keystroke, so the answer always holds the full current text.
            currentAnswer.setAnswerValue(value);
            currentAnswerWrapper.setModified(true);
            setRequiredLabel(currentAnswerWrapper);
        }
    }
}
