/*
 * ViewModel of the main screen, holding only the inherited premium and purchase state.
 */
package com.pelreno.lemuroid.app.mobile.feature.main

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainVM @Inject constructor() : BaseViewModel()
