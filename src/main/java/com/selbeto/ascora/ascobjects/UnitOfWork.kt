/*
 * Collects entity inserts and updates and writes them to the app database in one transaction, in
 * the order they were added. addToWork puts each entity in an insert or update list and adds a
 * queue entry that points into that list. save opens the transaction if needed, replays the queue,
 * commits and ends the transaction. rollback ends any open transaction without committing it.
 * Either call marks the object finished, and after that addToWork, beginTransactionBeforeSave,
 * save and rollback all throw. One lock guards all state.
 */
package com.selbeto.ascora.ascobjects

import android.database.sqlite.SQLiteTransactionListener
import com.selbeto.ascora.AscoraApp

// Indexes into each queued entry: position in the update list and in the insert list
private const val UPDATE = 0
private const val INSERT = 1

class UnitOfWork(val transactionListener: SQLiteTransactionListener?)
{
    /**
     * Holds one two-slot entry per addToWork call. The used slot holds an index into update or
     * insert, and the other slot holds -1, so the queue keeps the call order across both lists.
     */
    private val queue: MutableList<IntArray> = mutableListOf()
    private val update: MutableList<Any> = mutableListOf()
    private val insert: MutableList<Any> = mutableListOf()

    /**
     * True from beginTransaction until the endTransaction in save or rollback, which stops a
     * second beginTransaction from nesting inside the first.
     */
    private var transactionInstated = false
    private var finished = false

    private val lock = Object()

    /**
     * Returns finished, which is set after a successful save as well as after rollback.
     */
    fun isTransactionCancelled(): Boolean {
        synchronized(lock) {
            return finished
        }
    }

    fun isTransactionInstated(): Boolean {
        synchronized(lock) {
            return transactionInstated
        }
    }

    private fun beginTransaction() {
        synchronized(lock) {
            if (!transactionInstated) {

                if (transactionListener != null) {
                    AscoraApp.getDatabase()!!
                        .beginTransactionWithListener(transactionListener)
                } else {
                    AscoraApp.getDatabase()!!.beginTransaction()
                }

                transactionInstated = true
            }
        }
    }

    fun addToWork(any: Any, type: WorkType)
    {
        synchronized(lock) {
            if (finished)
                throw IllegalStateException("Add to work called after Rollback, do not use Object after Rollback")

            val tempIntArray = IntArray(2)

            // Example: update A, insert B, then update C gives the queue [0,-1], [-1,0], [1,-1],
            // with update [A,C] and insert [B].
            if (type == WorkType.UPDATE) {
                tempIntArray[UPDATE] = update.size
                tempIntArray[INSERT] = -1
            } else {
                tempIntArray[UPDATE] = -1
                tempIntArray[INSERT] = insert.size
            }

            queue.add(tempIntArray)

            if (type == WorkType.UPDATE)
                update.add(any)
            else
                insert.add(any)
        }
    }

    /**
     * Opens the transaction ahead of save. save then sees transactionInstated and reuses that
     * transaction instead of beginning another.
     */
    fun beginTransactionBeforeSave() {

        synchronized(lock) {
            if (finished)
                throw IllegalStateException("Add to work called after Rollback, do not use Object after Rollback")

            if (!transactionInstated)
                beginTransaction()
        }
    }

    fun save(): Boolean {

        synchronized(lock) {
            if (finished)
                throw IllegalStateException("Save called after Rollback, do not use Object after Rollback")

            if (!transactionInstated)
                beginTransaction()

            if (transactionInstated) {

                try {
                    // Replays the queue in order, so the example above runs update A, then
                    // insertOrReplace B, then update C.
                    for(q in queue)
                    {
                        if (q[UPDATE] == -1) {
                            val entity = insert.get(q[INSERT])

                            AscoraApp.getDaoSession()!!.insertOrReplace(entity)
                        } else{
                            val entity = update[q[UPDATE]]

                            AscoraApp.getDaoSession()!!.update(entity)
                        }
                    }

                    // Reached only if every write returned. If a write throws, endTransaction runs
                    // without this call, so the writes are discarded, and the exception leaves
                    // finished false.
                    AscoraApp.getDatabase()!!.setTransactionSuccessful()
                } finally {
                    AscoraApp.getDatabase()!!.endTransaction()
                    // The transaction is ended whether the writes succeeded or threw, so a rollback
                    // after a failed save does not end it again.
                    transactionInstated = false
                    AscoraApp.getDaoSession()!!.clear()
                }

                finished = true
                return true
            }
            else
            {
                finished = true
                return false
            }
        }
    }

    /**
     * Ends the transaction only if one is open. Without setTransactionSuccessful, any writes
     * already made in that transaction are discarded.
     */
    fun rollback()
    {
        synchronized(lock) {
            if (finished)
                throw IllegalStateException("Rollback called after Rollback, do not use Object after Rollback")

            if (transactionInstated)
            {
                AscoraApp.getDatabase()!!.endTransaction()
                transactionInstated = false
            }

            // Clears the DAO session even when no transaction was begun.
            AscoraApp.getDaoSession()!!.clear()

            finished = true
        }
    }

    enum class WorkType {
        INSERT, UPDATE
    }

}
