/*
 * Dagger module that binds BaseScheduleProvider to a single MainScheduleProvider for the
 * Singleton-scoped component.
 */
package com.selbeto.ascora._di

import com.selbeto.ascora.utils.BaseScheduleProvider
import com.selbeto.ascora.utils.MainScheduleProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AscoraAppModule {

    @Provides
    @Singleton
    fun providesBaseScheduler(): BaseScheduleProvider = MainScheduleProvider()
}
