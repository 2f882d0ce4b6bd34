/*
 * Runs as a coroutine worker. It reads the stored folder uri, walks the document tree depth-first
 * and builds one Game per file whose extension maps to a system. All rows share one index
 * timestamp. Nothing is written until the whole walk finishes, and then all rows go in one insert
 * call.
 */
package com.pelreno.lemuroid.app.shared.library

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.lib.library.GameSystem
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Indexes the ROM files of the chosen folder and its subfolders; files of no known system are skipped.
 */
@HiltWorker
class LibraryIndexWork @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val retrogradeDb: RetrogradeDatabase,
    private val settingsManager: SettingsManager,
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val folder = settingsManager.storageFolderUri.get()
        // With no folder chosen yet, the run ends as a success, so there is nothing to retry.
        if (folder.isEmpty()) return Result.success()
        // A null tree for the stored uri fails the work without touching the database.
        val root = DocumentFile.fromTreeUri(applicationContext, Uri.parse(folder)) ?: return Result.failure()
        retrogradeDb.gameDao().insert(findGames(root, System.currentTimeMillis()))
        return Result.success()
    }

    private suspend fun findGames(dir: DocumentFile, now: Long): List<Game> =
        dir.listFiles().flatMap { file ->
            // Stops here once the sync is cancelled.
            currentCoroutineContext().ensureActive()
            // A nameless file gets an empty name and therefore no extension, so it is skipped
            // unless it is a directory.
            val name = file.name ?: ""
            // The extension is the text after the last dot: a.b.c gives c, and a name with no dot
            // gives an empty extension.
            val system = GameSystem.findByExtension(name.substringAfterLast('.', ""))
            when {
                file.isDirectory -> findGames(file, now)
                system == null -> emptyList()
                else -> listOf(
                    Game(
                        fileName = name,
                        fileUri = file.uri.toString(),
                        title = name.substringBeforeLast('.'),
                        systemId = system.id,
                        lastIndexedAt = now,
                    ),
                )
            }
        }
}
