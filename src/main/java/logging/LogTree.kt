/*
 * Logs the arguments comma-joined at debug level, or the thread name when that text is empty.
 */
package logging

import timber.log.Timber

object LogTree {
    fun log(args: Array<out Any?> = emptyArray()) =
        Timber.d(args.joinToString().ifEmpty { Thread.currentThread().name })
}
