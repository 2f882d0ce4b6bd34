/*
 * ViewModel of the notification screen; it holds only BaseViewModel's state.
 */
package com.pelreno.lemuroid.app.mobile.feature.notification

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class NotificationVM @Inject constructor() : BaseViewModel()
