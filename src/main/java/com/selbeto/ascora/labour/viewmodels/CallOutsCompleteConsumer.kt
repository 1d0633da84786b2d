/*
 * Forwards a list of call-out fee calcs, or null, unchanged to an untyped completion consumer.
 */
package com.selbeto.ascora.labour.viewmodels

import com.selbeto.ascora.ascobjects.AscCalloutFeeCalc
import io.reactivex.functions.Consumer

class CallOutsCompleteConsumer(private val onComplete: Consumer<Any?>) : Consumer<List<AscCalloutFeeCalc>> {
    override fun accept(callOuts: List<AscCalloutFeeCalc>?) {
        onComplete.accept(callOuts)
    }
}
