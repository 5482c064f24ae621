/*
 * Turns encoded data back into strings. decodeShorts XORs a slice of an array with a single key.
 * decodeHexString parses hex pairs into bytes, XORs them with a repeating key string, and builds
 * the result with the default charset.
 */
package app.text2;

import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;

public class TextDecoder {
    
    public static boolean enabled = true;

    /**
     * Reads length values starting at offset. Each value keeps its low 16 bits after the XOR; for
     * example, 0x44 ^ 5 = 0x41, the char 'A'. A slice that runs past the end of the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String decodeShorts(short[] array, int offset, int length, int decodeFlag) {
        // 每个 short 与密钥异或后转为字符
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (array[offset + i] ^ decodeFlag);
        }
        return new String(chars);
    }


    public static String decodeHexString(String encoded) {
        int index = 0;
        // 1. 生成16进制字符表 (0-e) 和动态密钥表
        String hexChars = "";
        String dynamicChars = "";
        for (int i = 0; i < 15; i++) {
            hexChars += Integer.toHexString(i);
            // 生成动态密钥字符
            int randomInt = (int) (Math.random() * 10);
            dynamicChars += randomInt ^ i;
        }

        // 2. 将16进制编码的字符串转换回原始字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            int high = hexChars.indexOf(encoded.charAt(i));
            int low = hexChars.indexOf(encoded.charAt(i + 1));
            // Two characters form one byte; for example, "3a" gives 3 << 4 | 10 = 58. write keeps
            // only the low 8 bits.
            int value = (high << 4) | low;
            baos.write(value);
        }
        byte[] decodedBytes = baos.toByteArray();

        // 3. 执行循环异或解密
        int dynamicKeyLength = dynamicChars.length();
        for (int j = decodedBytes.length; j > 0;) {
            // --j runs before the right side is evaluated, so byte j is XORed with key character j
            // % length. The loop walks from the last byte down to index 0.
            decodedBytes[--j] ^= dynamicChars.charAt(j % dynamicKeyLength);
        }

        // 循环体为空，索引每轮都被设为 1
        for (; index < decodedBytes.length; index = "".length() + 1) {
        }

        // 4. 将字节数组转换为字符串
        return new String(decodedBytes);
    }

    public static int getCode() {
        return 0x1aba62 ^ a_2.d("");
    }

}
