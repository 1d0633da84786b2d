/*
 * Declares the one method that injects dependencies into an EntitySuppliesFragment.
 */
package com.selbeto.ascora.jobs.supplies;

public interface EntitySuppliesFragment_GeneratedInjector {
  void injectEntitySuppliesFragment(EntitySuppliesFragment entitySuppliesFragment);
}
