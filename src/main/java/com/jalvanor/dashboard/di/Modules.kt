/*
 * Builds the dashboard's Koin graph as a chain: a remote data source over HxService feeds one
 * repository, which feeds one DashboardCase that all three teacher view models share. Nothing is
 * registered until injectModulesForDashboard is called.
 */
package com.jalvanor.dashboard.di

import com.jalvanor.api.HxService
import com.jalvanor.api.dashboard.DashboardRemoteDataSource
import com.jalvanor.api.dashboard.DashboardRepository
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.dashboard.domain.DashboardCase
import com.jalvanor.dashboard.ui.TeacherDashboardViewModel
import com.jalvanor.dashboard.ui.TeacherDetailViewModel
import com.jalvanor.dashboard.ui.TeacherListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModule = module {
    // All three view models resolve the same DashboardCase single.
    viewModel { TeacherDashboardViewModel(get<CoroutinesDispatcherProvider>(), get<DashboardCase>()) }
    viewModel { TeacherListViewModel(get<CoroutinesDispatcherProvider>(), get<DashboardCase>()) }
    viewModel { TeacherDetailViewModel(get<CoroutinesDispatcherProvider>(), get<DashboardCase>()) }
}

val userCaseModule = module {
    single { DashboardCase(get<DashboardRepository>()) }
}

val repositoryModule = module {
    single { DashboardRepository(get<DashboardRemoteDataSource>()) }
}

val dataSourceModule = module {
    // HxService must already be registered in Koin when this single is first resolved, or
    // resolution fails.
    single { DashboardRemoteDataSource(get<HxService>()) }
}

// Loads the modules into Koin only once, on first access
private val loadModules by lazy {
    loadKoinModules(listOf(viewModelModule, userCaseModule, repositoryModule, dataSourceModule))
}

/**
 * The first call triggers the lazy load, and later calls do nothing, so callers can invoke it
 * repeatedly without registering definitions twice.
 */
fun injectModulesForDashboard() = loadModules
