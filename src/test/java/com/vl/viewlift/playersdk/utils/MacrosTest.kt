/*
 * Checks that Macros.replaceUrl fills placeholders from the PAL params and macro inputs and
 * form-encodes the values, so "nonce 1/2" becomes nonce+1%2F2. It leaves {csid} empty when no
 * value was given and keeps the unknown {none} as written.
 */
package com.vl.viewlift.playersdk.utils

import com.vl.viewlift.playersdk.model.MacroInputs
import org.junit.Assert.assertEquals
import org.junit.Test

class MacrosTest {

    @Test
    fun knownMacrosAreFilledEncodedAndUnknownOnesKept() {
        Macros.setPalParams("nonce 1/2", "sid-1", "ppid-1")
        Macros.setMacroInputs(MacroInputs(userId = "u1"))

        assertEquals(
            "http://h/v1/master/x.m3u8?ads.paln=nonce+1%2F2&ads.sid=sid-1&ads.uid=u1&ads.csid=&other={none}",
            Macros.replaceUrl("http://h/v1/master/x.m3u8?ads.paln={paln}&ads.sid={sid}&ads.uid={userId}&ads.csid={csid}&other={none}")
        )
    }
}
