package com.selbeto.ascora.schedulerView.objects

import android.graphics.RectF

/**
 * To manage a tuple of event and rect.
 */
class EventRect(var event: SchedulerEvent?, var rectF: RectF?)
