/*
 * Decrypts hex-encoded ciphertext with a key built from a password. decrypt turns the password
 * into bytes, and generateKey seeds a SecureRandom with them and draws a 256-bit key from a
 * KeyGenerator. hexToBytes parses the ciphertext, and decryptWithKey runs a Cipher in decrypt mode
 * over it. The algorithm and provider names are not literals; they come from
 * XorHexDecoder.decodeChars and a_2.b applied to shortData. Every crypto failure reaches the
 * caller as a checked exception.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.os.Build;
import android.support.v4.util.a_2;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    /**
     * Passed to every name-decoding call in this class.
     */
    private static final short[] shortData = {};
    
    // 解密方法：输入十六进制密文字符串和密码，返回解密后的数据
    public static byte[] decrypt(String ciphertext, String password) throws 
        InvalidKeyException, 
        NoSuchAlgorithmException, 
        NoSuchProviderException, 
        BadPaddingException, 
        IllegalBlockSizeException, 
        NoSuchPaddingException {
            
        // 将密码转换为字节数组并生成密钥
        byte[] passwordBytes = password.getBytes();
        // password.getBytes() uses the platform default charset, so the same password can give
        // different bytes, and so a different key, on platforms whose default differs.
        byte[] keyBytes = generateKey(passwordBytes);
        
        // 将十六进制格式的密文转换为字节数组
        byte[] encryptedBytes = hexToBytes(ciphertext);
        
        // 使用解密数据的方法
        return decryptWithKey(keyBytes, encryptedBytes);
    }
    
    // 使用提供的密钥解密数据
    private static byte[] decryptWithKey(byte[] keyBytes, byte[] encryptedBytes) throws 
        InvalidKeyException, 
        NoSuchAlgorithmException, 
        BadPaddingException, 
        IllegalBlockSizeException, 
        NoSuchPaddingException {
            
        // 创建密钥规范
        short[] array = shortData;
        // One decoded string serves both as the SecretKeySpec algorithm and as the Cipher
        // transformation, so it must be valid for both.
        String keyAlgorithm = XorHexDecoder.decodeChars(array, 0x1abdc3 ^ a_2.d(""), 0x1ab6c5 ^ a_2.d(""), 0xdfc4 ^ a_2.d(""));
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, keyAlgorithm);
        
        // 创建并初始化Cipher用于解密
        Cipher cipher = Cipher.getInstance(keyAlgorithm);
        // The cipher is initialised with the key alone; no IV or other parameters are passed.
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        
        // 执行解密并返回结果
        return cipher.doFinal(encryptedBytes);
    }
    
    // 生成解密密钥
    private static byte[] generateKey(byte[] passwordBytes) throws NoSuchAlgorithmException, NoSuchProviderException {
        // 获取密钥生成器
        short[] array = shortData;
        // The generator algorithm comes from a_2.b, a different decoder from the other names in
        // this class.
        String generatorAlgorithm = android.support.v4.hardware.display.a_2.b(array, 0x1ab9eb ^ a_2.d(""), 0x1ab682 ^ a_2.d(""), 0xd8ce ^ a_2.d(""));
        KeyGenerator keyGenerator = KeyGenerator.getInstance(generatorAlgorithm);
        SecureRandom secureRandom;
        
        // 随机数生成算法名
        String randomAlgorithm = XorHexDecoder.decodeChars(
            shortData, 
            0x1aa75b ^ a_2.d(""), 
            0x1aa7f2 ^ a_2.d(""), 
            0x1ab2c1 ^ a_2.d("")
        );
        
        // 根据SDK版本选择不同的随机数生成方式
        if (Build.VERSION.SDK_INT > 16) {
            // SDK 16 以上同时指定提供者
            String randomProvider = XorHexDecoder.decodeChars(
                shortData, 
                0x1ac505 ^ a_2.d(""), 
                0xdbe7 ^ a_2.d(""), 
                0x1acf5c ^ a_2.d("")
            );
            // On API level 17 and above the provider is named explicitly; on 16 and below only the
            // algorithm is requested. This call is the only source of the NoSuchProviderException
            // that decrypt declares.
            secureRandom = SecureRandom.getInstance(randomAlgorithm, randomProvider);
        } else {
            // 否则只指定算法
            secureRandom = SecureRandom.getInstance(randomAlgorithm);
        }
        
        // 使用密码字节数组作为种子初始化随机数生成器
        secureRandom.setSeed(passwordBytes);
        
        // 使用256位长度初始化密钥生成器
        keyGenerator.init(256, secureRandom);
        
        // 生成并返回密钥字节数组
        return keyGenerator.generateKey().getEncoded();
    }
    
    // 将十六进制字符串转换为字节数组
    public static byte[] hexToBytes(String hexString) {
        // An odd-length string loses its last character: "abc" gives length 1, and only "ab" is
        // parsed.
        int length = hexString.length() / 2;
        byte[] result = new byte[length];
        // Each pair is parsed as an int in 0..255 and narrowed by byteValue, so "ff" becomes -1
        // and "7f" stays 127. A pair that is not hex throws NumberFormatException.
        for (int i = 0; i < result.length; i++) {
            // 将每两个十六进制字符转换为一个字节
            result[i] = Integer.valueOf(hexString.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return result;
    }

}
