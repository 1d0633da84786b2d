/*
 * Runs a customer's history sync as queued background work and keeps the worker blocked until
 * unlock() is called. isSyncing therefore reports whether such a run is still open. enqueueWork
 * stores the customer id under the same key that onHandleWork reads back.
 */
package com.selbeto.ascora.sync

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.selbeto.ascora.AscoraApp
import com.selbeto.ascora.utils.AscUtils

import java.util.concurrent.CountDownLatch

class CustomerHistoryService : JobIntentService()
{
    companion object {
        /**
         * The latch starts at zero, so isSyncing is false before any work runs.
         */
        private var countDownLatch = CountDownLatch(0)

        val isSyncing : Boolean
            get() = countDownLatch.count != 0L

        fun unlock()
        {
            countDownLatch.countDown()
        }

        fun enqueueWork(customerId: String)
        {
            val context: Context = AscoraApp.getAppContext()
            val intent = Intent()
            intent.putExtra("customerID", customerId)
            enqueueWork(context, CustomerHistoryService::class.java, AscUtils.CUSTOMER_HISTORY_JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent)
    {
        countDownLatch = CountDownLatch(1)
        CustomerHistoryProvider.inst().sync(intent.getStringExtra("customerID"))
        // This blocks the job until unlock() counts the latch down, so completion of the sync, not
        // the start call, ends the work.
        countDownLatch.await()
    }
}
