/*
 * Checks the SUtils and Encrypter helpers under Robolectric: reading overrides from a key=value
 * text file, the fallback value of preferences, and the Encrypter round trip. setUp gives SUtils
 * the application context before each test, and the preference and override reads below run with
 * that context.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GLUtilsTest {

    @Before
    public void setUp() {
        SUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void qaOverrideFileGivesValuesOfKeyValueLines() throws Exception {
        File qa = File.createTempFile("qaTestingConfigs", ".txt");
        // The content has a "#" line, a CRLF ending and spaces around key, "=" and value, so the
        // asserts show that lines are trimmed and that "#" lines match no key.
        Files.write(qa.toPath(), "# QA\nINSTALL_REFERRER_TEST=1\r\n LANGUAGE_WITH_VOLUME = 0 \n".getBytes());
        assertEquals("1", SUtils.getOverriddenSetting(qa.getPath(), "INSTALL_REFERRER_TEST"));
        assertEquals("0", SUtils.getOverriddenSetting(qa.getPath(), "LANGUAGE_WITH_VOLUME"));
        assertNull(SUtils.getOverriddenSetting(qa.getPath(), "OTHER"));
        // A path with "x" appended names no file, and the lookup gives null rather than throwing.
        assertNull(SUtils.getOverriddenSetting(qa.getPath() + "x", "INSTALL_REFERRER_TEST"));
        assertTrue(SUtils.getOverriddenSettingBoolean(qa.getPath(), "INSTALL_REFERRER_TEST"));
        assertFalse(SUtils.getOverriddenSettingBoolean(qa.getPath(), "LANGUAGE_WITH_VOLUME"));
    }

    @Test
    public void preferencesFallBackToDefaults() {
        // callers compare the string with ==, so absent must be the literal ""
        assertSame("", SUtils.getPreferenceString("SDFolder", "prefs"));
    }

    @Test
    public void encrypterIsReversibleAndUrlSafe() {
        // A plus, a non-ASCII letter, a slash, query characters and a space, so the pattern check
        // shows the coded form never needs URL escaping.
        String plain = "bob+ä/?&= pass";
        String coded = Encrypter.crypt(plain);
        assertTrue(coded, coded.matches("[A-Za-z0-9_-]+"));
        assertEquals(plain, Encrypter.decrypt(coded));
    }
}
