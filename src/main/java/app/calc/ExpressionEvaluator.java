/*
 * Evaluates an arithmetic expression string to a double. It first removes every occurrence of a
 * decoded string, then scans the bytes to split the text into operand and operator tokens. Each
 * top-level parenthesised group is evaluated by a recursive call and kept as one numeric token.
 * The token list is then folded twice, merging one group of operators in the first pass and the
 * other in the second, so the first group binds tighter. Operator strings are decoded by
 * XorHexDecoder.decodeChars from the encodedStrings table.
 */
package app.calc;

import android.support.v4.util.a_2;

public class ExpressionEvaluator {

    // Simple expression evaluator
    public static double evaluate(String expression) {
        TokenList tokens = new TokenList();

        // strip every occurrence of the decoded string from the expression
        expression = expression.replace(XorHexDecoder.decodeChars(encodedStrings, 0x1ac61e ^ a_2.d(""), 0x1abda4 ^ a_2.d(""), 0xdfa3 ^ a_2.d("")), "");

        int startIndex = 0;
        // depth counts the open parentheses, so operators inside a group are skipped here and left
        // to the recursive call.
        int depth = 0;

        // TOKENISE THE STRING
        byte[] exprbytes = expression.getBytes();
        for (int i = 0; i < exprbytes.length; i++) {

            // The i > 0 test keeps a leading sign attached to its number, so "-3+4" yields "-3",
            // "+" and "4".
            if (depth == 0 && i > 0 && (exprbytes[i] == '+' || exprbytes[i] == '-' || exprbytes[i] == '*' || exprbytes[i] == '/' || exprbytes[i] == '%')) {
                // After a closing parenthesis the group's value is already a token, so there is no
                // operand text to emit.
                if (exprbytes[i - 1] != ')') {
                    Token a = new Token();
                    a.setValue(expression.substring(startIndex, i));
                    tokens.add(a);
                }
                Token b = new Token();
                b.setValue((char) exprbytes[i] + "");
                tokens.add(b);
                startIndex = i + 1;
            } else if (exprbytes[i] == '(') {
                // Only the outermost opening parenthesis moves startIndex, so the recursive call
                // receives the whole group, nested parentheses included.
                if (depth == 0) {
                    startIndex = i + 1;
                }
                depth++;
            } else if (exprbytes[i] == ')') {
                depth--;
                if (depth == 0) {
                    Token c = new Token();
                    // For "2*(1+3)" this recurses on "1+3" and appends the token "4.0".
                    c.setValue(evaluate(expression.substring(startIndex, i)) + "");
                    tokens.add(c);
                    startIndex = i + 1;
                }
            }

            // The last character flushes the remaining text as the final operand. An empty
            // expression never enters the loop and leaves tokens empty.
            if (i == exprbytes.length - 1) {
                Token d = new Token();
                d.setValue(expression.substring(startIndex, i + 1));
                tokens.add(d);
            }
        }

        // EVALUATE THE TOKENLIST, USING BODMAS

        // multiply / divide / modulus
        for (int i = 0; i < 2; i++) {
            // Each pass rebuilds the list in nl. A matching operator reads its right operand with
            // an extra next() call and overwrites nl's last token, so a chain of operators folds
            // left to right.
            TokenList nl = new TokenList();

            while (tokens.hasNext()) {
                Token t = tokens.next();
                Token a = nl.last();
                if (i == 0) {
                    if (t.getValue().equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aaf62 ^ a_2.d(""), 0x1aba41 ^ a_2.d(""), 0x1abbcc ^ a_2.d("")))) {
                        a.setValue((Double.parseDouble(a.getValue()) * Double.parseDouble(tokens.next().getValue())) + "");
                    } else if (t.getValue().equals(XorHexDecoder.decodeChars(encodedStrings, 0x1ac207 ^ a_2.d(""), 0x1aa781 ^ a_2.d(""), 0xde5a ^ a_2.d("")))) {
                        a.setValue((Double.parseDouble(a.getValue()) / Double.parseDouble(tokens.next().getValue())) + "");
                    } else if (t.getValue().equals(XorHexDecoder.decodeChars(encodedStrings, 0x6e1 ^ a_2.d(""), 0x1ac1a5 ^ a_2.d(""), 0x1ab2ce ^ a_2.d("")))) {
                        a.setValue(((Double.parseDouble(a.getValue()) % Double.parseDouble(tokens.next().getValue())) + ""));
                    } else {
                        // A token that matches no operator in this pass is copied into nl
                        // unchanged.
                        Token b = new Token();
                        b.setValue(t.getValue());
                        nl.add(b);
                    }
                }
                // add/subtract
                else {
                    if (t.getValue().equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aa7d9 ^ a_2.d(""), 0x1abdc2 ^ a_2.d(""), 0x1acdd7 ^ a_2.d("")))) {
                        a.setValue((Double.parseDouble(a.getValue()) + Double.parseDouble(tokens.next().getValue())) + "");
                    } else if (t.getValue().equals(XorHexDecoder.decodeChars(encodedStrings, 0x1aa7f2 ^ a_2.d(""), 0x1aae80 ^ a_2.d(""), 0x1acda9 ^ a_2.d("")))) {
                        a.setValue((Double.parseDouble(a.getValue()) - Double.parseDouble(tokens.next().getValue())) + "");
                    } else {
                        Token b = new Token();
                        b.setValue(t.getValue());
                        nl.add(b);
                    }
                }
            }
            // Pass 1 walks the list already folded by pass 0.
            tokens = nl;
        }
        // return result
        return Double.parseDouble(tokens.next().getValue());
    }

    /**
     * Every decodeChars call in this class reads a slice of this table, chosen by offset and
     * length.
     */
    private static final short[] encodedStrings = new short[]{};

}
