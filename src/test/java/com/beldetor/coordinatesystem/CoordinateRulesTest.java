/*
 * Robolectric tests that drive one ScreenSystem over a 1000 x 500 px screen and read the results
 * back through its CoordinateSystem and visible Sector. Each test starts from the fresh screen
 * built in createScreen, so every number below is traced from that state. ToastHandler is given
 * the application first, because a refused zoom shows a toast.
 */
package com.beldetor.coordinatesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldetor.graphing.gui.ToastHandler;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;
import com.beldetor.xgraphing.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** ScreenSystem mapping, moves, zoom limits and grid spacing; CoordinateSystem snapping; Sector. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateRulesTest {

    /** 1000 x 500 px showing x from -10 to 10 and y from 5 to -5: 50 px a unit, squares of 60 px. */
    private ScreenSystem screen;

    @Before
    public void createScreen() {
        ToastHandler.initialize(RuntimeEnvironment.getApplication());
        screen = new ScreenSystem(new CoordinateSystem(5, 2, 1), new Size(1000, 500), false, 60);
    }

    private Sector sector() {
        return screen.getCoordinateSystem().getVisibleSector();
    }

    /**
     * Compares both coordinates with a 1e-9 tolerance, since the mappings multiply and divide
     * doubles.
     */
    private static void assertPoint(double x, double y, Point point) {
        assertEquals(x, point.getX(), 1e-9);
        assertEquals(y, point.getY(), 1e-9);
    }

    @Test
    public void tapsMapToCoordinatesWithMoreDecimalsAsTheViewNarrows() {
        assertEquals(50, screen.getMappingScale(), 0);
        // x: (1 - -10) * 50 = 550 px. y is measured down from the top: (5 - 2) * 50 = 150 px.
        assertPoint(550, 150, screen.transformToScreen(new Point(1, 2)));
        // The exact values are -10 + 617.4 / 50 = 2.348 and 5 - 180.9 / 50 = 1.382; the expected
        // results are shortened to 2.34 and 1.4. pullToStripes gives the same result while pulling
        // is not yet switched on.
        assertPoint(2.34, 1.4, screen.transformToCoordinate(new Point(617.4, 180.9)));
        assertPoint(2.34, 1.4, screen.pullToStripes(new Point(617.4, 180.9)));

        // Scaling by 0.1 shrinks the 20-unit width to 2, so the 1000 px now span -1 to 1 at 500 px
        // a unit.
        screen.scaleCoordinateSystem(0.1);
        assertEquals(2, sector().getWidth(), 1e-12);
        // -1 + 617 / 500 = 0.234 and 0.5 - 180 / 500 = 0.14, so at this zoom three decimals are
        // kept for x.
        assertPoint(0.234, 0.14, screen.transformToCoordinate(new Point(617, 180)));
        screen.setPullToStripes(true);
        // At 500 px a unit, stripes 0.125 apart are 62.5 px apart, close to the 60 px square.
        assertEquals(0.125, screen.getCoordinateSystem().getRealSpacing(), 0);
        // (0.234, 0.14) goes to the nearest multiples of 0.125: 0.25 and 0.125.
        assertPoint(0.25, 0.125, screen.pullToStripes(new Point(617, 180)));
    }

    @Test
    public void movesShiftTheSectorAndTheScreenCentreTogether() {
        // The vector is in pixels. +100 px in x moves the left edge by -2 units, and -50 px in y
        // moves the top by +1. The centre (0, 0) therefore becomes (-2, 1), which still maps to
        // the screen centre (500, 250).
        screen.moveCoordinateSystem(new Vector(100, -50));
        assertEquals(-12, sector().getLeft(), 1e-9);
        assertEquals(6, sector().getTop(), 1e-9);
        assertPoint(500, 250, screen.transformToScreen(new Point(-2, 1)));

        // A Point argument recentres the sector on that coordinate and keeps its width.
        screen.moveCoordinateSystem(new Point(3, -1));
        assertPoint(3, -1, sector().getCenter());
        assertEquals(20, sector().getWidth(), 1e-9);
        assertPoint(500, 250, screen.transformToScreen(new Point(3, -1)));
        assertPoint(3, -1, screen.transformToCoordinate(new Point(500, 250)));
        // computeSectorWithNewCenter only returns a recentred sector; the visible one must stay
        // where it was.
        assertPoint(7, 0, screen.computeSectorWithNewCenter(new Point(7, 0)).getCenter());
        assertPoint(3, -1, sector().getCenter());
    }

    @Test
    public void zoomIsClampedAtTheLimitsAndRefusedThereWithAToast() {
        // With a 30-unit cap, doubling 20 would give 40, so the width is clamped to 30 and the
        // call still reports true. Once the width sits at the cap, the next zoom out returns
        // false, leaves the width as it is and shows the maximal-zoom toast.
        screen.setMaxVisibleWidthBoundaries(30);
        assertTrue(screen.scaleCoordinateSystem(2));
        assertEquals(30, sector().getWidth(), 1e-9);
        assertFalse(screen.scaleCoordinateSystem(2));
        assertEquals(30, sector().getWidth(), 1e-9);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.maximal_zoom_reached), toast());

        // Likewise 30 * 0.1 = 3 is raised to the 10-unit floor, and zooming in further at the
        // floor is refused.
        screen.setMinVisibleWidthBoundaries(10);
        assertTrue(screen.scaleCoordinateSystem(0.1));
        assertEquals(10, sector().getWidth(), 1e-9);
        assertFalse(screen.scaleCoordinateSystem(0.5));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.minimal_zoom_reached), toast());
    }

    private static String toast() {
        // Reads the text of the latest toast from its standard message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void gridSpacingHalvesOrDoublesToKeepLinesNearTheSquareSize() {
        screen.scaleCoordinateSystem(0.5);
        assertEquals(100, screen.getMappingScale(), 1e-9);
        assertEquals(0.5, screen.getCoordinateSystem().getRealSpacing(), 0);
        screen.scaleCoordinateSystem(4);
        assertEquals(25, screen.getMappingScale(), 1e-9);
        assertEquals(2, screen.getCoordinateSystem().getRealSpacing(), 0);
    }

    @Test
    public void sectorFromOnePairTakesTheOtherFromTheScreensAspect() {
        // Left 0 and right 4 span 4 units, and the 2:1 screen makes the height 2. The third
        // argument places that height around y = 1, giving top 2 and bottom 0.
        screen.setCoordinateSystemSectorByHorizontal(0, 4, 1);
        assertEquals(0, sector().getLeft(), 1e-9);
        assertEquals(4, sector().getRight(), 1e-9);
        assertEquals(2, sector().getTop(), 1e-9);
        assertEquals(0, sector().getBottom(), 1e-9);

        // Top 3 and bottom -1 span 4 units, so the width is 8, placed around x = 0. y = 1 lies
        // halfway down, at 250 px.
        screen.setCoordinateSystemSectorByVertical(3, -1, 0);
        assertEquals(-4, sector().getLeft(), 1e-9);
        assertEquals(4, sector().getRight(), 1e-9);
        assertEquals(3, sector().getTop(), 1e-9);
        assertEquals(250, screen.transformToScreenPxY(1), 1e-9);
    }

    @Test
    public void snappingGoesToTheNearestStripeAwayFromZeroPastHalf() {
        // The values below fit stripes 2 units apart, counted from 0.
        CoordinateSystem system = new CoordinateSystem(5, 1, 2);
        // -3.5 is 1.75 stripes, past half, so it goes to -4; 2.9 is 1.45 stripes, so it goes to 2.
        // A value at exactly half a stripe goes toward zero: 3 (1.5 stripes) becomes 2, and -1
        // becomes 0.
        assertPoint(-4, 2, system.pullToStripes(new Point(-3.5, 2.9)));
        assertPoint(2, -4, system.pullToStripes(new Point(3, -3.1)));
        assertPoint(0, 0, system.pullToStripes(new Point(0.9, -1)));
        Point point = new Point(5.2, -0.2);
        // pullToStripesSelf changes the given point in place: 5.2 becomes 6 and -0.2 becomes 0.
        system.pullToStripesSelf(point);
        assertPoint(6, 0, point);
    }

    @Test
    public void sectorScalesAroundItsCentreAndCopiesAreIndependent() {
        Point topLeft = new Point(-10, 5);
        Sector sector = new Sector(topLeft, new Point(10, -5));
        Sector copy = new Sector(sector);
        // The sector keeps the very corner object it was given, so moving the sector moves the
        // caller's topLeft too. The copy holds its own points and does not move.
        sector.moveSector(new Vector(1, 1));
        assertPoint(-9, 6, topLeft);
        assertPoint(-10, 5, copy.getTopLeft());
        assertNotSame(sector.getTopLeft(), copy.getTopLeft());

        // Doubling around the centre (1, 1) gives 40 x 20. topLeft stays at (-9, 6), so scaling
        // does not write into the caller's point.
        sector.scaleSector(2);
        assertPoint(1, 1, sector.getCenter());
        assertEquals(40, sector.getWidth(), 1e-9);
        assertEquals(20, sector.getHeight(), 1e-9);
        assertPoint(-9, 6, topLeft);
    }
}
