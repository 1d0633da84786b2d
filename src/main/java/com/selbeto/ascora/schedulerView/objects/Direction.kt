/*
 * Enumerates four direction states: none, left, right and vertical.
 */
package com.selbeto.ascora.schedulerView.objects

enum class Direction
{
	NONE ,
	LEFT ,
	RIGHT,
	VERTICAL ,
}
