/*
 * ViewModel of the play demo screen, with nothing beyond BaseViewModel's state.
 */
package com.pelreno.lemuroid.app.mobile.feature.play_demo

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class PlayDemoVM @Inject constructor() : BaseViewModel()
