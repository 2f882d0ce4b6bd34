/*
 * A fixed catalogue of supported systems, each with an id, a display title, file extensions and
 * core names. Both lookups scan the all list in order and return the first match or null, so an id
 * or extension listed twice would always resolve to the earlier entry.
 */
package com.pelreno.lemuroid.lib.library

data class GameSystem(
    val id: String,
    val title: String,
    val extensions: List<String>,
    val cores: List<String>,
) {
    companion object {
        /**
         * Extensions are stored lowercase and without a dot, and no extension here belongs to more
         * than one system. Example: "zip" maps only to Arcade.
         */
        val all = listOf(
            GameSystem("nes", "NES", listOf("nes"), listOf("fceumm", "nestopia")),
            GameSystem("snes", "Super NES", listOf("smc", "sfc"), listOf("snes9x")),
            GameSystem("gb", "Game Boy", listOf("gb"), listOf("gambatte", "mgba")),
            GameSystem("gbc", "Game Boy Color", listOf("gbc"), listOf("gambatte", "mgba")),
            GameSystem("gba", "Game Boy Advance", listOf("gba"), listOf("mgba")),
            GameSystem("md", "Genesis", listOf("md", "gen", "smd"), listOf("genesis_plus_gx", "picodrive")),
            GameSystem("sms", "Master System", listOf("sms"), listOf("genesis_plus_gx", "picodrive")),
            GameSystem("gg", "Game Gear", listOf("gg"), listOf("genesis_plus_gx")),
            GameSystem("n64", "Nintendo 64", listOf("n64", "z64", "v64"), listOf("mupen64plus_next")),
            GameSystem("psx", "PlayStation", listOf("cue", "pbp", "chd", "m3u"), listOf("pcsx_rearmed")),
            GameSystem("psp", "PSP", listOf("iso", "cso"), listOf("ppsspp")),
            GameSystem("nds", "Nintendo DS", listOf("nds"), listOf("melonds", "desmume")),
            GameSystem("atari2600", "Atari 2600", listOf("a26"), listOf("stella")),
            GameSystem("lynx", "Atari Lynx", listOf("lnx"), listOf("handy")),
            GameSystem("ngp", "Neo Geo Pocket", listOf("ngp", "ngc"), listOf("mednafen_ngp")),
            GameSystem("pce", "PC Engine", listOf("pce"), listOf("mednafen_pce_fast")),
            GameSystem("ws", "WonderSwan", listOf("ws", "wsc"), listOf("mednafen_wswan")),
            GameSystem("fbneo", "Arcade", listOf("zip"), listOf("fbneo", "mame2003_plus")),
        )

        /**
         * Exact, case-sensitive match: "nes" finds NES, while "NES" returns null.
         */
        fun findById(id: String): GameSystem? = all.firstOrNull { it.id == id }

        /**
         * Only the argument is lowercased, so "SFC" finds Super NES. A leading dot, as in ".sfc",
         * matches nothing and returns null.
         */
        fun findByExtension(ext: String): GameSystem? = all.firstOrNull { ext.lowercase() in it.extensions }
    }
}
