/*
 * Declares four constants, DEFAULT, SECTION, STAGE and CHILD_STAGE, with no behaviour.
 */
package com.selbeto.ascora.job_details

enum class JobDetailsMethodType {
    DEFAULT, SECTION, STAGE, CHILD_STAGE
}
