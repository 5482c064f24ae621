/*
 * Holds the text of one token, which stays null until setValue is called.
 */
package app.calc;

// One number or operator of an expression.
public class Token {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
