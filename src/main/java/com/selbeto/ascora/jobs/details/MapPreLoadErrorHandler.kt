/*
 * Error consumer that ignores every Throwable it receives, so errors routed here are neither
 * logged nor rethrown.
 */
package com.selbeto.ascora.jobs.details

import io.reactivex.functions.Consumer

object MapPreLoadErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        // do nothing
    }
}
