/*
 * The cursor never rewinds, so a list can be walked only once, while last looks at the final token
 * whatever the cursor's position.
 */
package app.calc;

import java.util.ArrayList;

// Tokens in order, read once from the front with hasNext/next.
public class TokenList {

    private final ArrayList<Token> tokens = new ArrayList<Token>();
    private int position;

    public void add(Token token) {
        tokens.add(token);
    }

    public boolean hasNext() {
        return position < tokens.size();
    }

    /**
     * Call hasNext first: past the end ArrayList.get throws IndexOutOfBoundsException, and
     * position has already advanced.
     */
    public Token next() {
        return tokens.get(position++);
    }

    /**
     * Returns null for an empty list.
     */
    public Token last() {
        return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
    }
}
