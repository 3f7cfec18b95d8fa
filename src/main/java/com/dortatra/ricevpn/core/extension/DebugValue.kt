package com.dortatra.ricevpn.core.extension

import java.util.Objects
import logging.Logger

/**
 * A null value becomes "null" rather than throwing.
 */
internal suspend fun debugValue(message: String, value: Any?) {
    // only the value's string form is evaluated; the log call gets no arguments
    Objects.toString(value)
    Logger.debug()
}
