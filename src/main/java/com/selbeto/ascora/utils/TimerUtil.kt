/*
 * Logs elapsed wall-clock milliseconds between points through state shared by the whole process,
 * so startTimer must run before the first endTimerChained.
 */
package com.selbeto.ascora.utils

import com.selbeto.ascora.LogAsc

class TimerUtil {
    companion object {
        private var startTime: Long = 0
        private var endTime: Long = 0
        fun startTimer() {
            startTime = System.currentTimeMillis()
            endTime = 0
        }

        fun endTimerChained(logName: String) {
            endTime = System.currentTimeMillis()
            try {
                LogAsc.d("$logName - ${(endTime - startTime)}")
            } catch (e: java.lang.Exception) {
                LogAsc.d(e.message)
            }
            // Moving the start forward makes each call log a lap: start at 1000, calls at 1250 and
            // 1400 log 250 then 150.
            startTime = endTime
        }
    }
}
