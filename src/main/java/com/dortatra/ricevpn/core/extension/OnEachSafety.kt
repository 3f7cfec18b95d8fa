package com.dortatra.ricevpn.core.extension

import logging.Logger

/**
 * The throwable is never rethrown; localizedMessage may be null.
 */
internal suspend fun OnEachSafety(e: Throwable) {
    // only the message is read; the log call gets no arguments
    e.localizedMessage
    Logger.e()
}
