/*
 * Dagger module that supplies each use case by calling its no-argument constructor. None of these
 * providers is scoped, so each injection gets a new instance.
 */
package com.selbeto.ascora._di

import com.selbeto.ascora._usecase.GetBookingsForJobUseCase
import com.selbeto.ascora._usecase.GetCallOutUseCase
import com.selbeto.ascora._usecase.GetFilterListForJobUseCase
import com.selbeto.ascora._usecase.GetLaboursUseCase
import com.selbeto.ascora._usecase.GetTimeSheetsForLabourUseCase
import com.selbeto.ascora._usecase.RequestBuilderUseCase
import com.selbeto.ascora._usecase.UpdateSupplyQuantityUseCase
import dagger.Module
import dagger.Provides

@Module
class UseCaseModule {

    @Provides
    fun providesGetTimeSheetsForLabourUseCase(): GetTimeSheetsForLabourUseCase = GetTimeSheetsForLabourUseCase()

    @Provides
    fun providesGetLaboursUseCase(): GetLaboursUseCase = GetLaboursUseCase()

    @Provides
    fun providesGetCallOutUseCase(): GetCallOutUseCase = GetCallOutUseCase()

    @Provides
    fun providesGetBookingsForJobUseCase(): GetBookingsForJobUseCase = GetBookingsForJobUseCase()

    @Provides
    fun providesGetFilterListForJobUseCase(): GetFilterListForJobUseCase = GetFilterListForJobUseCase()

    @Provides
    fun providesUpdateSupplyQuantityUseCase(): UpdateSupplyQuantityUseCase = UpdateSupplyQuantityUseCase()

    /**
     * The method name differs from the type, but Dagger binds by return type, so injections of
     * RequestBuilderUseCase resolve here.
     */
    @Provides
    fun providesRequestBuilder(): RequestBuilderUseCase = RequestBuilderUseCase()
}
