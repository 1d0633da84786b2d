/*
 * A question row whose answer is a calendar date, stored in the answer as "yyyy-MM-dd" text.
 * Binding parses that text into the DatePicker, falling back to today when the text is empty or
 * unparseable. Each date the user picks is written back and marks the wrapper modified.
 */
package com.selbeto.ascora.customforms;

import android.view.View;
import android.widget.DatePicker;

import com.selbeto.ascora.AscoraApp;
import com.selbeto.ascora.R;
import com.selbeto.ascora.api.log.LogCategory;
import com.selbeto.ascora.api.log.LogType;
import com.selbeto.ascora.utils.AscUtils;
import com.db.entities.CompletedFormAnswer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FormDateCell extends FormBaseCell {

    DatePicker answerDate;

    public FormDateCell(View itemView) {
        super(itemView);

        this.answerDate = itemView.findViewById(R.id.form_answer_date);
    }

    @Override
    public void bindData(AnswerWrapper answerWrapper) {
        super.bindData(answerWrapper);

        CompletedFormAnswer completedFormAnswer = answerWrapper.getAnswer();

        if(completedFormAnswer != null)
            bindData(completedFormAnswer);
    }

    @Override
    public void bindData(CompletedFormAnswer completedFormAnswer) {
        super.bindData(completedFormAnswer);

        Date date = new Date();

        // An empty value or a parse failure both leave today's date, and a failure is also logged
        // as a warning.
        if(!AscUtils.isEmpty(completedFormAnswer.getAnswerValue())) {

            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(completedFormAnswer.getAnswerValue());
            } catch (Exception ex) {
                AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.WARNING,
                        "CUSTOMER FORMS", "Exception when parsing " + completedFormAnswer.getAnswerValue() + ", new Date() set");
                date = new Date();
            }
        }

        GregorianCalendar g = new GregorianCalendar();
        g.setTime(date);

        // Calendar and DatePicker both count months from 0, so March passes through as index 2 in
        // both directions.
        this.answerDate.init(g.get(Calendar.YEAR), g.get(Calendar.MONTH), g.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
            // A fresh calendar keeps the current time of day, which the date-only format then
            // drops.
            GregorianCalendar g1 = new GregorianCalendar();
            g1.set(year,monthOfYear,dayOfMonth);
            updateAnswerValue(g1.getTime(), true);
        });

        // Writes the shown date back without marking it modified, so an empty answer stores
        // today's date but the row is not flagged as edited until the user picks a date.
        updateAnswerValue(g.getTime(), false);
    }

    private void updateAnswerValue(Date date, boolean checkIfModified) {

        // Does nothing until both an answer and a wrapper are bound, and the required label is
        // refreshed after each write.
        if(currentAnswer != null && currentAnswerWrapper != null) {

            try {
                currentAnswer.setAnswerValue(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
            } catch (Exception ex) {
                AscoraApp.getLogApi().logError(null, LogCategory.APPLICATION, LogType.WARNING,
                        "CUSTOMER FORMS", "Exception when parsing " + currentAnswer.getAnswerValue() + ", no answer set");
                currentAnswer.setAnswerValue(null);
            }

            if(checkIfModified)
                currentAnswerWrapper.setModified(true);

            this.setRequiredLabel(currentAnswerWrapper);
        }
    }

}
