/*
 * Decrypts Base64 text with a key string that supplies both the secret key bytes and the IV.
 * decryptBase64 builds the Cipher, encodes the key, initialises decrypt mode and decodes the
 * Base64 input. decryptPrefixed first cuts 16 characters off the key and then delegates. The
 * algorithm and charset names come from XorHexDecoder and XorHexDecoderLoop. Checked crypto and
 * charset failures are printed and produce a null result instead of being thrown.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;
import android.util.Base64;

import app.calc.XorHexDecoderLoop;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Base64AesDecryptor {
    private static final short[] shortData = {};
    
    // 解密方法：输入base64编码的密文和密钥，返回解密后的数据
    public static byte[] decryptBase64(String base64Data, String keyString) {
        // Stays null if the algorithm or padding lookup fails, and then control goes straight to
        // the null return.
        Cipher cipher = null;
        try {
            // 创建Cipher实例
            short[] array = shortData;
            String sCipherAlgorithm = XorHexDecoder.decodeChars(array, 0x1ac200 ^ a_2.d(""), 0x1ab61f ^ a_2.d(""), 0xdf09 ^ a_2.d(""));
            cipher = Cipher.getInstance(sCipherAlgorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        }
        
        if (cipher != null) {
            // Base64.decode is called with flag 4, android.util.Base64.CRLF. Malformed input
            // throws IllegalArgumentException, which none of these catches handles, so it reaches
            // the caller.
            try {
                // 将密钥字符串转换为字节数组
                short[] array2 = shortData;
                String sCharset = XorHexDecoder.decodeChars(array2, 0x1ab257 ^ a_2.d(""), 0x1ab2e5 ^ a_2.d(""), 0x1ac316 ^ a_2.d(""));
                // The key bytes use the decoded charset name; an unknown name raises
                // UnsupportedEncodingException, and the method returns null.
                byte[] bKey = keyString.getBytes(sCharset);
                
                // 创建密钥规范
                short[] array3 = shortData;
                // Unlike the other names in this method, the key algorithm is decoded by
                // XorHexDecoderLoop.
                String sKeyAlgorithm = XorHexDecoderLoop.decodeChars(array3, 0x1ab2be ^ a_2.d(""), 0x1ac8ea ^ a_2.d(""), 0x1acb07 ^ a_2.d(""));
                SecretKeySpec keySpec = new SecretKeySpec(bKey, sKeyAlgorithm);
                
                // 使用密钥字符串的字节作为初始向量（IV）
                byte[] ivBytes = keyString.getBytes();
                // The IV is the same key string encoded with the platform default charset. Both
                // the key and the IV lengths must be ones the cipher accepts, or init throws
                // InvalidKeyException or InvalidAlgorithmParameterException and the method returns
                // null.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
                
                // 执行解密：Base64解码后解密
                return cipher.doFinal(Base64.decode(base64Data, 4));
            } catch (InvalidKeyException e3) {
                e3.printStackTrace();
            } catch (InvalidAlgorithmParameterException e4) {
                e4.printStackTrace();
            } catch (UnsupportedEncodingException e5) {
                e5.printStackTrace();
            } catch (IllegalBlockSizeException e6) {
                e6.printStackTrace();
            } catch (BadPaddingException e7) {
                e7.printStackTrace();
            }
        }
        // Reached after any caught failure, including a failed Cipher lookup.
        return null;
    }
    
	public static byte[] decryptPrefixed(String data, String key) {
        // Drops the first 16 characters and uses the rest as both key and IV, so a 32-character
        // key leaves its last 16. A key shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        return decryptBase64(data, key.substring(16));
    }
}
