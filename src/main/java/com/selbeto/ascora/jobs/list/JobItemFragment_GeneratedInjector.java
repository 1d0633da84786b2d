/*
 * Declares the hook that injects dependencies into a job item fragment.
 */
package com.selbeto.ascora.jobs.list;

public interface JobItemFragment_GeneratedInjector {
  void injectJobItemFragment(JobItemFragment jobItemFragment);
}
