/*
 * Holds a view binding for as long as a lifecycle lives. initBinding stores it, observes the
 * lifecycle and returns the root view; requireBinding hands it out; onDestroy drops it.
 * initBinding must run first, and after destroy requireBinding throws with className in the
 * message.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

interface ViewBindingHolder<VB : ViewBinding> {
    fun initBinding(binding: VB, lifecycle: Lifecycle, className: String?, onBound: ((VB) -> Unit)?): View

    fun requireBinding(block: ((VB) -> Unit)? = null): VB
}

/**
 * Keeps the binding from initBinding until the given lifecycle is destroyed.
 */
class ViewBindingHolderImpl<VB : ViewBinding> : ViewBindingHolder<VB>, DefaultLifecycleObserver {
    private var binding: VB? = null
    private var className: String? = null

    override fun initBinding(binding: VB, lifecycle: Lifecycle, className: String?, onBound: ((VB) -> Unit)?): View {
        this.binding = binding
        this.className = className
        // Observing the lifecycle is what later clears the binding, so the views are not held past
        // destroy.
        lifecycle.addObserver(this)
        // onBound runs after the binding is stored, so it may call requireBinding.
        onBound?.invoke(binding)
        return binding.root
    }

    override fun requireBinding(block: ((VB) -> Unit)?): VB {
        val binding = checkNotNull(binding) { "$className: binding is used outside its lifecycle" }
        block?.invoke(binding)
        return binding
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        binding = null
    }
}
