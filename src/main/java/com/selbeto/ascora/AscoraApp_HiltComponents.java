/*
 * Wires the app's Dagger/Hilt component tree: SingletonC is the root, ActivityRetainedC and
 * ServiceC sit under it, ActivityC and ViewModelC sit under ActivityRetainedC, FragmentC and ViewC
 * sit under ActivityC, and ViewWithFragmentC sits under FragmentC. Each builder module names one
 * subcomponent and binds that subcomponent's nested Builder to the matching Hilt builder type.
 * Installing the module on a parent makes that parent own the child and able to hand out its
 * builder. The injector and entry-point interfaces each component implements decide which Android
 * classes it can inject and which builders or factories Hilt's managers can pull from it.
 */
package com.selbeto.ascora;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.selbeto.ascora._di.AscoraAppModule;
import com.selbeto.ascora._di.UseCaseModule;
import com.selbeto.ascora.equipment.EquipmentListFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.details.DetailsFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.equipment.JobEquipmentListFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.list.JobItemFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.list.JobItemViewModel_HiltModules;
import com.selbeto.ascora.jobs.list.filter.JobItemFilterFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.summary.SummaryFragment_GeneratedInjector;
import com.selbeto.ascora.jobs.supplies.EntitySuppliesFragment_GeneratedInjector;
import com.selbeto.ascora.labour.viewmodels.LabourViewModel_HiltModules;
import com.selbeto.ascora.quotations.details.QuotationDetailsFragment_GeneratedInjector;
import com.selbeto.ascora.sync.SyncService_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class AscoraApp_HiltComponents {
  /**
   * Private, so the outer class only groups the nested component and module types and is never
   * instantiated.
   */
  private AscoraApp_HiltComponents() {
  }

  @Module(subcomponents = ActivityRetainedC.class)
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is created from an activity-retained
   * component.
   */
  @Module(subcomponents = ActivityC.class)
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by ActivityC, so FragmentC instances are children of an activity component and
   * inherit its bindings.
   */
  @Module(subcomponents = FragmentC.class)
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC alongside the fragment builder module, so plain views and fragments
   * share the same activity-level parent.
   */
  @Module(subcomponents = ViewC.class)
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by FragmentC, which makes ViewWithFragmentC the deepest component in the tree.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, the same component that holds the view-model KeyModules, so
   * view-model components are built below the retained scope.
   */
  @Module(subcomponents = ViewModelC.class)
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by SingletonC, so services get their component straight from the application-level
   * root.
   */
  @Module(subcomponents = ServiceC.class)
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Holds each view model's BindsModule plus the HiltViewModelFactory module. The matching
   * KeyModule for JobItemViewModel and LabourViewModel is listed on ActivityRetainedC instead, so
   * a view model needs an entry in both places.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          JobItemViewModel_HiltModules.BindsModule.class,
          LabourViewModel_HiltModules.BindsModule.class
      }
  )
  public static abstract class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * A fragment can be injected only if its injector interface appears in this implements list. The
   * ViewModelFactoryModules.FragmentModule and the DefaultViewModelFactories entry point give
   * fragments their view-model factories.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  public static abstract class FragmentC implements EquipmentListFragment_GeneratedInjector, DetailsFragment_GeneratedInjector, JobEquipmentListFragment_GeneratedInjector, JobItemFragment_GeneratedInjector, JobItemFilterFragment_GeneratedInjector, SummaryFragment_GeneratedInjector, EntitySuppliesFragment_GeneratedInjector, QuotationDetailsFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Declares no modules and injects no listed class; it gets its bindings from ActivityC, its
   * parent.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Like ViewC, but its parent is FragmentC, so views under it also see fragment-level bindings.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          JobItemViewModel_HiltModules.KeyModule.class,
          LabourViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Injects MainActivity through MainActivity_GeneratedInjector. It implements the fragment and
   * view builder entry points so Hilt's managers can create child components from it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          ViewModelFactoryModules.ActivityModule.class
      }
  )
  public static abstract class ActivityC implements MainActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Only SyncService is injected here; ServiceC is reached from SingletonC through
   * ServiceCBuilderModule.
   */
  @Subcomponent
  public static abstract class ServiceC implements SyncService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          AscoraAppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          UseCaseModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements AscoraApp_GeneratedInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }
}
