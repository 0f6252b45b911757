/*
 * Stand-in for the outside expression library "expr" (Expr, Parser, SyntaxException, Variable),
 * which no package registry serves. A small working replacement written from its callers here:
 * an expression tree that Parser builds and value() evaluates.
 */
package expr;

/**
 * A parsed expression.
 */
public abstract class Expr {

    public abstract double value();

    static Expr constant(final double v) {
        return new Expr() {
            public double value() {
                return v;
            }
        };
    }

    /**
     * Builds only + - * / and ^; the expr library's Expr also has comparison, min, max and atan2
     * operators.
     */
    static Expr binary(final char op, final Expr a, final Expr b) {
        return new Expr() {
            public double value() {
                double x = a.value(), y = b.value();
                switch (op) {
                    case '+': return x + y;
                    case '-': return x - y;
                    case '*': return x * y;
                    case '/': return x / y;
                    default: return Math.pow(x, y);
                }
            }
        };
    }

    static Expr negate(final Expr a) {
        return new Expr() {
            public double value() {
                return -a.value();
            }
        };
    }

    static Expr apply(final String name, final Expr a) {
        return new Expr() {
            public double value() {
                double x = a.value();
                switch (name) {
                    case "sqrt": return Math.sqrt(x);
                    case "sin": return Math.sin(x);
                    case "cos": return Math.cos(x);
                    case "tan": return Math.tan(x);
                    case "asin": return Math.asin(x);
                    case "acos": return Math.acos(x);
                    case "atan": return Math.atan(x);
                    case "abs": return Math.abs(x);
                    case "exp": return Math.exp(x);
                    default: return Math.log(x);
                }
            }
        };
    }
}
