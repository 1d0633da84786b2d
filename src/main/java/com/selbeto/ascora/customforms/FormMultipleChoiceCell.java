/*
 * Builds a multiple-choice question row from a stored answer's 25 fixed option slots and writes
 * the user's picks back into that answer. The row is rebuilt from scratch on each bind: bindData
 * chooses between checkboxes and a single RadioGroup, then createControlForOption adds one control
 * per non-empty option and tags it with its slot number. When a control changes, setSelectedOption
 * maps that tag back to the matching optionNSelected setter on the inherited currentAnswer. The
 * listener then marks the wrapper modified and refreshes the required label. bindData must set
 * isMultiSelect before any option is created, since createControlForOption unboxes it.
 */
package com.selbeto.ascora.customforms;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selbeto.ascora.R;
import com.selbeto.ascora.db_helpers.CustomFormAnswerType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CompletedFormAnswer;

public class FormMultipleChoiceCell extends FormBaseCell {
    /**
     * Container that holds either the CheckBoxes directly or the one RadioGroup that holds the
     * RadioButtons.
     */
    private LinearLayout multiChoiceLayout;

    /**
     * Boxed flag set on each bind; it is null until the first bind, so createControlForOption must
     * not run before bindData.
     */
    private Boolean isMultiSelect;
    /**
     * Created and read only in single-answer mode; in multi-answer mode it still refers to the
     * previous bind's group, but nothing reads it.
     */
    private RadioGroup radioGroup;

    private Context context;

    public FormMultipleChoiceCell(View itemView) {
        super(itemView);
        context = itemView.getContext();
        multiChoiceLayout = itemView.findViewById(R.id.form_multi_layout);
    }

    @Override
    public void bindData(AnswerWrapper answerWrapper) {
        super.bindData(answerWrapper);
        CompletedFormAnswer completedFormAnswer = answerWrapper.getAnswer();
        // With no answer, nothing is rebuilt, so the layout keeps the controls from whatever
        // answer this row showed before.
        if (completedFormAnswer != null) {
            bindData(completedFormAnswer);
        }
    }

    @Override
    public void bindData(final CompletedFormAnswer completedFormAnswer) {
        super.bindData(completedFormAnswer);
        // Any answer type other than MultipleChoiceMultipleAnswer is treated as single-answer and
        // gets radio buttons.
        isMultiSelect = (completedFormAnswer.getAnswerTypeEnum() == CustomFormAnswerType.MultipleChoiceMultipleAnswer);
        // A recycled row still holds the previous answer's controls; clearing first keeps options
        // from piling up across binds.
        multiChoiceLayout.removeAllViews();

        if (!isMultiSelect) {
            // A fresh group is made on each bind, so radio exclusivity covers only this answer's
            // options.
            radioGroup = new RadioGroup(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioGroup.setLayoutParams(params);
            radioGroup.setPadding(5,5,5,5);
            multiChoiceLayout.addView(radioGroup);
        }

        // Slots are handled in order 1 to 25, so controls appear in slot order. Empty slots are
        // skipped without renumbering: if option 2 is empty, option 3's control is still tagged 3.
        createControlForOption(1, completedFormAnswer.getOption1(), completedFormAnswer.getOption1Selected());
        createControlForOption(2, completedFormAnswer.getOption2(), completedFormAnswer.getOption2Selected());
        createControlForOption(3, completedFormAnswer.getOption3(), completedFormAnswer.getOption3Selected());
        createControlForOption(4, completedFormAnswer.getOption4(), completedFormAnswer.getOption4Selected());
        createControlForOption(5, completedFormAnswer.getOption5(), completedFormAnswer.getOption5Selected());
        createControlForOption(6, completedFormAnswer.getOption6(), completedFormAnswer.getOption6Selected());
        createControlForOption(7, completedFormAnswer.getOption7(), completedFormAnswer.getOption7Selected());
        createControlForOption(8, completedFormAnswer.getOption8(), completedFormAnswer.getOption8Selected());
        createControlForOption(9, completedFormAnswer.getOption9(), completedFormAnswer.getOption9Selected());
        createControlForOption(10, completedFormAnswer.getOption10(), completedFormAnswer.getOption10Selected());
        createControlForOption(11, completedFormAnswer.getOption11(), completedFormAnswer.getOption11Selected());
        createControlForOption(12, completedFormAnswer.getOption12(), completedFormAnswer.getOption12Selected());
        createControlForOption(13, completedFormAnswer.getOption13(), completedFormAnswer.getOption13Selected());
        createControlForOption(14, completedFormAnswer.getOption14(), completedFormAnswer.getOption14Selected());
        createControlForOption(15, completedFormAnswer.getOption15(), completedFormAnswer.getOption15Selected());
        createControlForOption(16, completedFormAnswer.getOption16(), completedFormAnswer.getOption16Selected());
        createControlForOption(17, completedFormAnswer.getOption17(), completedFormAnswer.getOption17Selected());
        createControlForOption(18, completedFormAnswer.getOption18(), completedFormAnswer.getOption18Selected());
        createControlForOption(19, completedFormAnswer.getOption19(), completedFormAnswer.getOption19Selected());
        createControlForOption(20, completedFormAnswer.getOption20(), completedFormAnswer.getOption20Selected());
        createControlForOption(21, completedFormAnswer.getOption21(), completedFormAnswer.getOption21Selected());
        createControlForOption(22, completedFormAnswer.getOption22(), completedFormAnswer.getOption22Selected());
        createControlForOption(23, completedFormAnswer.getOption23(), completedFormAnswer.getOption23Selected());
        createControlForOption(24, completedFormAnswer.getOption24(), completedFormAnswer.getOption24Selected());
        createControlForOption(25, completedFormAnswer.getOption25(), completedFormAnswer.getOption25Selected());
    }

    private void createControlForOption(int optionNumber, String optionText, Boolean selected)
    {
        // Empty option text marks an unused slot, which gets no control.
        if (AscUtils.isEmpty(optionText)) {
            return;
        }
        // Stored flags may be null, and null counts as unselected.
        if (selected == null) {
            selected = false;
        }
        if (isMultiSelect) {
            CheckBox checkbox = new CheckBox(context);
            // setSelectedOption switches on this slot-number tag to pick the setter to call.
            checkbox.setTag(optionNumber);
            checkbox.setText(optionText);
            // The stored state is applied while no listener is attached, so loading an answer does
            // not mark it modified.
            checkbox.setOnCheckedChangeListener(null);
            checkbox.setChecked(selected);
            checkbox.setPadding(8,3,3,3);
            // Each user toggle writes the new state into the answer and re-evaluates the required
            // label.
            checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setSelectedOption(buttonView, isChecked);
                setRequiredLabel(currentAnswerWrapper);
            });
            multiChoiceLayout.addView(checkbox);
        } else {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setTag(optionNumber);
            radioButton.setText(optionText);
            // The button joins the group before it is checked, so the group registers the check.
            // If stored data marks several options, checking a later one makes the group uncheck
            // the earlier button.
            radioGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(selected);
            radioButton.setPadding(8,3,3,3);
            // When the group unchecks the previously chosen button, that button's listener also
            // fires with false, so the earlier slot's flag is cleared in the answer too.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setSelectedOption(buttonView, isChecked);
                setRequiredLabel(currentAnswerWrapper);
            });
        }
    }

    private void setSelectedOption(CompoundButton buttonView, boolean isChecked) {
        // A toggle is ignored unless both an answer and a wrapper are bound. Otherwise the wrapper
        // is marked modified for unchecks as well as checks.
        if (currentAnswer != null && currentAnswerWrapper != null) {
            currentAnswerWrapper.setModified(true);
            // The tag is the Integer set in createControlForOption, and the cast unboxes it. A tag
            // outside 1 to 25 falls to default and changes no flag, though the wrapper is already
            // marked modified.
            switch ((int) buttonView.getTag()) {
                case 1:
                    currentAnswer.setOption1Selected(isChecked);
                    break;
                case 2:
                    currentAnswer.setOption2Selected(isChecked);
                    break;
                case 3:
                    currentAnswer.setOption3Selected(isChecked);
                    break;
                case 4:
                    currentAnswer.setOption4Selected(isChecked);
                    break;
                case 5:
                    currentAnswer.setOption5Selected(isChecked);
                    break;
                case 6:
                    currentAnswer.setOption6Selected(isChecked);
                    break;
                case 7:
                    currentAnswer.setOption7Selected(isChecked);
                    break;
                case 8:
                    currentAnswer.setOption8Selected(isChecked);
                    break;
                case 9:
                    currentAnswer.setOption9Selected(isChecked);
                    break;
                case 10:
                    currentAnswer.setOption10Selected(isChecked);
                    break;
                case 11:
                    currentAnswer.setOption11Selected(isChecked);
                    break;
                case 12:
                    currentAnswer.setOption12Selected(isChecked);
                    break;
                case 13:
                    currentAnswer.setOption13Selected(isChecked);
                    break;
                case 14:
                    currentAnswer.setOption14Selected(isChecked);
                    break;
                case 15:
                    currentAnswer.setOption15Selected(isChecked);
                    break;
                case 16:
                    currentAnswer.setOption16Selected(isChecked);
                    break;
                case 17:
                    currentAnswer.setOption17Selected(isChecked);
                    break;
                case 18:
                    currentAnswer.setOption18Selected(isChecked);
                    break;
                case 19:
                    currentAnswer.setOption19Selected(isChecked);
                    break;
                case 20:
                    currentAnswer.setOption20Selected(isChecked);
                    break;
                case 21:
                    currentAnswer.setOption21Selected(isChecked);
                    break;
                case 22:
                    currentAnswer.setOption22Selected(isChecked);
                    break;
                case 23:
                    currentAnswer.setOption23Selected(isChecked);
                    break;
                case 24:
                    currentAnswer.setOption24Selected(isChecked);
                    break;
                case 25:
                    currentAnswer.setOption25Selected(isChecked);
                    break;
                default:
                    break;
            }
        }
    }
}
