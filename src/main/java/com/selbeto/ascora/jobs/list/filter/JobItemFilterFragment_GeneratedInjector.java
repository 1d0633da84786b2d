/*
 * Declares the hook that injects dependencies into a job filter fragment.
 */
package com.selbeto.ascora.jobs.list.filter;

public interface JobItemFilterFragment_GeneratedInjector {
  void injectJobItemFilterFragment(JobItemFilterFragment jobItemFilterFragment);
}
