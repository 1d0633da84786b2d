/*
 * Empty class with no fields or methods.
 */
package com.selbeto.ascora;

public class DataBindingInfo {
}
