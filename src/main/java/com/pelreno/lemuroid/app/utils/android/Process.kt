package com.pelreno.lemuroid.app.utils.android

import android.app.ActivityManager
import android.content.Context
import android.os.Process

// True when this process carries the package's own name (not a ":suffix" process).
val Context.isMainProcess: Boolean
    get() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        ?.firstOrNull { it.pid == Process.myPid() }?.processName.let { it == null || it == packageName }
