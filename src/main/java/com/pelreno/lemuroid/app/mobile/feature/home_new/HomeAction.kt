/*
 * One-off commands that HomeNewVM sends to the home screen as single events.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new

enum class HomeAction { CHANGE_STORAGE_FOLDER, REQUEST_NOTIFICATION_PERMISSION }
