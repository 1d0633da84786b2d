// Stand-in for androidx.hilt:hilt-lifecycle-viewmodel's ViewModelFactoryModules (artifact not
// served). The generated Hilt components list its two modules; they contribute no bindings here.
package androidx.hilt.lifecycle;

import dagger.Module;

public final class ViewModelFactoryModules {

    private ViewModelFactoryModules() {
    }

    @Module
    public static final class ActivityModule {
        private ActivityModule() {
        }
    }

    @Module
    public static final class FragmentModule {
        private FragmentModule() {
        }
    }
}
