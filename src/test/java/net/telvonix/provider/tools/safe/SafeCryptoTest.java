/*
 * Round-trips the safe package's encoders. A parameter goes through encParam and decParam, and a
 * JSON payload goes through SafeUtils.encryPass and back with the AES key held by BaseInfo. A
 * string goes through SafeSharedPreferences, which must store it encrypted yet still read plain
 * values.
 */
package net.telvonix.provider.tools.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeCryptoTest {

    @Test
    public void paramsAndPasswordsDecryptToWhatWasSent() {
        String ck = "1700000000000";
        String enc = BaseEncrypt.encParam(ck);
        // The encoded form must differ from the input, so an encoder that returns its input fails
        // here.
        assertNotEquals(ck, enc);
        assertEquals(ck, BaseEncrypt.decParam(enc));

        BaseInfo info = new BaseInfo();
        info.setAesKey("0123456789abcdef");
        String json = "{\"phone\":\"13800000000\",\"verifyType\":\"smsLogin\"}";
        // Decrypting with the key set on BaseInfo must return the exact JSON, which shows that
        // encryPass uses that key.
        assertEquals(json, CryptoUtil.lkAESr(SafeUtils.encryPass(info, json), "0123456789abcdef"));
    }

    @Test
    public void prefsStringsAreStoredEncryptedAndReadBack() {
        SharedPreferences raw = RuntimeEnvironment.getApplication().getSharedPreferences("t", Context.MODE_PRIVATE);
        SafeSharedPreferences prefs = new SafeSharedPreferences(raw);
        // The value holds a newline, which must survive encryption and decryption.
        prefs.edit().putString("k", "line1\nline2").commit();

        // Reading the underlying preferences directly shows that the stored text is not the plain
        // value.
        assertFalse(raw.getString("k", "").contains("line1"));
        assertEquals("line1\nline2", prefs.getString("k", null));
        // A value written straight to the raw preferences must come back unchanged, so plain
        // values already present stay readable.
        raw.edit().putString("old", "plain").commit();
        assertEquals("plain", prefs.getString("old", null));
    }
}
