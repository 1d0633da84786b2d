/*
 * Callback contract taking a long-pressed time and a user that may be null.
 */
package com.selbeto.ascora.schedulerView.interfaces

import com.db.entities.User

import java.util.Calendar

interface EmptyLongPressListener
{
	fun onEmptyViewLongPress(time: Calendar, user: User?)
}
