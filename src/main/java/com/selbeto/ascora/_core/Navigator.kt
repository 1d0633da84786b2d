/*
 * Swaps fragments into a single container through the given FragmentManager and pops its back
 * stack.
 */
package com.selbeto.ascora._core

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class Navigator(private val fragmentManager: FragmentManager, @IdRes private val fragmentContainerRes: Int) {
    fun start(fragment: Fragment, skipBackStack: Boolean? = false) {
        val ft = fragmentManager
                .beginTransaction()
                .replace(fragmentContainerRes, fragment)

        // Null is treated like false, so the transaction is added to the back stack unless true is
        // passed; its entry name is the fragment's simple class name.
        if (skipBackStack != true) {
            ft.addToBackStack(fragment::class.java.simpleName)
        }

        ft.commit()
    }

    fun back() {
        fragmentManager.popBackStack()
    }
}
