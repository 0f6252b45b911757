/*
 * Stand-in for the outside expression library "expr" (see Expr.java): a recursive-descent parser
 * for numbers (with an optional exponent), x and other made variables, pi, + - * /, a
 * right-associative ^, unary minus and plus, parentheses and the functions sqrt, sin, cos, tan,
 * asin, acos, atan, abs, exp and log (natural).
 */
package expr;

import java.util.Arrays;
import java.util.List;

public class Parser {

    /**
     * Names outside this list fail to parse here, while the expr library's parser also knows ceil,
     * floor and round.
     */
    private static final List<String> FUNCTIONS = Arrays.asList(
            "sqrt", "sin", "cos", "tan", "asin", "acos", "atan", "abs", "exp", "log");

    private final String text;
    private int pos;

    private Parser(String text) {
        this.text = text;
    }

    public static Expr parse(String text) throws SyntaxException {
        Parser parser = new Parser(text);
        Expr expr = parser.sum();
        parser.skipSpaces();
        if (parser.pos < text.length()) {
            throw parser.error("unexpected '" + text.charAt(parser.pos) + "'");
        }
        return expr;
    }

    // sum := product (('+' | '-') product)*
    private Expr sum() throws SyntaxException {
        Expr expr = product();
        while (true) {
            if (accept('+')) {
                expr = Expr.binary('+', expr, product());
            } else if (accept('-')) {
                expr = Expr.binary('-', expr, product());
            } else {
                return expr;
            }
        }
    }

    // product := unary (('*' | '/') unary)*
    private Expr product() throws SyntaxException {
        Expr expr = unary();
        while (true) {
            if (accept('*')) {
                expr = Expr.binary('*', expr, unary());
            } else if (accept('/')) {
                expr = Expr.binary('/', expr, unary());
            } else {
                return expr;
            }
        }
    }

    // unary := ('-' | '+') unary | power; so -x^2 is -(x^2)
    private Expr unary() throws SyntaxException {
        if (accept('-')) {
            return Expr.negate(unary());
        }
        if (accept('+')) {
            return unary();
        }
        return power();
    }

    // power := primary ('^' unary)?; the exponent's own ^ makes it right-associative
    private Expr power() throws SyntaxException {
        Expr base = primary();
        if (accept('^')) {
            return Expr.binary('^', base, unary());
        }
        return base;
    }

    private Expr primary() throws SyntaxException {
        skipSpaces();
        if (pos >= text.length()) {
            throw error("unexpected end of expression");
        }
        char c = text.charAt(pos);
        if (c == '(') {
            pos++;
            Expr inner = sum();
            expect(')');
            return inner;
        }
        if (Character.isDigit(c) || c == '.') {
            return number();
        }
        if (Character.isLetter(c)) {
            int start = pos;
            while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (FUNCTIONS.contains(name)) {
                expect('(');
                Expr argument = sum();
                expect(')');
                return Expr.apply(name, argument);
            }
            if (name.equals("pi")) {
                return Expr.constant(Math.PI);
            }
            Variable variable = Variable.lookup(name);
            if (variable == null) {
                pos = start;
                throw error("unknown name '" + name + "'");
            }
            return variable;
        }
        throw error("unexpected '" + c + "'");
    }

    private Expr number() throws SyntaxException {
        int start = pos;
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        if (pos < text.length() && text.charAt(pos) == '.') {
            pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                pos++;
            }
        }
        // An exponent counts only with digits after it, so "2e" or "2exp" is not read as one.
        if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
            int mark = pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = mark;
            }
        }
        try {
            return Expr.constant(Double.parseDouble(text.substring(start, pos)));
        } catch (NumberFormatException e) {
            pos = start;
            throw error("malformed number");
        }
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean accept(char c) {
        skipSpaces();
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws SyntaxException {
        if (!accept(c)) {
            throw error("'" + c + "' expected");
        }
    }

    private SyntaxException error(String message) {
        return new SyntaxException(message, text, pos);
    }
}
