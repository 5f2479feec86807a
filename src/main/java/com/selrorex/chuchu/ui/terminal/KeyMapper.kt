/*
 * Converts an Android key press into a MappedKey for the terminal. map first folds the meta state
 * into a four-bit modifier mask. It then returns a fixed terminal key code with codepoint 0 for
 * navigation, editing and function keys, or key 0 with the character's codepoint for anything
 * else. A key with neither yields null.
 */
package com.selrorex.chuchu.ui.terminal

import android.view.KeyEvent

/**
 * Maps Android KeyEvent keyCode + unicode character + meta state to a
 * (terminal key code, codepoint, mods) tuple.
 */
object KeyMapper {

    /**
     * keyCode is checked before codepoint, so Enter always gives key 257 even if a character came
     * with it; Shift+A with codepoint 65 gives MappedKey(0, 65, 1).
     */
    fun map(keyCode: Int, codepoint: Int, metaState: Int): MappedKey? {
        val mods = translateMods(metaState)

        // Special keys get a terminal key code; everything else is sent by codepoint.
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> MappedKey(257, 0, mods)
            // KEYCODE_DEL is Android's backspace key, kept apart from FORWARD_DEL, which maps to
            // 261.
            KeyEvent.KEYCODE_DEL -> MappedKey(259, 0, mods)
            KeyEvent.KEYCODE_TAB -> MappedKey(258, 0, mods)
            KeyEvent.KEYCODE_ESCAPE -> MappedKey(256, 0, mods)
            KeyEvent.KEYCODE_DPAD_UP -> MappedKey(265, 0, mods)
            KeyEvent.KEYCODE_DPAD_DOWN -> MappedKey(264, 0, mods)
            KeyEvent.KEYCODE_DPAD_LEFT -> MappedKey(263, 0, mods)
            KeyEvent.KEYCODE_DPAD_RIGHT -> MappedKey(262, 0, mods)
            KeyEvent.KEYCODE_FORWARD_DEL -> MappedKey(261, 0, mods)
            KeyEvent.KEYCODE_PAGE_UP -> MappedKey(266, 0, mods)
            KeyEvent.KEYCODE_PAGE_DOWN -> MappedKey(267, 0, mods)
            KeyEvent.KEYCODE_MOVE_HOME -> MappedKey(268, 0, mods)
            KeyEvent.KEYCODE_MOVE_END -> MappedKey(269, 0, mods)
            KeyEvent.KEYCODE_INSERT -> MappedKey(260, 0, mods)
            // F1 to F12 take the consecutive codes 290 to 301, one per key in order.
            KeyEvent.KEYCODE_F1 -> MappedKey(290, 0, mods)
            KeyEvent.KEYCODE_F2 -> MappedKey(291, 0, mods)
            KeyEvent.KEYCODE_F3 -> MappedKey(292, 0, mods)
            KeyEvent.KEYCODE_F4 -> MappedKey(293, 0, mods)
            KeyEvent.KEYCODE_F5 -> MappedKey(294, 0, mods)
            KeyEvent.KEYCODE_F6 -> MappedKey(295, 0, mods)
            KeyEvent.KEYCODE_F7 -> MappedKey(296, 0, mods)
            KeyEvent.KEYCODE_F8 -> MappedKey(297, 0, mods)
            KeyEvent.KEYCODE_F9 -> MappedKey(298, 0, mods)
            KeyEvent.KEYCODE_F10 -> MappedKey(299, 0, mods)
            KeyEvent.KEYCODE_F11 -> MappedKey(300, 0, mods)
            KeyEvent.KEYCODE_F12 -> MappedKey(301, 0, mods)
            else -> {
                // A zero codepoint is treated as no character, so the key yields null and its
                // modifiers are dropped.
                if (codepoint != 0) {
                    MappedKey(0, codepoint, mods)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Each meta flag sets its own bit: Shift 1, Alt 2, Ctrl 4, Meta 8, so Ctrl+Shift gives 5;
     * other meta flags, such as Caps Lock, are ignored.
     */
    private fun translateMods(metaState: Int): Int {
        var m = 0
        if (metaState and KeyEvent.META_SHIFT_ON != 0) m = m or 1
        if (metaState and KeyEvent.META_ALT_ON != 0) m = m or 2
        if (metaState and KeyEvent.META_CTRL_ON != 0) m = m or 4
        if (metaState and KeyEvent.META_META_ON != 0) m = m or 8
        return m
    }
}
