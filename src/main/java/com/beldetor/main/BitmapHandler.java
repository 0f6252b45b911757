package com.beldetor.main;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.beldetor.coordinatesystem.Size;
import com.beldetor.drawer.DrawableFunction;
import com.beldetor.types.exceptions.NotSelectedItemException;

/**
 * Klasa odpowiedzialna za główną bitmapę z układem współrzędnych i funkcjami.
 */
public class BitmapHandler {

    /**
     * Referencja do głównego obiektu z listami obiektów do rysowania.
     */
    private ScreenItems items;

    /**
     * Główna bitmapa.
     */
    private Bitmap backgroundBitmap;

    /**
     * Główne płótno do rysowania.
     */
    private Canvas canvas;

    /**
     * Wskazuje czy tylko układ współrzędnych został zmieniony.
     * Ze względu na wydajność podczas przesuwania układu współrzędnych
     * śledzimy czy zmieniony był tylko on.
     * W przeciwnym razie od razu rysujemy wszystkie funkcje.
     */
    private boolean drawOnlyCoordinateSystem;

    public BitmapHandler(ScreenItems items, Size bitmapSize, boolean drawOnlyCoordinateSystem) {
        this.items = items;

        // Size is truncated to int. ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about
        // 8.3 MB. A zero or negative dimension makes createBitmap throw.
        backgroundBitmap = Bitmap.createBitmap(
                (int) bitmapSize.width,
                (int) bitmapSize.height,
                Bitmap.Config.ARGB_8888);
        canvas = new Canvas(backgroundBitmap);
        this.drawOnlyCoordinateSystem = drawOnlyCoordinateSystem;
        // Drawn here so the bitmap already has content before the first getBitmap.
        refresh();
    }

    /**
     * Rysuje na bitmapie układ współrzędnych oraz, o ile nie ograniczono
     * rysowania do samego układu, niezaznaczone funkcje.
     */
    public synchronized void refresh() {
        // Locking the bitmap itself lets code that synchronizes on the returned bitmap avoid
        // reading a half-drawn frame.
        synchronized (backgroundBitmap) {
            // The coordinate system goes first so functions are drawn over it.
            items.drawableCoordinateSystem.draw(canvas);

            if (!drawOnlyCoordinateSystem)
                drawUnselectedFunctions();
        }
    }

    /**
     * Rysuje wszystkie funkcje (widoczne) oprócz zaznaczonej,
     * gdyż ta będzie rysowana też podczas animacji.
     */
    private void drawUnselectedFunctions() {
        // -1 matches no index, so with no selection every visible function is drawn.
        int selection = -1;
        try {
            selection = items.functionsList.getSelectionIndex();
        } catch (NotSelectedItemException e) {
            // Brak zaznaczonej funkcji - rysujemy wszystkie.
        }
        drawAllFunctionsExcept(canvas, selection);
    }

    private void drawAllFunctionsExcept(Canvas canvas, int selection) {
        for (int i = 0; i < items.functionsList.size(); ++i) {
            if (i != selection) {
                DrawableFunction f = items.functionsList.get(i);
                if (f.isVisible())
                    f.draw(canvas);
            }
        }
    }

    /**
     * Does not redraw. Takes effect on the next refresh.
     */
    public void setDrawOnlyCoordinateSystem(boolean drawOnlyCoordinateSystem) {
        this.drawOnlyCoordinateSystem = drawOnlyCoordinateSystem;
    }

    /**
     * @return najbardziej aktualna bitmapa.
     */
    public synchronized Bitmap getBitmap() {
        return backgroundBitmap;
    }
}
