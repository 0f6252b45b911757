/*
 * Maps between screen pixels and coordinate-system units, and pans and zooms the view held by a
 * CoordinateSystem. A point's pixel position is its coordinate times mappingScale, plus
 * coordinateSystemOffset, shifted by half the screen size, with y flipped so that larger
 * coordinates sit higher; the transformToCoordinate methods invert this. The pan and zoom methods
 * change the offset, mappingScale and the live visible Sector together so the transforms stay
 * consistent. Zooming also halves or doubles the grid spacing to keep stripes near
 * baseSizeOfSquare pixels apart. The setCoordinateSystemSectorBy methods zoom first and then
 * recentre.
 */
package com.beldetor.coordinatesystem;

import com.beldetor.graphing.gui.ToastHandler;
import com.beldetor.maths.GeometricOperations;
import com.beldetor.maths.Point;
import com.beldetor.maths.Vector;
import com.beldetor.maths.utilities.DoubleUtilities;
import com.beldetor.xgraphing.App;
import com.beldetor.xgraphing.R;

public class ScreenSystem {
    private CoordinateSystem coordinateSystem;
    /**
     * Pixels per coordinate unit, set as screen width over visible sector width: 1000 px over a
     * width of 20 gives 50.
     */
    private double mappingScale;
    /**
     * Pixel shift of the origin from the screen center: x is added and y is subtracted in the
     * transforms.
     */
    private Vector coordinateSystemOffset;
    private Size screenSize;
    private boolean isPullToStripes;
    /**
     * Allowed range for the visible sector width, which scaleCoordinateSystem enforces.
     */
    private double maxVisibleWidthBoundaries;
    private double minVisibleWidthBoundaries;
    /**
     * Target pixel gap between grid stripes; scaleCoordinateSystem keeps the gap between base /
     * 1.5 and base * 1.5.
     */
    int baseSizeOfSquare;
    private int moveJump;
    private int scaleJump;

    /**
     * Defaults are a zero offset, a minimum visible width of 1e-5 and a maximum of 1e7.
     */
    public ScreenSystem(CoordinateSystem coordinateSystem,
                        Size screenSize, boolean pullToStripes, int sizeOfSquare) {
        this(coordinateSystem, new Vector(0, 0), screenSize, pullToStripes, 1e-5, 1e7, sizeOfSquare);
    }

    public ScreenSystem(CoordinateSystem coordinateSystem,
                        Vector screenSystemOffset, Size screenSize,
                        boolean pullToStripes, double zoomInScaleBoundary,
                        double zoomOutScaleBoundary, int sizeOfSquare) {
        reInitialize(coordinateSystem, screenSystemOffset, screenSize, pullToStripes, zoomInScaleBoundary, zoomOutScaleBoundary, sizeOfSquare);
    }

    public void reInitialize(CoordinateSystem coordinateSystem,
                             Size screenSize, boolean pullToStripes, int sizeOfSquare) {
        reInitialize(coordinateSystem, new Vector(0, 0), screenSize, pullToStripes, 1e-5, 1e7, sizeOfSquare);
    }

    public void reInitialize(CoordinateSystem coordinateSystem,
                             Vector screenSystemOffset, Size screenSize,
                             boolean pullToStripes, double zoomInScaleBoundary,
                             double zoomOutScaleBoundary, int sizeOfSquare) {
        this.coordinateSystem = coordinateSystem;
        // Derived from the sector's width at call time, so the sector and screenSize must be given
        // together.
        this.mappingScale = screenSize.width / coordinateSystem.getVisibleSector().getWidth();
        this.coordinateSystemOffset = screenSystemOffset;
        this.screenSize = screenSize;
        isPullToStripes = pullToStripes;
        this.maxVisibleWidthBoundaries = zoomOutScaleBoundary;
        this.minVisibleWidthBoundaries = zoomInScaleBoundary;
        // Jumps are set to 1 only while still zero, so values set before a reinitialize survive
        // it.
        if (moveJump == 0) moveJump = 1;
        if (scaleJump == 0) scaleJump = 1;
        baseSizeOfSquare = sizeOfSquare;
    }

    public int getMoveJump() {
        return moveJump;
    }

    public void setMoveJump(int moveJump) {
        this.moveJump = moveJump;
    }

    public int getScaleJump() {
        return scaleJump;
    }

    public void setScaleJump(int scaleJump) {
        this.scaleJump = scaleJump;
    }

    public void setPullToStripes(boolean pullToStripes) {
        isPullToStripes = pullToStripes;
    }


    /**
     * Replaces only the size; mappingScale is not recomputed here.
     */
    public void setWidthAndHeight(double width, double height) {
        screenSize = new Size(width, height);
    }

    public double getWidth() {
        return screenSize.width;
    }

    public double getHeight() {
        return screenSize.height;
    }

    public double getMappingScale() {
        return mappingScale;
    }

    /**
     * Example: x 2 at scale 50, zero offset and width 1000 gives 100 + 0 + 500 = 600.
     */
    public double transformToScreenPxX(double xReal) {
        return xReal * mappingScale + coordinateSystemOffset.getX() + screenSize.width / 2 ;
    }

    /**
     * Screen y grows downward, so the coordinate is negated: y 2 at scale 50 with height 500 gives
     * -100 + 250 = 150.
     */
    public double transformToScreenPxY(double yReal) {
        return -(yReal * mappingScale) - coordinateSystemOffset.getY() + screenSize.height / 2 ;
    }

    public Point transformToScreen(Point realPoint) {
        double newX = transformToScreenPxX(realPoint.getX());
        double newY = transformToScreenPxY(realPoint.getY());
        return new Point(newX, newY);
    }

    /**
     * Transformations of screen pixel coordinates to CoordinateSystem coordinates
     * @param screenPointPx - point with pixel coordinates x and y
     * @return Point s.t. x and y are represented in real coordinates.
     */
    public Point transformToCoordinate(Point screenPointPx) {
        // The casts truncate toward zero, so the fractional pixel is dropped before the inverse
        // transform.
        int pointX = (int)screenPointPx.getX();
        int pointY = (int)screenPointPx.getY();
        Sector secVis = coordinateSystem.getVisibleSector();
        double cuttedWidth = DoubleUtilities.roundToSignificantFigures(
                secVis.getWidth(), 4);
        // Decimals kept, more as the view narrows: 20 gives log10 1.30, truncated to 1, so 3 - 1
        // is 2. The cast truncates toward zero, so 0.05 gives 3 + 1 = 4.
        int significantLevel = 3 - (int)Math.log10(cuttedWidth);
        // Inverse of transformToScreenPxX/Y; the results are then rounded by DoubleUtilities at
        // significantLevel.
        double newX = (pointX - coordinateSystemOffset.getX() - screenSize.width / 2 ) / mappingScale ;
        double newY = (-pointY - coordinateSystemOffset.getY() + screenSize.height / 2 ) / mappingScale;
        double cuttedNewX = DoubleUtilities.roundWithPowers(newX, significantLevel);
        double cuttedNewY = DoubleUtilities.roundWithPowers(newY, significantLevel);
        return new Point(cuttedNewX, cuttedNewY);
    }

    /**
     * Exact inverses with no truncation or rounding, unlike transformToCoordinate.
     */
    public double transformToCoordinateX(double xPx) {
        return (xPx - coordinateSystemOffset.getX() - screenSize.width / 2 ) / mappingScale;
    }

    public double transformToCoordinateY(double yPx) {
        return (-yPx - coordinateSystemOffset.getY() + screenSize.height / 2 ) / mappingScale;
    }

    public CoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    /**
     * Always converts to coordinates; snapping to a stripe crossing happens only when
     * isPullToStripes is set.
     */
    public Point pullToStripes(Point screenPxPoint) {
        return (isPullToStripes) ? coordinateSystem.pullToStripes(
                transformToCoordinate(screenPxPoint)) :
                transformToCoordinate(screenPxPoint);
    }

    /**
     * Coordinate width of one pixel: 50 px per unit gives 0.02.
     */
    public double getXStep() {
        return 1 / mappingScale;
    }


    /**
     * Zooms so the visible width becomes right - left, then recentres on the computed sector's
     * middle. The ratio passed equals new width over old width, since mappingScale /
     * newMappingScale = newWidth / oldWidth. Scaling comes first because the recentre converts the
     * offset with the updated mappingScale. The recentre still runs if the zoom is clamped or
     * refused.
     */
    public void setCoordinateSystemSectorByHorizontal(double left, double right,
                                                      double centerCoordinateSystemY) {
        Sector newVisibleSector = computeSectorByHorizontalScale(left, right,
                centerCoordinateSystemY);
        Point center = GeometricOperations.middlePoint(newVisibleSector.getTopLeft(),
                newVisibleSector.getBottomRight());
        double newMappingScale = getWidth() / (newVisibleSector.getRight() - newVisibleSector.getLeft());
        scaleCoordinateSystem( mappingScale / newMappingScale);
        moveCoordinateSystem(center);
    }

    /**
     * Vertical counterpart of the method above: the zoom ratio comes from the height top - bottom.
     */
    public void setCoordinateSystemSectorByVertical(double top, double bottom,
                                                    double centerCoordinateSystemX){
        Sector newVisibleSector = computeSectorByVerticalScale(top, bottom,
                centerCoordinateSystemX);
        Point center = GeometricOperations.middlePoint(newVisibleSector.getTopLeft(),
                newVisibleSector.getBottomRight());
        double newMappingScale = getHeight() / (newVisibleSector.getTop() - newVisibleSector.getBottom());
        scaleCoordinateSystem(mappingScale / newMappingScale);
        moveCoordinateSystem(center);
    }



    /**
     * Width follows the screen's aspect so the sector is not stretched: top 10 and bottom -10 on a
     * 1000x500 screen give width 40, spanning centerX - 20 to centerX + 20.
     */
    public Sector computeSectorByVerticalScale(double top, double bottom,
                                                      double centerCoordinateSystemX) {
        double coordinateWidth = ((top - bottom) / getHeight()) * getWidth();
        Point newTopLeft = new Point(centerCoordinateSystemX - coordinateWidth / 2, top);
        Point newBottomRight = new Point(coordinateWidth / 2 + centerCoordinateSystemX, bottom);
        return new Sector(newTopLeft, newBottomRight);
    }

    /**
     * Height follows the aspect: left -10 and right 10 on a 1000x500 screen give height 10,
     * centred on centerY.
     */
    public Sector computeSectorByHorizontalScale(double left, double right,
                                                 double centerCoordinateSystemY) {
        double coordinateHeight = ((right - left) * getHeight()) / getWidth();
        Point newTopLeft = new Point(left, coordinateHeight / 2 + centerCoordinateSystemY);
        Point newBottomRight = new Point(right, centerCoordinateSystemY - coordinateHeight / 2);
        return new Sector(newTopLeft, newBottomRight);
    }

    /**
     * Same sector shift as moveCoordinateSystem(Point), but applied to a copy, so the visible
     * sector and the offset are left unchanged.
     */
    public Sector computeSectorWithNewCenter(Point newCoordinateCenter) {
        Sector newSector = new Sector(getCoordinateSystem().getVisibleSector());
        Vector vector = new Vector(newCoordinateCenter);
        Vector offsetVector = new Vector(coordinateSystemOffset);
        // After scaling, this is the coordinate shown at the screen center, since
        // transformToCoordinateX(width / 2) = -offset.x / mappingScale.
        offsetVector.scale(-1 / this.mappingScale);
        Vector moveSectorVector = Vector.createNewDifferenced(vector, offsetVector);
        newSector.moveSector(moveSectorVector);
        return newSector;
    }

    /**
     * Pans by a pixel vector: the offset takes the vector as it is, while the sector moves the
     * opposite way in units. Dragging 100 px right at 50 px per unit moves the sector 2 units
     * left.
     */
    public void moveCoordinateSystem(Vector screenVector) {
        coordinateSystemOffset.addVector(screenVector);
        Vector realCoordinateVector = new Vector(screenVector);
        realCoordinateVector.scale(-1/mappingScale);
        getCoordinateSystem().getVisibleSector().moveSector(realCoordinateVector);
    }

    /**
     * Recentres on a coordinate point: afterwards offset = -center * mappingScale, so
     * transformToScreenPxX(center.x) = width / 2, and likewise for y.
     */
    public void moveCoordinateSystem(Point newCoordinateCenter) {
        Vector vector = new Vector(newCoordinateCenter);
        Vector offsetVector = new Vector(coordinateSystemOffset);
        offsetVector.scale(-1 / this.mappingScale);
        Vector moveSectorVector = Vector.createNewDifferenced(vector, offsetVector);
        getCoordinateSystem().getVisibleSector().moveSector(moveSectorVector);
        // Must stay after the difference above, which reads vector's unscaled value.
        vector.scale(-1 * mappingScale);
        coordinateSystemOffset = new Vector(vector);
    }

    /**
     * scale is new width over old width, so a value above 1 zooms out. Returns false only when the
     * width already sits at a bound, and then nothing changes.
     */
    public boolean scaleCoordinateSystem(double scale) {
        boolean allowScale = true;
        double oldWidth = coordinateSystem.getVisibleSector().getWidth();
        double newWidth = oldWidth * scale;
        // An overshoot is clamped so the width lands exactly on the bound; only when the width
        // already equals the maximum is the zoom refused with a toast.
        if(newWidth > maxVisibleWidthBoundaries) {
            scale = maxVisibleWidthBoundaries / oldWidth;
            if(scale == 1) {
                ToastHandler.getInstance().showToast(App.context().getString(R.string.maximal_zoom_reached));
                allowScale = false;
            }
        } else if(newWidth < minVisibleWidthBoundaries) {
            scale = minVisibleWidthBoundaries / oldWidth;
            // The minimum check uses a tolerance band around 1 rather than exact equality.
            if (scale < 1.00001 && scale > 0.9999) {
                ToastHandler.getInstance().showToast(App.context().getString(R.string.minimal_zoom_reached));
                allowScale = false;
            }
        }
        if(allowScale) {
            // Sector, offset and mappingScale change together so the transforms stay consistent;
            // doubling the width halves mappingScale.
            coordinateSystem.getVisibleSector().scaleSector(scale);
            coordinateSystemOffset.scale(1/scale);
            mappingScale /= scale;
            // factor is the pixel gap between stripes. The spacing is halved or doubled until
            // factor lies in [base / 1.5, base * 1.5]; that band spans a ratio of 2.25, more than
            // 2, so one step never jumps over it. Example: base 60 gives [40, 90], and spacing 1
            // at 200 px per unit goes 200, 100, 50, stopping at spacing 0.25.
            double factor = coordinateSystem.getRealSpacing() * mappingScale;
            double minSpaceBetweenLines = baseSizeOfSquare / 1.5;
            double maxSpaceBetweenLines = baseSizeOfSquare * 1.5;
            while (factor > maxSpaceBetweenLines || factor < minSpaceBetweenLines){
                if(factor > maxSpaceBetweenLines) {
                    coordinateSystem.setRealSpacing(coordinateSystem.getRealSpacing() / 2.0);
                } else {
                    coordinateSystem.setRealSpacing(coordinateSystem.getRealSpacing() * 2.0);
                }
                factor = coordinateSystem.getRealSpacing() * mappingScale;
            }
        }
        return allowScale;
    }

    public double getMaxVisibleWidthBoundaries() {
        return maxVisibleWidthBoundaries;
    }

    public void setMaxVisibleWidthBoundaries(double maxVisibleWidthBoundaries) {
        this.maxVisibleWidthBoundaries = maxVisibleWidthBoundaries;
    }

    public double getMinVisibleWidthBoundaries() {
        return minVisibleWidthBoundaries;
    }

    public void setMinVisibleWidthBoundaries(double minVisibleWidthBoundaries) {
        this.minVisibleWidthBoundaries = minVisibleWidthBoundaries;
    }

}
