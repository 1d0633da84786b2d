/*
 * Forwards a list of labour item calcs, or null, unchanged to an untyped completion consumer.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.ascobjects.AscLabourItemCalc
import io.reactivex.functions.Consumer

class LabourListCompleteConsumer(private val onComplete: Consumer<Any?>) : Consumer<List<AscLabourItemCalc>> {
    override fun accept(labourList: List<AscLabourItemCalc>?) {
        onComplete.accept(labourList)
    }
}
