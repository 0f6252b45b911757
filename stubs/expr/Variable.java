/*
 * Stand-in for the outside expression library "expr" (see Expr.java): a named variable whose
 * value is set before an expression that uses it is evaluated.
 */
package expr;

import java.util.HashMap;
import java.util.Map;

public class Variable extends Expr {

    private static final Map<String, Variable> variables = new HashMap<String, Variable>();

    private double value;

    /**
     * Keeps no name, unlike the expr library's Variable, whose toString returns it.
     */
    private Variable() {
    }

    /**
     * @return the one variable of this name; the parser binds the name to it
     */
    public static synchronized Variable make(String name) {
        Variable variable = variables.get(name);
        if (variable == null) {
            variable = new Variable();
            variables.put(name, variable);
        }
        return variable;
    }

    static synchronized Variable lookup(String name) {
        return variables.get(name);
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double value() {
        return value;
    }
}
