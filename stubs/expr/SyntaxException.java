/*
 * Stand-in for the outside expression library "expr" (see Expr.java): the error Parser throws
 * for text that is not an expression.
 */
package expr;

public class SyntaxException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String input;
    private final int position;

    public SyntaxException(String message, String input, int position) {
        super(message);
        this.input = input;
        this.position = position;
    }

    /**
     * @return what is wrong and where, with the input marked at that place
     */
    public String explain() {
        return "Syntax error: " + getMessage() + " at position " + position + " in \""
                + input.substring(0, position) + ">>" + input.substring(position) + "\"";
    }
}
