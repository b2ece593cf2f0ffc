package com.misano.lib.ktx.lazy

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

fun <T> lazyState(initial: T): Lazy<MutableStateFlow<T>> = lazy { MutableStateFlow(initial) }

fun <T> lazyFlow(state: MutableStateFlow<T>): Lazy<StateFlow<T>> = lazy { state }

fun <T> lazyMutableList(): Lazy<MutableList<T>> = lazy { mutableListOf() }

fun <T> lazyMutableStateFlow(): Lazy<MutableStateFlow<T?>> = lazy { MutableStateFlow(null) }

fun <T> lazyStateFlow(state: MutableStateFlow<T>): Lazy<StateFlow<T>> = lazy { state }
