/*
 * Plain enum with no codes, where Both is a separate value next to Details and CustomDetails.
 */
package com.selbeto.ascora.ascobjects.customField

enum class DisplaySection
{
    Details,
    CustomDetails,
    Both
}
