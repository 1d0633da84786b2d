/*
 * Declares one method that injects a SummaryFragment's dependencies.
 */
package com.selbeto.ascora.jobs.summary;

public interface SummaryFragment_GeneratedInjector {
  void injectSummaryFragment(SummaryFragment summaryFragment);
}
