/*
 * Provides MD5 hex digests of bytes and files, Base64 conversion, and AES encryption and
 * decryption, with several operations backed by native methods. The static initializer loads the
 * native library when the class is first used, so the native methods can be called from then on.
 * decrypt(String) and encryptVerify(String) get their key material from the native side and pass
 * it to the overloads that take an explicit key. Failures are caught and reported as a null
 * result, or as an empty string in getMD5Sum, rather than thrown.
 */
package com.bravora.commonutils.utils.encryption;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtil {


    public static native String encryptPassword(String password);

    public static native String decryptPassword(String password);

    public static native String requestDecryptKey();

    public static native String requestDecryptIV();

    public static native String signViaIndex(String[] strings, int totalLength, int index);

    public static native byte[] requestVerifyKeys();

    static {
        // Runs during class initialization, before any native method can be reached; if the
        // library cannot be found, loading the class fails with UnsatisfiedLinkError.
        System.loadLibrary("encrypt");
    }

    private static final String TAG = "EncryptionUtil";

    /**
     * Only non-null, non-empty entries count toward totalLength, so ("ab", null, "cde") gives 5,
     * but the array goes to signViaIndex unchanged, nulls included.
     */
    public static String encodeWithKey(int key, String... strings) {
        int totalLength = 0;
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                totalLength += str.length();
            }
        }
        return signViaIndex(strings, totalLength, key);
    }

    public static String encode(byte[] data) {
        return encode(data, false);
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters; with sub true it keeps characters 8
     * to 23, which are the hex of digest bytes 4 through 11. Returns null if MD5 is unavailable.
     */
    public static String encode(byte[] data, boolean sub) {
        try {
            char hexDigits[] = {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f'
            };
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            data = digest.digest();
            char str[] = new char[16 * 2];

            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = data[i];
                // The byte is sign-extended to int before the shift, so the 0xf mask is what keeps
                // the index in 0..15; byte 0xA3 (-93) yields 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // high 4 bits
                str[k++] = hexDigits[byte0 & 0xf]; // low 4 bits
            }
            String str2 = new String(str);
            if (sub) str2 = str2.substring(8, 24);
            return str2;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeBase64(String s) {
        // getBytes uses the platform default charset; NO_WRAP keeps the output free of line
        // breaks.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is turned into a
     * null result.
     */
    public static String decodeBase64(String s) {
        try {
            return new String(Base64.decode(s.getBytes(), Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the file in 8 KB chunks, so memory use does not grow with file size. The uppercase hex
     * is lowercased to match encode(byte[]). A missing file, read error or missing algorithm
     * returns null.
     */
    public static String encode(File file) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int readSize;
            try {
                while ((readSize = is.read(buf)) != -1) {
                    msgDigest.update(buf, 0, readSize);
                }
            } finally {
                // Closes the stream even when a read throws, before the exception reaches the
                // catch blocks.
                is.close();
            }
            buf = msgDigest.digest();
            return byteArrayToHex(buf).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes two uppercase hex characters per byte, so the output is twice the input length.
     */
    private static String byteArrayToHex(byte[] bytes) {
        char[] hexDigits = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        char[] resultCharArray = new char[bytes.length * 2];
        int index = 0;
        for (byte b : bytes) {
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        return new String(resultCharArray);
    }

    public static String getMD5Sum(String filePath) {
        String md5_string =  "";

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            InputStream is = new FileInputStream(filePath);

            byte[] bytes = new byte[4096];
            int numBytes;

            // The loop ends when read returns 0 or -1.
            while ((numBytes = is.read(bytes)) > 0) {
                md5.update(bytes, 0, numBytes);
            }

            is.close();

            byte[] result = md5.digest();

            BigInteger bi = new BigInteger(1, result);

            // Signum 1 makes BigInteger treat the digest as unsigned, and %032x restores leading
            // zeros that BigInteger drops, so a digest starting with 0x00 still gives 32
            // characters.
            md5_string = String.format("%032x", bi);

        } catch (Exception e) {
        }

        return md5_string;
    }

    public static String decrypt(String content) {
        try {
            // The native key string becomes ASCII bytes, so its length must be a valid AES key
            // size (16, 24 or 32); otherwise the overload below returns null.
            return decrypt(content, requestDecryptKey().getBytes("ASCII"), requestDecryptIV());
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * Expects Base64 (NO_WRAP) of AES-CBC ciphertext with PKCS5 padding and decodes the plaintext
     * as UTF-8. The IV string's bytes must be 16 long. A bad key, IV, padding or Base64 is logged
     * and yields null.
     */
    public static String decrypt(String str, byte[] key, String iv) {
        try {
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec securekey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.DECRYPT_MODE, securekey,new IvParameterSpec(iv.getBytes()));// 设置为解密模式
            // 执行操作
            byte[] bestr = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));
            return new String(bestr,"utf-8");
        } catch (Exception e) {
            Log.d(TAG, "decrypt: ex = " + e);
            return null;
        }
    }

    public static String encryptVerify(String content) {
        return encryptVerify(content, requestVerifyKeys());
    }

    public static String encryptVerify(String content, byte[] key) {
        try {
            byte[] original = content.getBytes("utf-8");
            // ECB with NoPadding needs whole 16-byte blocks, so the UTF-8 bytes are zero-filled to
            // 32, or to 64 when longer than 32. A 20-byte input gets 12 trailing zeros; a 40-byte
            // input becomes 64 bytes. Input over 64 bytes makes arraycopy throw, and the method
            // returns null.
            byte[] realPass = new byte[original.length > 32 ? 64 : 32];
            System.arraycopy(original, 0, realPass, 0, original.length);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec securekey = new SecretKeySpec(key, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // The ciphertext is the same length as the padded input, 32 or 64 bytes, before Base64
            // encoding.
            byte[] encrypted = cipher.doFinal(realPass);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
