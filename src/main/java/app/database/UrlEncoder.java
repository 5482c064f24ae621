/*
 * Percent-encodes a string in form style. Letters, digits and - _ . * pass through, a space is
 * replaced by a decoded string, and each run of other characters is turned into bytes in the
 * chosen charset and written as %XX. The static block fills the safe-character set and decodes the
 * default charset name that encode uses. When no character needed changing, the input string
 * itself is returned.
 */
package app.database;


import app.calc.XorHexDecoder;
import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {

    private static final short[] encodedStrings = {};

    /**
     * One bit per char code from 0 to 255. Chars from 256 up read as false from BitSet.get, so
     * they are always encoded.
     */
    static BitSet safeChars = new BitSet(256);

    /**
     * Charset name used by encode, decoded from encodedStrings when the class loads.
     */
    static String defaultCharset;

    static {
        int i;

        for (i = 'a'; i <= 'z'; ++i) {
            safeChars.set(i);
            //小写字母a-z
        }

        for (i = 'A'; i <= 'Z'; ++i) {
            safeChars.set(i);
            //大写字母A-Z
        }

        for (i = '0'; i <= '9'; ++i) {
            safeChars.set(i);
            //数字 0-9
        }

        // other valid characters
        safeChars.set(' ');
        safeChars.set('-');
        safeChars.set('_');
        safeChars.set('.');
        safeChars.set('*');

        defaultCharset =
            XorHexDecoder.decodeChars(encodedStrings,
                0x1aabde ^ android.support.v4.util.a_2.d(""),
                0x1ab64c ^ android.support.v4.util.a_2.d(""),
                0x1abc6e ^ android.support.v4.util.a_2.d(""));
    }

    @Deprecated
    public static String encode(String s) {
        String fileencoding = null;
        try {
            fileencoding = encodeWithCharset(s,defaultCharset);
        }
        catch(UnsupportedEncodingException e) {
            // 不支持的编码时返回 null
        }
        return fileencoding;
    }

    public static String encodeWithCharset(String urlString, String charSet) throws UnsupportedEncodingException {
        // Set as soon as any character is changed; at the end it decides whether the built string
        // or the input is returned.
        boolean n = false;
        int unicodeBytes = urlString.length();
        StringBuffer writer = new StringBuffer(unicodeBytes);
        CharArrayWriter temp = new CharArrayWriter();
        char ch;

        if( charSet == null  ) {
            throw new NullPointerException(
                XorHexDecoder.decodeChars(encodedStrings,
                    0x1ab68a ^ android.support.v4.util.a_2.d(""),
                    0x1ac5af ^ android.support.v4.util.a_2.d(""),
                    0x1aa32d ^ android.support.v4.util.a_2.d("")));
        }

        Charset charset;

        try {
            // Both kinds of charset lookup failure are turned into the checked
            // UnsupportedEncodingException.
            charset = Charset.forName(charSet);
        }
        catch(IllegalCharsetNameException ee) {
            throw new UnsupportedEncodingException(charSet);
        }
        catch(UnsupportedCharsetException ee) {
            throw new UnsupportedEncodingException(charSet);
        }

        int i = 0;

        while (i < urlString.length()) {
            ch = urlString.charAt(i);

            // A safe char is copied as it is, except a space, which is replaced by a decoded
            // string and counts as a change.
            if (safeChars.get(ch)) {
                if ( ch == ' ' ) {
                    writer.append(XorHexDecoder.decodeChars(encodedStrings,
                        0x1aab85 ^ android.support.v4.util.a_2.d(""),
                        0x1ab6c2 ^ android.support.v4.util.a_2.d(""),
                        0x1ab5f5 ^ android.support.v4.util.a_2.d("")));
                    n = true;
                } else {
                    writer.append((char)ch);
                }
                i++;
                continue;
            }


            // Gathers the whole run of unsafe chars so the charset converts them together, then
            // resumes at the next safe char.
            do {
                temp.write(ch);

                // 代理对：高代理后跟低代理时一起编码
                if ( ch >= 0xD800 && ch <= 0xDBFF  ) {
                    if ( (i + 1) < urlString.length() ) {
                        int ch2 = urlString.charAt(i+1);

                        if (ch2 >= 0xDC00 && ch2 <= 0xDFFF ) {
                            temp.write(ch2);
                            i++;
                        }
                    }
                }
                i++;
            } while ( i < urlString.length() && !safeChars.get((ch = urlString.charAt(i)))  );

            temp.flush();
            String str = new String(temp.toCharArray());
            // Example with UTF-8: the char é becomes bytes C3 A9, which are written as %C3%A9.
            byte[] e = str.getBytes(charset);

            for (int j = 0; j < e.length; ++j) {
                writer.append('%');
                // Masking with 0xF after the shift keeps the sign bits of negative bytes out of
                // the high digit.
                ch = (char)Character.forDigit((e[j]>>4) & 0xF, 16);

                // 转为大写十六进制
                if ( Character.isLetter(ch) ) {
                    ch -= 0x20;
                }
                writer.append((char) ch);

                ch = (char)Character.forDigit(e[j] & 0xF, 16);

                if ( Character.isLetter(ch) ) {
                    ch -= 0x20;
                }
                writer.append((char) ch);
            }
            // The buffer is cleared so the next unsafe run starts empty.
            temp.reset();
            n = true;
        }
        return n ? writer.toString() : urlString;
    }
}
