package com.dortatra.ricevpn.core.extension

import logging.Logger

/**
 * The throwable is never rethrown.
 */
internal suspend fun onEachSafety(e: Throwable) {
    Logger.e()
}
