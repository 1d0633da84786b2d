/*
 * Raises the loading flag, or lowers it and then publishes the new view state.
 */
package com.selbeto.ascora.labour.viewmodels

fun LabourViewModel.startLoading() {
    _loading.value = true
}

fun LabourViewModel.finishLoading(newState: LabourViewModel.ViewState) {
    _loading.value = false
    _viewState.value = newState
}
