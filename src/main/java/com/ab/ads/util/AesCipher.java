/*
 * Encrypts a string with a key and returns the result as text built by Base64Encoder. The cipher
 * transformation, key algorithm and charset come from decoded constants, and the IV comes from
 * three StringConstants parts.
 */
package com.ab.ads.util;

import com.StringDecoder3;
import com.bellalor.commonlib.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private static final String CHARSET = StringDecoder3.decode(new byte[]{}, "");

    // IV 由三段常量拼接而成
    public static String getIv() {
        return StringConstants.getFirstString() + StringConstants.getSecondString() + StringConstants.getThirdString();
    }

    public static String encrypt(String encrypt, String key) {
        try {
            return Base64Encoder.encode(doCipher(encrypt.getBytes(CHARSET), key.getBytes(CHARSET), Cipher.ENCRYPT_MODE));
        } catch (Exception e) {
            LogUtils.e(StringDecoder3.decode(new byte[]{}, "") + e.getMessage(), true);
        }
        // Reached after logging on any Exception, including a null input or key, so callers must
        // handle null.
        return null;
    }

    private static byte[] doCipher(byte[] src, byte[] key, int opmode) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder3.decode(new byte[]{}, ""));
            // The IV is rebuilt on every call, and it is the same for every encryption done by
            // this class.
            byte[] iv = getIv().getBytes(CHARSET);
            IvParameterSpec params = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(StringDecoder3.decode(new byte[]{}, ""));
            cipher.init(opmode, secretKeySpec, params);
            return cipher.doFinal(src);
        } catch (Throwable throwable) {
            // The declared return value is never produced; writing throw lets the compiler see
            // that the method ends here.
            throw sneakyThrow(throwable);
        }
    }

    // 不声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
