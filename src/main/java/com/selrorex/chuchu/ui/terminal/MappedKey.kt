package com.selrorex.chuchu.ui.terminal

/**
 * Built by KeyMapper, key is 0 for character input and codepoint is 0 for special keys.
 */
data class MappedKey(
    val key: Int,       // terminal key code
    val codepoint: Int, // unicode codepoint
    val mods: Int,      // modifier bitmask
)
