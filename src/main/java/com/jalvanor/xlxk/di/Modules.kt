/*
 * Registers the app module's splash and main ViewModels, AppCase, AppRespository and
 * AppRemoteDataSource, and loads them once through the lazy property.
 */
package com.jalvanor.xlxk.di

import com.jalvanor.api.HxService
import com.jalvanor.api.app.AppRemoteDataSource
import com.jalvanor.api.app.AppRespository
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.xlxk.domain.AppCase
import com.jalvanor.xlxk.ui.MainActivityViewModel
import com.jalvanor.xlxk.ui.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { SplashViewModel(get<CoroutinesDispatcherProvider>(), get<AppCase>()) }
    // The two bare get() calls resolve by constructor type to AuthTokenLocalDataSource and
    // MeRepository. The login and me modules declare these, so both must be loaded before this
    // ViewModel is created.
    viewModel { MainActivityViewModel(get<CoroutinesDispatcherProvider>(), get<AppCase>(), get(), get()) }
}

val userCaseModule = module {
    single { AppCase(get<AppRespository>()) }
}

val repositoryModule = module {
    single { AppRespository(get<AppRemoteDataSource>()) }
}

val dataSourceModule = module {
    single { AppRemoteDataSource(get<HxService>()) }
}

private val loadModules by lazy {
    loadKoinModules(listOf(viewModelModule, userCaseModule, repositoryModule, dataSourceModule))
}

fun injectModulesForApp() = loadModules
