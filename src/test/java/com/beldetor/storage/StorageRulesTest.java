/*
 * Robolectric tests in a temporary folder. They cover how FileUtilities names new files, and how
 * XmlFile writes a list of drawable functions and reads it back.
 */
package com.beldetor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldetor.drawer.DrawableFunction;
import com.beldetor.drawer.PaintFactory;
import com.beldetor.maths.Function;
import com.beldetor.types.LimitedNotifyableList;
import com.beldetor.types.exceptions.CannotSaveLoadXmlException;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FileUtilities names and the XmlFile save and load round trip. */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uniqueNamesAreCleanedCutAndNumberedPastExistingFiles() throws Exception {
        File dir = folder.getRoot();
        // The colon, star and question mark each become an underscore, and the first free number,
        // 01, is appended.
        assertEquals("a_b_c_d_01.png", FileUtilities.getUniqueFilename(dir, "a:b*c?d", "png"));
        assertTrue(new File(dir, "image_01.png").createNewFile());
        assertTrue(new File(dir, "image_02.png").createNewFile());
        // image_01 and image_02 already exist, so the next free number is 03, and the name is
        // joined to the folder path.
        assertEquals(dir.getPath() + File.separator + "image_03.png", FileUtilities.getUniqueFullPath(dir, "image", "png"));
        // The 26-letter name is cut to its first 19 letters before the suffix is added.
        assertEquals("abcdefghijklmnopqrs_01.xml", FileUtilities.getUniqueFilename(dir, "abcdefghijklmnopqrstuvwxyz", "xml"));
    }

    @Test
    public void savedFunctionsLoadBackWithTheirColours() throws Exception {
        LimitedNotifyableList<DrawableFunction> functions = new LimitedNotifyableList<DrawableFunction>(10);
        functions.add(new DrawableFunction(PaintFactory.getFunctionPaint(0xFF336699), new Function("x^2"), null));
        // This equation does not parse. It is still saved and loaded with its text, and it
        // evaluates to 0.
        functions.add(new DrawableFunction(PaintFactory.getFunctionPaint(0xFFCC0000), new Function("2*"), null));
        String path = new File(folder.getRoot(), "save.xml").getPath();
        new XmlFile().save(functions, path);

        ArrayList<DrawableFunction> loaded = new XmlFile().load(path, null);
        assertEquals(2, loaded.size());
        assertEquals("x^2", loaded.get(0).getFunction().getEquation());
        assertEquals(0xFF336699, loaded.get(0).getPaintColor());
        assertEquals(9, loaded.get(0).getFunction().getValue(3), 0);
        assertEquals("2*", loaded.get(1).getFunction().getEquation());
        assertEquals(0, loaded.get(1).getFunction().getValue(3), 0);
        assertEquals(0xFFCC0000, loaded.get(1).getPaintColor());
        try {
            // A missing file surfaces as CannotSaveLoadXmlException.
            new XmlFile().load(new File(folder.getRoot(), "missing.xml").getPath(), null);
            fail();
        } catch (CannotSaveLoadXmlException expected) {
        }
    }
}
