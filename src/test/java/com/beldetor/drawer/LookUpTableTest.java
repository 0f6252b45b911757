/*
 * Fills a LookUpTable from x^2 over an x range with a fixed step. The tests check which slots hold
 * points, where each point lies, and which point objects survive a scroll. assertOnCurveAndOrdered
 * requires every slot to be filled, strictly increasing in x and on y = x^2, and it also checks
 * both ends.
 */
package com.beldetor.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldetor.maths.Function;
import com.beldetor.maths.Point;

import org.junit.Test;

/** Refill at a stride, scrolling the ring buffer both ways, refill after a width change. */
public class LookUpTableTest {

    private final Function square = new Function("x^2");

    private void assertOnCurveAndOrdered(LookUpTable table, double first, double last) {
        double previous = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < table.getSize(); i++) {
            Point point = table.getLookUpTablePoint(i);
            assertTrue(point.getX() > previous);
            assertEquals(point.getX() * point.getX(), point.getY(), 1e-12);
            previous = point.getX();
        }
        assertEquals(first, table.getLookUpTablePoint(0).getX(), 1e-9);
        assertEquals(last, table.getLookUpTablePoint(table.getSize() - 1).getX(), 1e-9);
    }

    @Test
    public void staleTableIsRefilledFromTheLeftBoundAtItsStride() {
        LookUpTable table = new LookUpTable();
        table.initializeLookUpTable(10);
        // With stride 2 only every second slot of the ten is computed: slot 8 holds x = 0.8, y =
        // 0.64, and slot 1 stays null.
        table.updateLookUpTable(0, 1, 0.1, square, 2);
        assertEquals(0.64, table.getLookUpTablePoint(8).getY(), 1e-12);
        assertEquals(0.2, table.getLookUpTablePoint(2).getX(), 1e-12);
        assertNull(table.getLookUpTablePoint(1));

        // Once the data is marked stale, the next update computes every slot again from the left
        // bound, here 0 to 0.9.
        table.setTableDataStale();
        table.updateLookUpTable(0, 1, 0.1, square, 1);
        assertOnCurveAndOrdered(table, 0, 0.9);
    }

    @Test
    public void scrollingComputesOnlyTheColumnsThatComeIn() {
        LookUpTable table = new LookUpTable();
        table.initializeLookUpTable(10);
        table.updateLookUpTable(0, 1, 0.1, square, 1);
        // Slot 5 holds x = 0.5. After the range moves right by 0.35, the table starts at 0.3,
        // three steps on. The same Point object, not a recomputed one, is then expected at slot 2.
        Point kept = table.getLookUpTablePoint(5);

        table.updateLookUpTable(0.35, 1.35, 0.1, square, 1);
        assertOnCurveAndOrdered(table, 0.3, 1.3);
        assertTrue(kept == table.getLookUpTablePoint(2));

        table.updateLookUpTable(0, 1, 0.1, square, 1);
        assertOnCurveAndOrdered(table, 0.05, 0.9);

        // A shift of 0.01, less than one step, leaves both ends as they were.
        table.updateLookUpTable(0.01, 1.01, 0.1, square, 1);
        assertOnCurveAndOrdered(table, 0.05, 0.9);
    }

    @Test
    public void aNewWidthReallocatesAndRefills() {
        LookUpTable table = new LookUpTable();
        table.initializeLookUpTable(10);
        table.updateLookUpTable(0, 1, 0.1, square, 1);
        // A new size reallocates the table, and the next update fills its four slots starting from
        // 2.
        table.initializeLookUpTable(4);
        table.updateLookUpTable(2, 2.4, 0.1, square, 1);
        assertEquals(4, table.getSize());
        assertOnCurveAndOrdered(table, 2, 2.3);
    }
}
