/*
 * Lists the system directory's plain files once, when the ViewModel is created, so files added
 * later appear only in a new instance.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.bios

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BIOSVM @Inject constructor(directoriesManager: DirectoriesManager) : BaseViewModel() {
    // Names of the files in the BIOS folder, sorted.
    val biosFiles: List<String> =
        directoriesManager.getSystemDirectory().listFiles { f -> f.isFile }?.map { it.name }?.sorted() ?: emptyList()
}
