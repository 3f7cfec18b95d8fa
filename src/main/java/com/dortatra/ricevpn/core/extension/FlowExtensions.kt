package com.dortatra.ricevpn.core.extension

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/** The values of type [T], each mapped by [selector]. */
inline fun <reified T, R> Flow<*>.filterIsInstanceWithValue(crossinline selector: (T) -> R): Flow<R> =
    filterIsInstance<T>().map { selector(it) }

/** The part of each state chosen by [selector], each time it changes. */
fun <T, R> Flow<T>.mapBy(selector: (T) -> R): Flow<R> = map(selector).distinctUntilChanged()

fun <T, R> Flow<T>.select(selector: (T) -> R): Flow<R> = mapBy(selector)
