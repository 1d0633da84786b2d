package com.selbeto.ascora.jobs.details.stages

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

/**
 * Asks for the name of a new custom stage and adds it to the entity of the StageViewModel of the
 * stage list that opened it, which reloads that list. A blank name adds nothing.
 */
class StageAddFragment : DialogFragment() {

    private val viewModel by lazy {
        ViewModelProviders.of(requireParentFragment(), StageViewModelFactory()).get(StageViewModel::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val name = EditText(requireContext())
        name.hint = "Stage name"
        return AlertDialog.Builder(requireContext())
            .setTitle("New stage")
            .setView(name)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val text = name.text.toString().trim()
                if (text.isNotEmpty()) viewModel.addNewStage(text)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
