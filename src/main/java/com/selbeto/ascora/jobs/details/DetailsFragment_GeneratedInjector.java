/*
 * Declares a single hook for injecting dependencies into a DetailsFragment.
 */
package com.selbeto.ascora.jobs.details;

public interface DetailsFragment_GeneratedInjector {
  void injectDetailsFragment(DetailsFragment detailsFragment);
}
