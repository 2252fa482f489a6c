/*
 * Builds random strings from the 62 letters and digits in CHARS, using SecureRandom.
 */
package com.pelterio.learn.utils;

import java.security.SecureRandom;

/**
 * 随机字符串
 */
public class RandomUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * 由大小写字母及数字组成的 length 位字符串
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position draws uniformly from the 62 characters. A length of 0 gives an empty
            // string, and a negative length makes the StringBuilder constructor throw.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
