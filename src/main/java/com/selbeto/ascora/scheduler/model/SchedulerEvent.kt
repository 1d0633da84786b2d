/*
 * Declares an empty SchedulerEvent class with no members or behaviour.
 */
package com.selbeto.ascora.scheduler.model

class SchedulerEvent
