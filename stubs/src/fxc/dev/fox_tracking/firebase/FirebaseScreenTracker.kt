// Stand-in for the maker's screen tracker: keeps the screens shown, in order (no analytics here).
package fxc.dev.fox_tracking.firebase

object FirebaseScreenTracker {
    internal val screens = mutableListOf<String>()
    val trackedScreens: List<String> get() = screens

    fun trackScreen(screenName: String) {
        screens += screenName
    }
}
