/*
 * Custom field input types, each with a display label and an integer code. The codes are not
 * contiguous.
 */
package com.selbeto.ascora.ascobjects.customField

enum class CustomFieldFieldType(private val label: String,val value: Int)
{
    TextBox("Text Box", 1),
    TextArea("Text Area", 2 ),
    CheckBox("Check Box", 3),
    RadioButtonList("Radio Button List", 5),
    DropDownList("Drop Down List", 6),
    Date("Date", 1000),
    DateTime("Date Time", 1001),
    Time("Time", 1002),
    Money("Money", 1003),
    WholeNumber("Whole Number", 1004),
    Number("Number", 1005),
    Heading("Heading", 1006),
    Percentage("Percentage", 1007);

    companion object {

        /**
         * Scans the constants linearly. A code with no match, such as 4, returns null, unlike
         * CustomFieldDisplaySection, which falls back to None.
         */
        fun fromInteger(from: Int): CustomFieldFieldType?
        {
            for (customFieldFieldType in values())
            {
                if(customFieldFieldType.value == from) return customFieldFieldType
            }
            return null
        }
    }

    /**
     * Shows the label, for example "Radio Button List", instead of the constant name.
     */
    override fun toString(): String
    {
        return label
    }
}
