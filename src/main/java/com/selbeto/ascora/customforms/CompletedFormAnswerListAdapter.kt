/*
 * Feeds a RecyclerView with AnswerWrapper rows and picks a cell class for each answer type.
 * getItemViewType turns each row's answer type into an integer, and onCreateViewHolder turns that
 * integer back into a type to inflate the matching layout and cell. onBindViewHolder then gives
 * the cell the fragment and the wrapper. One RecycledViewPool is passed to the photo, supplies,
 * labour and time-sheet cells. setCompletedFormAnswers only swaps the list reference, so callers
 * must notify the adapter themselves.
 */
package com.selbeto.ascora.customforms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selbeto.ascora.R
import com.selbeto.ascora.customforms.formLaboursCell.FormLaboursCell
import com.selbeto.ascora.customforms.formPhotos.FormPhotosCell
import com.selbeto.ascora.customforms.formSuppliesCell.FormSuppliesCell
import com.selbeto.ascora.customforms.formTimeSheetsCell.FormTimeSheetsCell
import com.selbeto.ascora.db_helpers.CustomFormAnswerType

class CompletedFormAnswerListAdapter(private val completedFormFragment: CompletedFormFragment) : RecyclerView.Adapter<FormBaseCell>() {
    /**
     * Null until setCompletedFormAnswers is called. Every method here treats null as an empty
     * list.
     */
    private var answerList: List<AnswerWrapper>? = null
    private val viewPool = RecyclerView.RecycledViewPool()

    init {
        // Caps the shared pool for each view type: types 0, 2 and 4 keep up to 10 recycled views,
        // and types 1, 3 and 5 keep up to 50.
        viewPool.setMaxRecycledViews(0, 10)
        viewPool.setMaxRecycledViews(1, 50)
        viewPool.setMaxRecycledViews(2, 10)
        viewPool.setMaxRecycledViews(3, 50)
        viewPool.setMaxRecycledViews(4, 10)
        viewPool.setMaxRecycledViews(5, 50)
    }

    fun setCompletedFormAnswers(answers: List<AnswerWrapper>) {
        this.answerList = answers
    }

    override fun getItemCount(): Int {
        return answerList?.size ?: 0
    }

    /**
     * Finds the wrapper by equality. Returns 0 when the list is null or the wrapper is absent, so
     * a caller that scrolls to the result lands on the first row rather than on -1.
     */
    fun positionForAnswer(answer: AnswerWrapper): Int {
        val position = answerList?.indexOf(answer) ?: 0
        if (position != -1) {
            return position
        }

        return 0
    }

    override fun getItemViewType(position: Int): Int {
        // Guards against positions past the end of the list. A null list counts as size -1, so
        // every position falls through to Unknown.
        val answer = when ((answerList?.size ?: -1) > position) {
            true -> answerList?.get(position)
            false -> null
        }

        return answer?.answerType?.toInt() ?: CustomFormAnswerType.Unknown.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormBaseCell {
        val formAnswerType = CustomFormAnswerType.fromInt(viewType)
        var cell: FormBaseCell
        // Each inflated view gets full width and content height, replacing whatever the layout
        // root declares.
        val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var view: View

        // Text, Memo and Number share one text cell, and both multiple-choice kinds share one
        // cell. Supplies, Labour and TimeSheets reuse the supplies layout with different cell
        // classes. Any other type, including Unknown, gets a plain FormBaseCell on the heading
        // layout.
        if (formAnswerType == CustomFormAnswerType.Date) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_date_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormDateCell(view)
        }else if (formAnswerType == CustomFormAnswerType.Text || formAnswerType == CustomFormAnswerType.Memo || formAnswerType == CustomFormAnswerType.Number) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_text_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormTextCell(view)
        }else if (formAnswerType == CustomFormAnswerType.MultipleChoice || formAnswerType == CustomFormAnswerType.MultipleChoiceMultipleAnswer) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_multiple_choice_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormMultipleChoiceCell(view)
        }else if (formAnswerType == CustomFormAnswerType.Signature) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_signature_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormSignatureCell(view)
        }else if(formAnswerType == CustomFormAnswerType.Photo) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_photo_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormPhotosCell(view, viewPool)
        }else if(formAnswerType == CustomFormAnswerType.Supplies) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_supplies_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormSuppliesCell(view, viewPool)
        }else if(formAnswerType == CustomFormAnswerType.Labour) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_supplies_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormLaboursCell(view, viewPool)
        }else if(formAnswerType == CustomFormAnswerType.TimeSheets) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_supplies_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormTimeSheetsCell(view, viewPool)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.form_heading_cell, parent, false)
            view.layoutParams = layoutParams
            cell = FormBaseCell(view)
        }


        return cell
    }

    override fun onBindViewHolder(holder: FormBaseCell, position: Int) {
        // Rows of Unknown type are created but never bound. For every other row the fragment is
        // set before bindData is called.
        val formAnswerType = CustomFormAnswerType.fromInt(getItemViewType(position))
        val completedFormAnswer = answerList?.get(position)

        completedFormAnswer?.let {
            if (formAnswerType != CustomFormAnswerType.Unknown) {
                holder.setParentFragment(completedFormFragment)
                holder.bindData(completedFormAnswer)
            }
        }
    }
}
