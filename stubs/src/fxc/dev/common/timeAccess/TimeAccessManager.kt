// Stand-in for the maker's time-access SDK: one free day from the first initialize (kept in
// SharedPreferences), measured with the TimeProvider the app hands in.
package fxc.dev.common.timeAccess

import android.content.Context
import android.content.SharedPreferences
import fxc.dev.common.PremiumManager
import fxc.dev.fox_billing.BillingManager

interface TimeProvider {
    fun currentTimeMillis(): Long
}

object TimeAccessManager {
    private const val FREE_MILLIS = 24 * 60 * 60 * 1000L
    private const val FIRST_START = "first_start"
    private const val UNLOCKED = "unlocked_by_code"
    private var prefs: SharedPreferences? = null
    private var timeProvider: TimeProvider? = null
    private var app: Context? = null

    /** At a new app's start, premium and billing (their state lives in this process only) begin anew. */
    fun initialize(context: Context, timeProvider: TimeProvider) {
        if (context.applicationContext !== app) {
            app = context.applicationContext
            BillingManager.reset()
            PremiumManager.updateUnlockByCodeState(false)
        }
        this.timeProvider = timeProvider
        prefs = context.getSharedPreferences("fox_time_access", Context.MODE_PRIVATE).apply {
            if (!contains(FIRST_START)) edit().putLong(FIRST_START, timeProvider.currentTimeMillis()).apply()
        }
    }

    fun hasTimeAccess(): Boolean {
        val prefs = prefs ?: return false
        val now = timeProvider?.currentTimeMillis() ?: return false
        return prefs.getBoolean(UNLOCKED, false) || now - prefs.getLong(FIRST_START, 0) in 0 until FREE_MILLIS
    }

    fun unlockByCode(isUnlocked: Boolean) {
        prefs?.edit()?.putBoolean(UNLOCKED, isUnlocked)?.apply()
    }
}
