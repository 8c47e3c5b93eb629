package com.jalvanor.core

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the view models use: results are published on main, work runs on computation.
 */
data class CoroutinesDispatcherProvider(
    val main: CoroutineDispatcher,
    val computation: CoroutineDispatcher,
    val io: CoroutineDispatcher
)
