/*
 * Holds no state or methods; Hilt injects one shared instance everywhere.
 */
package com.pelreno.lemuroid.lib.savesync

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SaveSyncManager @Inject constructor()
