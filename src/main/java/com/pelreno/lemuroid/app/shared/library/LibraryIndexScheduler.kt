/*
 * Schedules, cancels and observes library indexing as one named unique work in WorkManager.
 */
package com.pelreno.lemuroid.app.shared.library

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

object LibraryIndexScheduler {
    private const val WORK_NAME = "library_index"

    fun scheduleLibrarySync(context: Context) {
        // REPLACE cancels any queued or running index and starts a fresh run, so a newly chosen
        // folder gets a full pass.
        WorkManager.getInstance(context.applicationContext).enqueueUniqueWork(
            WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<LibraryIndexWork>().build(),
        )
    }

    fun cancelLibrarySync(context: Context) {
        WorkManager.getInstance(context.applicationContext).cancelUniqueWork(WORK_NAME)
    }

    /**
     * Enqueued work counts as busy too, so progress shows before the worker actually starts.
     */
    fun indexingInProgress(context: Context): LiveData<Boolean> =
        WorkManager.getInstance(context.applicationContext).getWorkInfosForUniqueWorkLiveData(WORK_NAME).map { infos ->
            infos.any { it.state == WorkInfo.State.RUNNING || it.state == WorkInfo.State.ENQUEUED }
        }
}
