package com.dratavan.xchat_android_library.utils.encrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The login, room and patriarch passwords travel DES-encrypted: the server compares the
 * encrypted forms, and a room password is decrypted again for its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void whatIsEncryptedDecryptsBackAndComparesEqual() throws Exception {
        EncryptUtils.setKey("test-key-1");
        String encrypted = EncryptUtils.encrypt("房间密码123");

        assertNotEquals("房间密码123", encrypted);
        assertEquals(encrypted, EncryptUtils.encrypt("房间密码123"));
        assertEquals("房间密码123", EncryptUtils.decrypt(encrypted));
        assertEquals("", EncryptUtils.decrypt(""));
    }
}
