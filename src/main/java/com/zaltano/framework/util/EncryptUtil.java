/*
 * Hashes the password followed by the salt with MD5 and returns the 16-byte digest as 32 lowercase
 * hex characters.
 */
package com.zaltano.framework.util;

import java.security.MessageDigest;

public class EncryptUtil {

    /** 密码加盐：md5(password + salt)，小写十六进制 */
    public static String encrypt(String password, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((password + salt).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255, so -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked failures, such as a missing algorithm or charset, are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
