/*
 * Checks KeyMapper.map on three inputs: an arrow key with Ctrl and Shift maps to a fixed key code
 * and modifier value, a character under Alt and Meta keeps its codepoint, and a lone Shift press
 * maps to null.
 */
package com.selrorex.chuchu.ui.terminal

import android.view.KeyEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class KeyMapperTest {
    @Test
    fun mapsSpecialKeysCharactersAndNothingElse() {
        val ctrlShift = KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_RIGHT_ON or KeyEvent.META_SHIFT_ON
        assertEquals(MappedKey(265, 0, 5), KeyMapper.map(KeyEvent.KEYCODE_DPAD_UP, 0, ctrlShift))
        assertEquals(MappedKey(0, 'é'.code, 10), KeyMapper.map(KeyEvent.KEYCODE_E, 'é'.code, KeyEvent.META_ALT_ON or KeyEvent.META_META_ON))
        assertNull(KeyMapper.map(KeyEvent.KEYCODE_SHIFT_LEFT, 0, KeyEvent.META_SHIFT_ON))
    }
}
