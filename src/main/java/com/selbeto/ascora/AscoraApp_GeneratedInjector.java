/*
 * Declares one method that receives an AscoraApp instance to inject its dependencies.
 */
package com.selbeto.ascora;

public interface AscoraApp_GeneratedInjector {
  void injectAscoraApp(AscoraApp ascoraApp);
}
