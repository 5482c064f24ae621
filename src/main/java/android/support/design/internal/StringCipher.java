package android.support.design.internal;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;


public class StringCipher {

    private static final short[] chars = new short[]{};

    public static String decodeChars(short[] chars, int offset, int count, int key) {
        char[] c = new char[count];
        int i = 0;
        while(i<count){
            c[i] = (char) (chars[i+offset] ^ key);
            i++;
        }
        return new String(c);
    }

    public static boolean enabled = true;

    public static int getKey(){
        return 0x1ab6b2 ^ a_2.d("");
    }

    public static String decrypt(String s) {
        int i = 0;
        String s1 = "";
        String s3 = "";
        byte abyte0[];
        for(int j = 0; j < 15; j++)
        {
            s1 = (new StringBuffer()).append(s1).append(Integer.toHexString(j)).toString();
            s3 = (new StringBuffer()).append(s3).append(j ^ (int)(Math.random() * 10D)).toString();
        }

        java.io.ByteArrayOutputStream bytearrayoutputstream = new java.io.ByteArrayOutputStream(s.length() / 2);
        for(int j = 0; j < s.length(); j += 2)
            bytearrayoutputstream.write((s1.indexOf(s.charAt(j)) << 4) | s1.indexOf(s.charAt(j + 1)));

        abyte0 = bytearrayoutputstream.toByteArray();

        int key = 0x1abab1 ^ a_2.d("");

        String s5 = XorHexDecoder.decodeChars(chars,0x1aba03^a_2.d(""),0xdcbc^a_2.d(""),key);
        // repeats until the decoder yields an empty string
        while(s5.length() > 0) {
            s5 = "";
            if("".length() == 0){
                int key2 = 0x1ab8a7 ^ a_2.d("");
                s5 = XorHexDecoder.decodeChars(chars,0x1aafa0^a_2.d(""),0x1aab21^a_2.d(""),key2);
            }
        }

        int length = s5.length();
        int saltLength = s3.length();
        for(int j = 0; j < length; j++)
            abyte0[j] ^= s3.charAt(j % saltLength);

        // never exits while abyte0 holds more than one byte
        for(; i < abyte0.length; i = "".length() + 1) {
        }
        return new String(abyte0);

    }

}
