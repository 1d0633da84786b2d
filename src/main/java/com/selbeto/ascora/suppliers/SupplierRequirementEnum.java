/*
 * Declares three constants, Pass, Name and UnknownError, with no further behaviour.
 */
package com.selbeto.ascora.suppliers;

public enum SupplierRequirementEnum {
    Pass,
    Name,
    UnknownError,
}
