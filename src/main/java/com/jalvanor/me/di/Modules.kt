/*
 * Registers the me screen's ViewModel, MeCase, MeRepository and remote data source, and loads them
 * into the running Koin once through the lazy property. MeCase also takes a HomeRepository, which
 * these modules do not declare, so another loaded module has to provide it before a MeCase is
 * resolved.
 */
package com.jalvanor.me.di

import com.jalvanor.api.home.HomeRepository
import com.jalvanor.api.me.MeRemoteDataSource
import com.jalvanor.api.me.MeRepository
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.me.domain.MeCase
import com.jalvanor.me.ui.FragmentMeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { FragmentMeViewModel(get<CoroutinesDispatcherProvider>(), get<MeCase>()) }
}

val userCaseModule = module {
    single { MeCase(get<MeRepository>(), get<HomeRepository>()) }
}

val repositoryModule = module {
    single { MeRepository(get<MeRemoteDataSource>()) }
}

val dataSourceModule = module {
    single(definition = meRemoteDataSourceFactory)
}

private val loadModules by lazy {
    loadKoinModules(listOf(viewModelModule, userCaseModule, repositoryModule, dataSourceModule))
}

fun injectModulesForMe() = loadModules
