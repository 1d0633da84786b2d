/*
 * Callback that hands back the collected custom form answers as a list.
 */
package com.selbeto.ascora.ascobjects

import com.selbeto.ascora.customforms.AnswerWrapper

interface OnCustomFormListener {
    fun onComplete(answers: List<AnswerWrapper>)
}
