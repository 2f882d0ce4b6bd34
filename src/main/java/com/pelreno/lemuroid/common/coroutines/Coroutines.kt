/*
 * Two coroutine launch helpers. One ties work to a lifecycle owner's state and restarts the block
 * each time that state is re-entered; the other attaches a logging exception handler to a launch.
 */
package com.pelreno.lemuroid.common.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

// Runs block each time the owner reaches state, cancelling it when the owner drops below.
fun LifecycleOwner.launchOnState(state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) {
    // The outer launch lives in lifecycleScope, so the restart loop itself ends when the owner is
    // destroyed.
    lifecycleScope.launch { repeatOnLifecycle(state, block) }
}

// A failure in block is logged instead of crashing the scope.
fun CoroutineScope.safeLaunch(block: suspend CoroutineScope.() -> Unit): Job =
    launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }, block = block)
