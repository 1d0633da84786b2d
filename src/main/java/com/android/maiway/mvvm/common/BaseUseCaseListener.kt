/*
 * Declares an empty sealed base type with no members of its own.
 */
package com.android.maiway.mvvm.common

sealed class BaseUseCaseListener
