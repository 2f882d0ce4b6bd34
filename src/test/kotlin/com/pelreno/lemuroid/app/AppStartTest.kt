/*
 * Checks application start: exactly one first-open event, remote product IDs reaching billing once
 * the config is fetched, and no repeated first-open on a second start that shares the same base
 * context.
 */
package com.pelreno.lemuroid.app

import android.content.Context
import android.content.ContextWrapper
import com.chibatching.remotekonfig.RemoteKonfig
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.idle
import fxc.dev.fox_billing.BillingManager
import fxc.dev.fox_tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startConfiguresBillingWithRemoteIdsAndLogsFirstOpenOnce() {
        val application = app as LemuroidApplication
        // Robolectric created and started the application before the test body, so this counts the
        // first start's events.
        assertEquals(1, TrackingManager.loggedEvents.size)
        assertFalse(application.isFetchedRemoteConfig.value)

        // Set before idle so that the pending fetch sees it. The yearly ID is then replaced while
        // the weekly one is kept.
        RemoteKonfig.setValue("a298_year_product_id", "sub_yearly_remote")
        idle()
        assertTrue(application.isFetchedRemoteConfig.value)
        val ids = BillingManager.iapProductsFlow.value.map { it.productId }
        assertTrue("sub_yearly_remote" in ids && "sub_weekly" in ids && "sub_yearly" !in ids)

        // a second start of the app in the same install: the first-open event is not logged again
        val second = LemuroidApplication()
        // attachBaseContext is protected on ContextWrapper, hence the reflection. Reusing the base
        // context gives the second instance the first one's files and preferences.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(second, application.baseContext)
        second.onCreate()
        assertEquals(0, TrackingManager.loggedEvents.size)
    }
}
