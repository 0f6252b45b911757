/*
 * Checks the main menu's picture actions and the back key's path to the closing question dialog.
 * It clicks through the harness, then inspects the written files, the started intents and the
 * stored preferences. Native graphics mode makes the canvas draw into real PNGs, and
 * assertCanvasPng checks their size against the canvas view. menu() and back() wrap the two inputs
 * most of these tests repeat.
 */
package com.beldetor.xgraphing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;

import com.beldetor.graphing.gui.QuestionDialog;
import com.beldetor.main.Controller;
import com.beldetor.storage.StorageHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The menu's picture actions, the back key and the question dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuJobsTest extends AppHarness {

    /**
     * Opens the top menu, clicks an item and checks the menu has closed, so each call starts from
     * a closed menu.
     */
    private void menu(int item) {
        click(R.id.bar_top_menu);
        click(item);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_main).getVisibility());
    }

    private void assertCanvasPng(File file) throws Exception {
        // Decodes the written file and compares only its size with the canvas view; a missing file
        // makes readAllBytes throw.
        byte[] bytes = Files.readAllBytes(file.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(activity.canvasView.getWidth(), png.getWidth());
        assertEquals(activity.canvasView.getHeight(), png.getHeight());
    }

    @Test
    public void saveAsImageWritesNumberedPngsAndToastsThePath() throws Exception {
        start();
        menu(R.id.menu_save);
        File images = new File(Environment.getExternalStorageDirectory(), "xGraphing/images");
        // The first save writes image_01.png and toasts its path; the second writes image_02.png,
        // so the number counts up.
        File first = new File(images, "image_01.png");
        assertCanvasPng(first);
        assertEquals(activity.getString(R.string.file_saved_successfully) + "\n" + first.getPath(), latestToast());
        menu(R.id.menu_save);
        assertTrue(new File(images, "image_02.png").exists());
    }

    @Test
    public void shareWritesATemporaryPngAndOffersAnImageSend() throws Exception {
        start();
        menu(R.id.menu_share);
        File file = new File(StorageHandler.getInstance().getTemporaryFilePath());
        assertCanvasPng(file);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse("file://" + file.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void makeNoteWritesTheCanvasAndOpensTheNoteScreen() throws Exception {
        start();
        View note = activity.findViewById(R.id.menu_note);
        // The note item is GONE, yet the test clicks it directly to reach its action.
        assertEquals(View.GONE, note.getVisibility());
        click(note);
        assertCanvasPng(new File(activity.getFilesDir(), Controller.noteBitmapName));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MakeNoteActivity.class.getName(), started.getComponent().getClassName());
        // Building the note screen from the started intent checks that it starts without finishing
        // at once.
        MakeNoteActivity noteScreen = Robolectric.buildActivity(MakeNoteActivity.class, started).setup().get();
        assertFalse(noteScreen.isFinishing());
    }

    private void back() {
        // Only the key-down is sent, and idle() lets whatever it posts run.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }


    @Test
    public void backLeavesPointsModeThenAsksOnASecondQuickPress() throws Exception {
        start();
        click(R.id.btn_add_function);
        click(R.id.menu_function_points);
        // The first back only leaves points mode, with no toast.
        back();
        assertFalse(controller.isInAddFunctionMode());
        assertNull(latestToast());

        // The next back from the main screen asks for a second press with a toast.
        back();
        assertEquals(activity.getString(R.string.press_again_to_close), latestToast());
        // GraphActivity reads the wall clock, which the looper's clock does not move.
        Thread.sleep(1600);
        // After the 1.6 s sleep this back no longer counts as quick, so no dialog opens.
        back();
        assertNull(latestDialog());
        // A quick second press then opens the QuestionDialog and leaves the activity running.
        back();
        assertTrue(latestDialog() instanceof QuestionDialog);
        assertTrue(latestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // close_ap dismisses the dialog and finishes the activity.
        click(latestDialog().findViewById(R.id.close_ap));
        assertFalse(latestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void questionDialogOpensStoreAndMailAndRemembersDontShowAgain() throws Exception {
        start();
        // Two quick backs from the main screen open the question dialog.
        back();
        back();
        QuestionDialog dialog = (QuestionDialog) latestDialog();
        // Each link button starts an outside activity and leaves this one running.
        click(dialog.findViewById(R.id.add_comment));
        assertEquals(Uri.parse("market://details?id=com.beldetor.xgraphing"), shadowOf(activity).getNextStartedActivity().getData());
        click(dialog.findViewById(R.id.buy_pro));
        assertEquals(Uri.parse("market://details?id=com.beldetor.xgraphingplus"), shadowOf(activity).getNextStartedActivity().getData());
        click(dialog.findViewById(R.id.see_other));
        assertEquals("market://search?q=pub:Example+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        click(dialog.findViewById(R.id.share_opinion));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertFalse(activity.isFinishing());

        // dont_show_again stores false under "showQuestionDialog" and finishes the activity.
        click(dialog.findViewById(R.id.dont_show_again));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("showQuestionDialog", true));
        assertTrue(activity.isFinishing());

        // After a new start, two backs finish at once, and the latest dialog is still the earlier
        // one, so no new dialog was shown.
        start();
        back();
        back();
        assertTrue(activity.isFinishing());
        assertSame(dialog, latestDialog());
    }
}
