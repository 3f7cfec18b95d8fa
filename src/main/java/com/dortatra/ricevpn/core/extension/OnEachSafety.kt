package com.dortatra.ricevpn.core.extension

import logging.Logger

/**
 * The throwable is never rethrown.
 */
internal suspend fun OnEachSafety(e: Throwable) {
    Logger.e()
}
