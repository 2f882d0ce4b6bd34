// Stand-in for TrueTime (network time): no time server is reachable here, so it never initializes.
package com.instacart.library.truetime

import java.io.IOException
import java.util.Date

object TrueTime {
    fun build(): TrueTime = this

    /**
     * Always throws, unlike TrueTime, which asks an NTP server.
     */
    fun initialize(): Unit = throw IOException("No time server is reachable")

    fun isInitialized(): Boolean = false

    /** Like the library, refuses before a successful initialize (which cannot happen here). */
    fun now(): Date = throw IllegalStateException("TrueTime is not initialized")
}
