/*
 * Checks ParserUtil on language and translate answers, including empty objects, text that is not
 * JSON, and null.
 */
package com.brinetec

import com.brinetec.http.ParserUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ParserUtilTest {
    @Test
    fun languageAnswerWithoutTranslationOrNotJsonGivesNoLanguages() {
        // "{}" still parses to an object whose translation is null. Non-JSON text and null give no
        // object at all.
        assertNull(ParserUtil().parseLangugeResponse("{}")!!.translation)
        assertNull(ParserUtil().parseLangugeResponse("<html>"))
        assertNull(ParserUtil().parseLangugeResponse(null))
    }

    @Test
    fun translateAnswerGivesEachTranslation() {
        val answer = ParserUtil().parseTranslateResponse("""[{"translations":[{"text":"bon matin","to":"fr"}]},{}]""")!!
        assertEquals("bon matin", answer[0].translations!![0].text)
        // The empty second object still yields an element, with null translations.
        assertNull(answer[1].translations)
    }
}
