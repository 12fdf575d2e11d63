package com.dratavan.xchat_android_library.utils.encrypt;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES + Base64 for the passwords the app sends (login, room and patriarch passwords): DES in ECB
 * mode with PKCS5 padding over the UTF-8 text, then Base64 without line breaks. The same text
 * always gives the same result, so encrypted forms can be compared, and decrypt turns an
 * encrypted room password back into its text.
 *
 * <p>The key is not part of the code: the Application sets it at start with {@link #setKey}
 * from its configuration (its first 8 bytes are the DES key).
 */
public class EncryptUtils {

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private static volatile SecretKey secretKey;

    public static void setKey(String key) {
        try {
            secretKey = SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // DESKeySpec refuses keys shorter than 8 bytes.
            throw new IllegalArgumentException("DES key needs at least 8 bytes", e);
        }
    }

    public static String encrypt(String text) {
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Encrypting with a valid key cannot fail.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text of an encrypted value; "" for an empty value. Throws when the value is not
     * Base64 or was not encrypted with this key.
     */
    public static String decrypt(String encrypted) throws Exception {
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws GeneralSecurityException {
        SecretKey key = secretKey;
        if (key == null) {
            throw new IllegalStateException("EncryptUtils.setKey was not called");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher;
    }
}
