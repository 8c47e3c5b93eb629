/*
 * A Koin module of three singletons: the dispatcher provider, an OkHttp client and an HxService
 * that Retrofit builds on that client. The client asks the graph for an AuthTokenLocalDataSource,
 * so resolving it fails unless one is registered.
 */
package com.jalvanor.api.di

import com.jalvanor.api.HxService
import com.jalvanor.api.login.AuthTokenLocalDataSource
import com.jalvanor.core.CoroutinesDispatcherProvider
import com.jalvanor.core.extension.versionName
import com.jalvanor.core.interceptor.CommomBodyInterceptor
import com.jalvanor.core.interceptor.CommonHeadersInterceptor
import com.jalvanor.core.interceptor.ServerSettingInterceptor
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network and the dispatchers every package's view models use.
 */
val networkModule = module {
    // Default serves as the computation dispatcher.
    single { CoroutinesDispatcherProvider(Dispatchers.Main, Dispatchers.Default, Dispatchers.IO) }
    single {
        val tokenSource = get<AuthTokenLocalDataSource>()
        // Interceptors run in the order added: server override, common headers, token, then common
        // body. The token is read on each request, so a newly saved one goes with the next call.
        OkHttpClient.Builder()
            .addInterceptor(ServerSettingInterceptor())
            .addInterceptor(CommonHeadersInterceptor(androidContext()))
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", tokenSource.getToken()).build())
            }
            .addInterceptor(CommomBodyInterceptor(androidContext().versionName()))
            .build()
    }
    // Gson turns each response body into the types HxService declares, relative to this fixed
    // base.
    single {
        Retrofit.Builder()
            .baseUrl("https://tool.appservice.example/")
            .client(get<OkHttpClient>())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HxService::class.java)
    }
}
