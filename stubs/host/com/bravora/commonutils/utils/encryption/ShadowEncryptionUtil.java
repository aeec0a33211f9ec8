// Stand-in for the native library libencrypt under Robolectric: request signatures are an MD5 of
// the signed strings and the key index (the cloud replacement takes signatures as given), and the
// stored-password cipher is a reversible Base64 encoding. The device verify key is this stand-in's
// own (the simulated cameras check no verify string).
package com.bravora.commonutils.utils.encryption;

import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(value = EncryptionUtil.class, isInAndroidSdk = false)
public class ShadowEncryptionUtil {

    @Implementation
    protected static String signViaIndex(String[] strings, int totalLength, int index) {
        StringBuilder sb = new StringBuilder();
        for (String s : strings) {
            if (s != null) {
                sb.append(s);
            }
        }
        sb.append('#').append(index);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static byte[] requestVerifyKeys() {
        try {
            return MessageDigest.getInstance("MD5").digest("device verify".getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static String encryptPassword(String password) {
        return password == null ? null
                : Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Implementation
    protected static String decryptPassword(String password) {
        return password == null ? null
                : new String(Base64.decode(password, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
