/*
 * Stand-in for the native request-signing library that MainActivity calls (CPU.getClock), which
 * can't be had. It returns a real digest of the bytes (SHA-256) as lower-case hex, not the
 * service's own signature.
 */
package com.dornerio.snakvideostatus;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CPU {
    public static String getClock(Context context, byte[] data, int flag) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
