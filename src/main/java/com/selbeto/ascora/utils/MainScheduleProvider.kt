/*
 * Binds each BaseScheduleProvider method to a fixed RxJava or RxAndroid scheduler, so callers pick
 * threads only through the interface.
 */
package com.selbeto.ascora.utils

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implements BaseScheduleProvider with the standard RxJava and RxAndroid schedulers.
 */
class MainScheduleProvider : BaseScheduleProvider {
    /**
     * Backed by a growing cached thread pool, suited to blocking work.
     */
    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun computation(): Scheduler {
        return Schedulers.computation()
    }

    /**
     * Work scheduled here runs on the Android UI thread.
     */
    override fun main(): Scheduler {
        return AndroidSchedulers.mainThread()
    }

}
