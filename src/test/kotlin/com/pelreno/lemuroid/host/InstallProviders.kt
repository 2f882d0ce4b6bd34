/*
 * Supplies Robolectric with an environment class instead of its default one. The spec passes the
 * nested class to the sandbox, which builds it by injection with the runtime and compile SDKs, the
 * shadow providers and the lifecycle plugins, all forwarded unchanged to the base environment.
 */
package com.pelreno.lemuroid.host

import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import javax.inject.Inject
import javax.inject.Named

/**
 * Android creates the manifest's content providers (here FirebaseInitProvider) after the Application's
 * constructor and before its onCreate. Robolectric 4.18.1 does that only when its test environment is told to;
 * this spec, found through META-INF/services, hands it an environment that is.
 */
class InstallProviders : AndroidSandbox.TestEnvironmentSpec(Environment::class.java) {
    class Environment @Inject constructor(
        @Named("runtimeSdk") runtimeSdk: Sdk,
        @Named("compileSdk") compileSdk: Sdk,
        shadowProviders: Array<ShadowProvider>,
        lifecyclePlugins: Array<TestEnvironmentLifecyclePlugin>,
    ) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins) {
        init {
            // The flag is set during construction, so every test in this environment gets
            // providers installed without any per-test setup.
            setInstallContentProviders(true)
        }
    }
}
