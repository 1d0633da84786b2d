/*
 * Callback contract taking a chosen time and a user that may be null.
 */
package com.selbeto.ascora.schedulerView.interfaces

import com.db.entities.User

import java.util.Calendar

interface EmptyClickListener
{
	fun onEmptyViewClicked(time: Calendar, user: User?)
}
