/*
 * Abstracts the RxJava schedulers for I/O, computation and main-thread work.
 */
package com.selbeto.ascora.utils

import io.reactivex.Scheduler

interface BaseScheduleProvider {
    fun io(): Scheduler
    fun computation(): Scheduler
    fun main(): Scheduler
}
