package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber. Its callers pass no message, so each call logs the calling
 * thread's name at its level.
 */
object Logger {
    val tree = LogTree

    fun debug() = Timber.d(Thread.currentThread().name)

    fun e() = Timber.e(Thread.currentThread().name)

    fun error(message: String?) = Timber.e(message)
}
