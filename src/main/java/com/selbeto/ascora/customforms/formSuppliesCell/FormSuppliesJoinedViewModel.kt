/*
 * Holds an observable start and end date that FormSuppliesViewModel reads, seeds and listens to.
 */
package com.selbeto.ascora.customforms.formSuppliesCell

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import java.util.Date

class FormSuppliesJoinedViewModel : ViewModel(){

    var startDate = ObservableField<Date>()

    var endDate = ObservableField<Date>()
}
