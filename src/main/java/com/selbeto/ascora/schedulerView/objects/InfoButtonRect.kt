/*
 * Pairs a mutable integer id with a mutable, nullable RectF.
 */
package com.selbeto.ascora.schedulerView.objects

import android.graphics.RectF

class InfoButtonRect(var id: Int, var rectF: RectF?)
