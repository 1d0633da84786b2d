package com.selbeto.ascora.supply.image

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selbeto.ascora.ASCActivity

class DetailImageViewModelFactory(private val activity: ASCActivity) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Always builds a DetailImageViewModel whatever modelClass asks for; the cast is unchecked.
        @Suppress("UNCHECKED_CAST")
        return DetailImageViewModel(activity) as T
    }
}
