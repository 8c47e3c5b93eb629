/*
 * Registers LoginCase and its two local data sources as Koin singletons. injectModulesForLogin
 * adds them to the running Koin once, because the lazy property runs loadKoinModules only on first
 * use.
 */
package com.jalvanor.login.di

import com.jalvanor.api.HxService
import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.api.login.LoginLocalDataSource
import com.jalvanor.login.domain.LoginCase
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module

val userCaseModule = module {
    single { LoginCase(get<HxService>(), get<AuthTokenLocalDataSource>(), get<LoginLocalDataSource>()) }
}

val dataSourceModule = module {
    single { AuthTokenLocalDataSource() }
    single { LoginLocalDataSource() }
}

private val loadModules by lazy {
    loadKoinModules(listOf(userCaseModule, dataSourceModule))
}

fun injectModulesForLogin() = loadModules
