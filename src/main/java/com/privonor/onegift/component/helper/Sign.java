/*
 * Builds request signatures. strCode XORs the MD5 hex of the input with the MD5 hex of a fixed key
 * string and Base64-encodes the result. getMD5 and convertToHex give a UTF-8 MD5 hex digest.
 */
package com.privonor.onegift.component.helper;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名加密
 */
public class Sign {

    /**
     * Both hex strings are 32 characters, so i % enLen equals i and each input character pairs
     * with the key character at the same position. Base64.DEFAULT wraps lines and ends with a
     * newline, so the 32 bytes come out as 44 characters plus a newline. Returns null if the key
     * digest is null.
     */
    public static String strCode(String str) {
        byte[] bytes = null;
        String msg = null;
        String key = GetMD5.Md5("SIGN_KEY_PLACEHOLDER");
        String text = GetMD5.Md5(str);
        if (!TextUtils.isEmpty(key)) {
            bytes = text.getBytes();
            int enLen = key.length();
            int bLen = bytes.length;
            byte[] buffer = new byte[bytes.length];
            for (int i = 0; i < bLen; i++) {
                int kLen = i % enLen;
                buffer[i] = (byte) (bytes[i] ^ key.charAt(kLen));
            }
            try {
                msg = new String(Base64.encode(buffer,
                        Base64.DEFAULT), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg;
    }

    /**
     * 对字符串做MD5摘要，失败时返回空串
     *
     * @param strSrc    要加密的字符串
     * @return 十六进制摘要
     */
    public static String getMD5(String strSrc ) {
        MessageDigest md = null;
        String strDes = "";

        try {
            // Encodes the input as UTF-8 explicitly, whereas GetMD5.Md5 uses the default charset.
            byte[] bt = strSrc.getBytes("utf8");
            md = MessageDigest.getInstance("MD5");
            md.update(bt, 0, bt.length);
            strDes = convertToHex(md.digest()); //to HexString
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strDes;

    }

    /**
     * 将字节特征值换成16进制显示
     * @param data 字节数组
     * @return 小写十六进制字符串
     */
    private static String convertToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // 每个字节先取高4位，再取低4位，各转成一个十六进制字符
        for (int i = 0, j; i < data.length; i++) {
            j = data[i];
            j = (j >>> 4) & 0xF;
            // Runs exactly twice: k=0 emits the high nibble, then j is reloaded with the low
            // nibble and k=1 emits that. For byte 0xA3 this gives "a3".
            for (int k = 0; ; k++) {
                sb.append((char) (j > 9 ? (j - 10) + 'a' : j + '0'));
                j = data[i] & 0xF;
                if (k >= 1)
                    break;
            }
        }
        return sb.toString();
    }
}
