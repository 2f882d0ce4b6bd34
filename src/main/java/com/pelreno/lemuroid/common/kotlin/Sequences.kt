package com.pelreno.lemuroid.common.kotlin

// Each producer runs only when the sequence reaches it.
fun <T> lazySequenceOf(vararg producers: () -> T): Sequence<T> = producers.asSequence().map { it() }
