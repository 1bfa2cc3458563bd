/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. The one-argument overloads use KEY, and initBody wraps encryption so that it
 * never throws.
 */
package com.selmevia.app.utils;

import com.selmevia.base.utils.Base64Util;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptUtils {

    private static final String KEY = "YOUR_16_BYTE_KEY";

    //算法
    private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    public static String encrypt(String content, String key) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);// 创建密码器
        byte[] byteContent = content.getBytes("utf-8");
        // The key is the raw bytes of the string in the platform default charset, so AES needs
        // exactly 16, 24 or 32 bytes here or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));// 初始化为加密模式的密码器
        byte[] result = cipher.doFinal(byteContent);// 加密
        return Base64Util.encode(result);

    }

    /*
     * 解密
     */
    public static String decrypt(String str, String key) throws Exception //解密
    {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);// 创建密码器
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));// 初始化为解密模式的密码器
        // The input must be Base64 made by encrypt with the same key, or decoding and doFinal
        // fail.
        byte[] result = cipher.doFinal(Base64Util.decode(str));
        return new String(result);
    }


    public static String encrypt(String content) throws Exception {
        return encrypt(content, KEY);
    }

    public static String decrypt(String content) throws Exception {
        return decrypt(content, KEY);
    }

    public static String initBody(String content) {
        try {
            // On any failure, such as null content, an empty string is returned instead.
            return encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
