/*
 * Supplies a Koin definition that builds a MeRemoteDataSource from the auth-token and login local
 * data sources.
 */
package com.jalvanor.me.di

import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.api.login.LoginLocalDataSource
import com.jalvanor.api.me.MeRemoteDataSource

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Both dependencies are resolved with get() from the scope the definition runs in.
 */
val meRemoteDataSourceFactory: Scope.(DefinitionParameters) -> MeRemoteDataSource = {
    val authTokenLocalDataSource: AuthTokenLocalDataSource = get()
    val loginLocalDataSource: LoginLocalDataSource = get()

    MeRemoteDataSource(authTokenLocalDataSource, loginLocalDataSource)
}
