/*
 * Callbacks to advance the form queue, refresh the title, and scroll to an answer.
 */
package com.selbeto.ascora.customforms

interface CompletedFormListener {
    fun nextOnQueue()
    fun updateTitle()
    fun scrollTo(answer: AnswerWrapper)
}
