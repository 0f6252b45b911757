/*
 * Checks Function's parser and evaluator on worked expressions and what a refused equation leaves
 * behind. It also covers how the stored equation text is rounded and rewritten by translate, and
 * the slope-intercept text of Line.
 */
package com.beldetor.maths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldetor.maths.utilities.StringUtilities;
import com.beldetor.types.exceptions.CannotCreateFunctionException;

import org.junit.Test;

/** Function parsing, rounding and translate, and Line. */
public class MathsRulesTest {

    /**
     * Fails, naming the equation, if parsing is refused; otherwise evaluates the function at x.
     */
    private static double value(String equation, double x) {
        Function function = new Function();
        assertTrue(equation, function.setEquation(equation));
        return function.getValue(x);
    }

    @Test
    public void equationsParseWithPrecedenceUnarySignsAndTheKeypadsFunctions() {
        // Powers group from the right, 2^(3^2) = 512, and bind tighter than a leading minus, so
        // -x^2 at 3 is -9. A sign after an operator is unary, so x--1 at 2 is 3 and 2^-1 is 0.5.
        assertEquals(512, value("2^3^2", 0), 1e-9);
        assertEquals(-9, value("-x^2", 3), 1e-9);
        assertEquals(3, value("(x--1)", 2), 1e-9);
        assertEquals(3, value("x+-2", 5), 1e-9);
        assertEquals(0.5, value("2^-1", 0), 1e-9);
        assertEquals(300, value("1.5e2*x", 2), 1e-9);
        assertEquals(7, value("1+2*3", 0), 1e-9);
        assertEquals(1.5, value("6/4", 0), 1e-9);
        // log is the natural logarithm: at x = -4, sqrt(4) + log(e^-4) = 2 - 4 = -2.
        assertEquals(-2, value("sqrt(abs(x))+log(exp(x))", -4), 1e-9);
        // The terms add up as 1 + 1 + 0 + pi/2 + 0 + 0.
        assertEquals(2 + Math.PI / 2, value("sin(pi/2)+cos(0)+tan(0)+asin(1)+acos(1)+atan(0)", 0), 1e-9);
    }

    @Test
    public void malformedEquationsAreRefusedAndANewFunctionThenValuesZero() {
        // Dangling operators, unclosed or stray brackets, unknown names, implicit products and a
        // double point are all refused, and the function then evaluates to 0.
        for (String bad : new String[] {"", "2*", "sin(", "x)", "foo(x)", "y", "2x", "sin x", "1..2"}) {
            Function function = new Function();
            assertFalse(bad, function.setEquation(bad));
            assertEquals(0, function.getValue(3), 0);
        }
    }

    @Test
    public void storedTextHasRoundedNumbersWhileTheValueUsesTheTypedOnes() {
        Function function = new Function("2.1234567*x+1e-7");
        // The stored text keeps five decimals and shows 1e-7 as 0, yet the value still uses the
        // typed numbers: 2.1234567 + 0.0000001 = 2.1234568.
        assertEquals("2.12346*x+0", function.getEquation());
        assertEquals(2.1234568, function.getValue(1), 1e-12);
        // A space is inserted before each plus and each minus.
        assertEquals("f(x): 2*x +1 -3", StringUtilities.addSpacesBeforeSign("f(x): 2*x+1-3"));
    }

    @Test
    public void translateShiftsTheVariableOnlyAndAddsTheVerticalShift() {
        Function exp = new Function("exp(x)");
        // x becomes (x-1) and +2 is appended, so at x = 1 the value is exp(0) + 2 = 3.
        exp.translate(new Vector(1, 2));
        assertEquals("exp((x-1))+2", exp.getEquation());
        assertEquals(3, exp.getValue(1), 1e-12);

        Function square = new Function("x^2");
        // Negative shifts are written as they are, giving x--1.5 and +-2; the vertex moves to
        // (-1.5, -2).
        square.translate(new Vector(-1.5, -2));
        assertEquals("(x--1.5)^2+-2", square.getEquation());
        assertEquals(-2, square.getValue(-1.5), 1e-12);
        assertEquals(2.25 - 2, square.getValue(0), 1e-12);
    }

    @Test
    public void lineThroughTwoPointsPrintsItsOwnSignAndRefusesEqualX() throws Exception {
        // Slope (7 - 3) / (3 - 1) = 2 and intercept 3 - 2 * 1 = 1, so the value at 5 is 11.
        Line line = new Line(new Point(1, 3), new Point(3, 7));
        assertEquals("2*x+1", line.getEquation());
        assertEquals(11, line.getValue(5), 1e-12);
        // Moving by (1, 3) gives 2 * (x - 1) + 1 + 3 = 2x + 2.
        line.translate(new Vector(1, 3));
        assertEquals("2*x+2", line.getEquation());
        assertEquals(12, line.getValue(5), 1e-12);
        // Unlike Function.translate, Line prints a negative intercept with a single minus; the
        // slope -1/3 keeps five decimals.
        assertEquals("2*x-1.5", new Line(new Point(0, -1.5), new Point(1, 0.5)).getEquation());
        assertEquals("-0.33333*x+0", new Line(-1.0 / 3, 0).getEquation());
        try {
            // Equal x values would give a vertical line, which is no function of x.
            new Line(new Point(2, 1), new Point(2, 5));
            fail();
        } catch (CannotCreateFunctionException expected) {
        }
    }
}
