/*
 * Declares the home feature's Koin bindings and loads them into the running Koin context at most
 * once; view models receive HomeFragmentCase, which wraps HomeRepository, which wraps
 * HomeRemoteDataSource, each resolved by type through get().
 */
package com.jalvanor.home.di

import com.jalvanor.api.home.HomeRemoteDataSource
import com.jalvanor.api.home.HomeRepository
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.home.domain.HomeFragmentCase
import com.jalvanor.home.ui.ArticleContentViewModel
import com.jalvanor.home.ui.HomeFragmentViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

/**
 * 模块管理
 */
private val loadModules by lazy {
    // Lazy, so the modules register on first access only and repeat calls skip reloading.
    loadKoinModules(listOf(viewModelModule, userCaseModule, repositoryModule, dataSourceModule))
}

val viewModelModule = module {
    viewModel { HomeFragmentViewModel(get(), get()) }
    viewModel {
        ArticleContentViewModel(
            get<CoroutinesDispatcherProvider>(),
            get<HomeFragmentCase>()
        )
    }
}

val userCaseModule = module {
    single { HomeFragmentCase(get()) }
}

val repositoryModule = module {
    single { HomeRepository(get()) }
}

val dataSourceModule = module { single { HomeRemoteDataSource(get()) } }

// 抽出个方法来 判断加载模块,延迟加载
fun injectModulesForHome() = loadModules
