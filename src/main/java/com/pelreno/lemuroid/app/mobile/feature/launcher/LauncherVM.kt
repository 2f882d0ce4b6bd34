/*
 * ViewModel of the launcher screen, adding nothing to BaseViewModel's premium and purchase state.
 */
package com.pelreno.lemuroid.app.mobile.feature.launcher

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LauncherVM @Inject constructor() : BaseViewModel()
