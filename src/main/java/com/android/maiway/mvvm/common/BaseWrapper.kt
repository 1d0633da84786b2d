/*
 * Declares an empty abstract base that both use-case wrapper classes extend.
 */
package com.android.maiway.mvvm.common

abstract class BaseWrapper
