/*
 * Names the intro pages; declared order gives ordinals 0 to 3.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro

enum class IntroPage { PAGE_1, PAGE_2, PAGE_3, EXTRA_PAGE }
