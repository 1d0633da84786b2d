/*
 * Answers whether the signed-in user may see the customer number and the second email, mobile and
 * phone fields. Each check returns false when AscoraApp.userApi has no current user, and otherwise
 * defers to that user's own permission method.
 */
package com.selbeto.ascora.ascobjects.schedulerFilter

import com.selbeto.ascora.AscoraApp

class Helper {
    companion object {
        fun canSeeCustomerNumber(): Boolean {
            val user = AscoraApp.userApi.currentUser
            return user != null && (user.canSeeCustomerNumber())
        }

        fun canSeeEmailAddress2(): Boolean {
            val user = AscoraApp.userApi.currentUser
            return user != null && (user.canSeeSecondEmailAddress())
        }

        fun canSeeMobileNumber2(): Boolean {
            val user = AscoraApp.userApi.currentUser
            return user != null && (user.canSeeSecondMobileNumber())
        }

        fun canSeePhoneNumber2(): Boolean {
            val user = AscoraApp.userApi.currentUser
            return user != null && (user.canSeeSecondPhoneNumber())
        }
    }
}
