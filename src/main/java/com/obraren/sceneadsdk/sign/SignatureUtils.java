/*
 * Hashes a JSON header's string form with SHA-256 and returns the digest as lowercase hex.
 */
package com.obraren.sceneadsdk.sign;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名工具
 */
public class SignatureUtils {

    /** 对请求头做 SHA-256，返回小写十六进制 */
    public static String sign(JSONObject header) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest depends on header.toString(), so any change in key order or formatting
            // changes the result.
            byte[] bytes = digest.digest(header.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff maps negative bytes to 0–255 and %02x pads them, so each byte
                // yields two characters and the result has 64, e.g. byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // 每个 JVM 都有 SHA-256
            throw new IllegalStateException(e);
        }
    }
}
