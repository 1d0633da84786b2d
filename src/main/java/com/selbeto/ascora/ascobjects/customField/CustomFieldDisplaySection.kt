/*
 * Display section for a custom field, held as an integer code and shown by its label.
 */
package com.selbeto.ascora.ascobjects.customField

enum class CustomFieldDisplaySection(private val label: String, val value: Int)
{
    None("None", 0),
    Details("Details", 1),
    CustomDetails("Custom Details",2);

    /**
     * Shows the label, so the user sees "Custom Details" rather than the constant name.
     */
    override fun toString(): String
    {
        return label
    }

    companion object {

        /**
         * A code with no match falls back to None instead of null; for example, fromInteger(7)
         * gives None.
         */
        fun fromInteger(from: Int): CustomFieldDisplaySection
        {
            for (customFieldDisplaySection in values())
            {
                if(customFieldDisplaySection.value == from) return customFieldDisplaySection
            }
            return None
        }
    }
}
