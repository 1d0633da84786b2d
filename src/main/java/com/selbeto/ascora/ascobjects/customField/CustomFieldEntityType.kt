package com.selbeto.ascora.ascobjects.customField

/**
 * What kind of record a custom field belongs to; value is the customFields.entityType number.
 */
enum class CustomFieldEntityType(private val label: String, val value: Int)
{
    Customer("Customer", 1),
    Equipment("Equipment", 2),
    Job("Job", 3),
    Quote("Quote", 4),
    Enquiry("Enquiry", 5),
    Task("Task", 6),
    JobOrQuoteEquipment("Job or Quote Equipment", 7);

    override fun toString(): String
    {
        return label
    }

    companion object {

        /**
         * Returns null for unknown values, as CustomFieldFieldType does.
         */
        fun fromInteger(from: Int): CustomFieldEntityType?
        {
            for (customFieldEntityType in values())
            {
                if(customFieldEntityType.value == from) return customFieldEntityType
            }
            return null
        }
    }
}
