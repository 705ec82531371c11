/*
 * Computes MD5 digests and writes the 16 digest bytes as 32 lower-case hex characters. The string
 * form hashes the string's UTF-8 bytes, and the file form streams the file through the digest in 8
 * KB chunks; both end in the shared toHex.
 */
package com.selretix.bunny.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as 32 lower-case hex digits, of a string (UTF-8) or of a file's bytes.
 */
public class MD5 {

    public static String toMD5(String s) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            // Any failure here, including a null string, comes out as an unchecked
            // IllegalStateException rather than a null result.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when the file can't be read.
     */
    public static String getFileMD5String(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Only the n bytes just read are fed in, since the last chunk usually fills the
                // buffer only partly.
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives its high nibble and then its low nibble; the 0xf mask drops the sign
            // extension, so byte 0xAB (-85) gives 'a' then 'b'.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
