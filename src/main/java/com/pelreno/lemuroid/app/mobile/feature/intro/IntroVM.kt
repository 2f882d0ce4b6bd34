/*
 * ViewModel of the intro screen, holding only BaseViewModel's premium and purchase state.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class IntroVM @Inject constructor() : BaseViewModel()
