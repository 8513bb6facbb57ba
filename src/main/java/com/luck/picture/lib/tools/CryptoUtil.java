/*
 * Static helpers for symmetric encryption, hashing, hex and Base64url conversion, and HMAC-signed
 * tokens. lkAES and lkAESr wrap AES-CTR (encryptCtr and decryptCtr) in a format that stores the
 * random 16-character IV split around the Base64 ciphertext. AESEncrypt and AESDecrypt use AES-ECB
 * with PKCS5 padding instead. The md5 methods, computeMD5 and pbkdf2 share byte2Hex for lowercase
 * hex, and buildJwt relies on base64UrlEncode. The only shared state is the SecureRandom that
 * picks IV characters. The cipher, token and key-derivation methods catch errors and return an
 * empty string or null, while the MD5 methods rethrow them as RuntimeException.
 */
package com.luck.picture.lib.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONObject;

public class CryptoUtil {
    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The output is 8 random characters, then the Base64 ciphertext, then 8 more. Together the 16
     * characters form the CTR IV, so the result carries its own IV for lkAESr to rebuild.
     */
    public static String lkAES(String src, String key) {
        String head = randomNonce(8);
        String tail = randomNonce(8);
        return head + encryptCtr(src, head + tail, key) + tail;
    }

    /**
     * Each character is drawn uniformly from the 62 letters and digits, so every character is
     * single-byte ASCII and 16 of them make a 16-byte IV.
     */
    private static String randomNonce(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(NONCE_CHARS.charAt(NONCE_RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Reverses lkAES: the first and last 8 characters are rejoined as the IV and the middle is the
     * ciphertext. Input of exactly 16 characters yields an empty result, and shorter input makes
     * substring throw.
     */
    public static String lkAESr(String src, String key) {
        int len = src.length();
        String n = src.substring(0, 8) + src.substring(len - 8, len);
        String content = src.substring(8, len - 8);
        return decryptCtr(content, n, key);
    }

    public static final java.lang.String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    public static final java.lang.String ALGORITHMSTR_AES_CTR_NOPADDING = "AES/CTR/NoPadding";

    public static final java.lang.String ALGORITHMSTR_AES_CTR_PKCS7PADDING = "AES/CTR/PKCS7Padding";

    /**
     * Null or empty content returns an empty string before any cipher work. The key bytes must be
     * 16, 24 or 32 long and the IV bytes 16, or init throws and the catch returns an empty string.
     */
    public static String encryptCtr(String content, String iv, String key) {
        try {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(ALGORITHMSTR_AES_CTR_NOPADDING);
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = content.getBytes();
            int plaintextLength = dataBytes.length;
            // CTR needs no padding, but the plaintext is zero-filled up to a block multiple; for
            // example, 20 bytes with block size 16 becomes 32 bytes, and decryptCtr removes those
            // zeros.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }

            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    protected static String decryptCtr(String content, String iv, String key) {
        try {
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            // Turns spaces back into '+', restoring Base64 text whose '+' characters became spaces
            // through URL form decoding.
            byte[] encrypted = Base64.decode(content.replace(" ", "+"), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(ALGORITHMSTR_AES_CTR_NOPADDING);
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
            byte[] original = cipher.doFinal(encrypted);
            List<Byte> tempList = new ArrayList<>();
            // Removes every zero byte wherever it sits, which clears the block fill added by
            // encryptCtr before UTF-8 decoding.
            for (int i = 0; i < original.length; i++) {
                if (original[i] != 0) {
                    tempList.add(original[i]);
                }
            }
            byte[] temp = new byte[tempList.size()];
            for (int b = 0; b < tempList.size(); b++) {
                temp[b] = tempList.get(b);
            }
            String originalString = new String(temp, "UTF-8");
            // The returned text never contains CR or LF characters.
            return originalString.replaceAll("\r\n", "").replaceAll("\r", "").replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * AES 加密
     */
    public static byte[] AESEncrypt(String data, String key) {
        // Keys the cipher with the UTF-8 bytes of key, which must be 16, 24 or 32 bytes long.
        // Returns raw cipher bytes rather than Base64, while AESDecrypt expects Base64 text, so
        // callers must encode in between. Any failure prints a stack trace and returns null.
        try {
            //原文
            byte[] message = data.getBytes("UTF-8");

            //密钥
            byte[] secret = key.getBytes("UTF-8");

            //密钥对象
            SecretKeySpec keySpec = new SecretKeySpec(secret, "AES");

            Cipher cipher = Cipher.getInstance(ALGORITHMSTR);

            //加密初始化
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            //开始加密
            byte[] result = cipher.doFinal(message);

            //加密后的数据
            return result;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * AES 解密
     */
    public static byte[] AESDecrypt(String data, String key) {
        // Decodes Base64 first, then decrypts with the same ECB/PKCS5 setup as AESEncrypt. Listed
        // failures return null, but other exceptions, such as IllegalArgumentException from
        // malformed Base64, propagate to the caller.
        try {
            //加密后的数据
            //base64 过
            byte[] result = Base64.decode(data, Base64.NO_WRAP);

            //密钥
            byte[] secret = key.getBytes("UTF-8");

            Cipher cipher = Cipher.getInstance(ALGORITHMSTR);

            //初始化
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"));

            //开始处理数据
            byte[] message = cipher.doFinal(result);
            return message;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * MD5 加密方式
     */
    public static String md5(final String s) {
        // Hashes the UTF-8 bytes of s and returns 32 lowercase hex characters; a null s throws.
        byte[] hash = null;
        try {
            hash = s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh,UTF-8 should be supported?", e);
        }
        return computeMD5(hash);
    }

    public static String md5(File file) {
        // Streams the file through the digest in 8192-byte chunks, so the whole file is never held
        // in memory. The finally block closes the source on every exit, and any failure, including
        // a missing file, becomes a RuntimeException.
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            BufferedSource source = Okio.buffer(Okio.source(file));
            try {
                byte[] buffer = new byte[8192];

                while (true) {
                    int read = source.read(buffer);
                    if (read <= -1) {
                        return byte2Hex(digest.digest());
                    }

                    digest.update(buffer, 0, read);
                }
            } finally {
                source.close();
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static String computeMD5(byte[] hash) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(hash, 0, hash.length);
            byte[] md5bytes = digest.digest();
            return byte2Hex(md5bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String byte2Hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < bytes.length; ++i) {
            // Masking with 255 maps negative bytes to 0 to 255, and single digits get a leading
            // zero; for example, byte -1 gives "ff" and byte 10 gives "0a".
            String hex = Integer.toHexString(bytes[i] & 255);
            if (hex.length() == 1) {
                builder.append('0');
            }

            builder.append(hex);
        }

        return builder.toString().toLowerCase();
    }

    public static byte[] fromHex(String hex) {
        // Reads two hex characters per byte, so a trailing odd character is ignored and non-hex
        // text throws NumberFormatException; for example, "0aff" gives {10, -1}.
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < result.length; ++i) {
            int offset = i * 2;
            result[i] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
        }

        return result;
    }

    public static char byte2char(byte[] bytes) {
        // Joins bytes[0] as the high byte and bytes[1] as the low byte, so at least two bytes are
        // required; for example, {0x4E, 0x2D} gives char 0x4E2D.
        return (char) ((bytes[0] & 255) << 8 | bytes[1] & 255);
    }

    /**
     * 构建Jwt
     */
    public static String buildJwt(Map nvPairs, String secret) {
        // Produces header.payload.signature, where the header holds only alg HS256 and the payload
        // holds the map's entries. The signature is HMAC-SHA256 over the first two parts, and each
        // part is Base64url without padding. Any failure returns an empty string rather than a
        // partial token.
        String result = "";
        try {
            JSONObject headJo = new JSONObject();
            headJo.put("alg", "HS256");
            JSONObject jo = new JSONObject(nvPairs);
            String content = base64UrlEncode(headJo.toString().getBytes()) + "." + base64UrlEncode(jo.toString().getBytes());
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(), "HS256"));
            byte[] sign = mac.doFinal(content.getBytes());
            result = content + "." + base64UrlEncode(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String pbkdf2(String src, String salt, String uid, int times, int length) {
        String hex = null;
        try {
            // The derivation input is src with uid appended. length is in bits, so 256 yields 32
            // bytes, or 64 hex characters, over times iterations of HMAC-SHA256; an unsupported
            // algorithm or spec returns null.
            PBEKeySpec keySpec = new PBEKeySpec((src + uid).toCharArray(), salt.getBytes(), times, length);
            String PBKDF2_ALGORITHM = "PBKDF2withHmacSHA256";
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(PBKDF2_ALGORITHM);
            SecretKey key = keyFactory.generateSecret(keySpec);
            hex = byte2Hex(key.getEncoded());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return hex;
    }


    /**
     * Converts standard Base64 to the URL-safe form: '=' padding is dropped, '+' becomes '-' and
     * '/' becomes '_'; for example, bytes {0xFB, 0xFF} encode as "+/8=" and end as "-_8".
     */
    public static String base64UrlEncode(byte[] data) {
        Charset charset = Charset.forName("US-ASCII");
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        byte[] tmp = removePadding(base64.getBytes(charset));
        for (int i = 0; i < tmp.length; ++i) {
            if (tmp[i] == '+') {
                tmp[i] = '-';
            } else if (tmp[i] == '/') {
                tmp[i] = '_';
            }
        }
        return new String(tmp, charset);
    }

    private static byte[] removePadding(byte[] source) {
        byte[] tmp = source;

        int paddingCount = 0;
        // Counts trailing '=' backwards but stops before index 0, so the first byte is never
        // removed.
        for (int i = tmp.length - 1; i > 0 && tmp[i] == '='; --i) {
            ++paddingCount;
        }
        if (paddingCount > 0) {
            byte[] other = new byte[tmp.length - paddingCount];
            System.arraycopy(tmp, 0, other, 0, tmp.length - paddingCount);
            tmp = other;
        }

        return tmp;
    }


}
