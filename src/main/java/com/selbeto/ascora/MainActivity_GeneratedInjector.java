/*
 * ActivityC implements this interface, which is how the component can inject a MainActivity.
 */
package com.selbeto.ascora;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
