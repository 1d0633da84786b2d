/*
 * Declares the entry point Hilt uses to inject this fragment's fields.
 */
package com.selbeto.ascora.jobs.equipment;

public interface JobEquipmentListFragment_GeneratedInjector {
    void injectJobEquipmentListFragment(JobEquipmentListFragment jobEquipmentListFragment);
}
