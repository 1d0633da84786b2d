package com.selbeto.ascora.jobs.details

import io.reactivex.functions.Consumer

/**
 * A failed map post load leaves the details screen as it is.
 */
internal object DetailsFragmentMapPostLoadErrorHandler : Consumer<Throwable> {
    // Errors from the map post loader are ignored.
    override fun accept(throwable: Throwable) { }
}
