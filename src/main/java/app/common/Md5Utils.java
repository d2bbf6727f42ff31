/*
 * Computes MD5 digests of strings as 32-character hex text. md5Hex encodes the input in a chosen
 * charset and returns lowercase hex, while md5Upper uses the platform default charset and returns
 * uppercase hex. Each call gets a fresh MessageDigest, so calls share no digest state.
 */
package app.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    // 32位摘要算法单次提交

    public static String md5Hex(String src, String charset) {
        MessageDigest alg = null;
        try {
            alg = MessageDigest.getInstance("MD5");
            alg.update(src.getBytes(charset));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bytes = alg.digest();
        StringBuffer hash = new StringBuffer(32);
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a signed byte such as -1 into 255, so toHexString gives ff rather than
            // ffffffff. Values up to 0xF get a leading zero to keep two digits per byte: 10
            // becomes 0a.
            int n = bytes[i] & 0xFF; // 负数转换为正数
            if (n <= 0xF) {
                hash.append("0");
            }
            hash.append(Integer.toHexString(n));
        }
        return hash.toString().toLowerCase();
    }

    private final static String[] HEX_DIGITS = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c",
            "d", "e", "f"};

    // 大写加密
    public static String md5Upper(String inStr) {
        MessageDigest md5 = null;
        String outStr = new String();
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(inStr.getBytes());
            byte[] bt = md5.digest();
            StringBuffer strBuf = new StringBuffer("");
            for (int i = 0; i < bt.length; i++) {
                int bit = bt[i];
                // Adding 256 does the same job as a 0xFF mask: -16 becomes 240, which is f0 in
                // hex.
                if (bit < 0) {
                    bit = bit + 256;
                }
                if (bit < 16) {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(bit));
            }
            // If MD5 is unavailable, the initial empty string is returned.
            outStr = strBuf.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return outStr;
    }
}
