/*
 * Robolectric tests that drive the memo editor as a user would and check the database rows and
 * files it leaves. Each test opens CreateMemo fresh with the text extra, then uses Screens to pick
 * from the dialog a drawing memo shows (the second item leads to a camera request, the third to a
 * gallery chooser), touch the pen and colour views, and save through the options menu. Native
 * graphics and the DecodingMedia shadow let pixel checks run on real decoded pictures.
 */
package belrivio.memo;

import static belrivio.memo.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.android.graphics.CanvasView;
import com.google.android.material.slider.Slider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CreateMemoTest.DecodingMedia.class)
public class CreateMemoTest {

    /**
     * Robolectric's own getBitmap answers a blank picture
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Reading the real file bytes lets the crop and drawing checks see the red test
            // picture; the stream is closed even when decoding throws, and bytes that are not an
            // image give null.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private CreateMemo editor;
    private CanvasView canvas;

    @Before
    public void start() {
        clear();
    }

    private void open(boolean text) {
        // setup runs create, start and resume, so the views exist and, for a drawing memo, the
        // picker dialog is already showing when the test picks from it.
        editor = Robolectric.buildActivity(CreateMemo.class, new Intent().putExtra("text", text)).setup().get();
        canvas = editor.findViewById(R.id.drawView);
    }

    private static void touch(View view, int action, float x) {
        // Every event has y 20 and times 0; only the action and x differ.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }

    private void save() {
        // Screens.menu builds a new menu each call, so saving runs the activity's own save item
        // listener.
        menu(editor).performIdentifierAction(R.id.menu_save, 0);
    }

    @Test
    public void drawsAndSavesPicture() throws Exception {
        open(false);
        pick(0);
        editor.findViewById(R.id.toggleDrawer).performClick();
        // Idling lets the drawer open and lay out, so colorSlider has its real width before touch
        // computes x from it.
        idle();
        ((Slider) editor.findViewById(R.id.penSize)).setValue(20f);
        View colors = editor.findViewById(R.id.colorSlider);
        touch(colors, MotionEvent.ACTION_DOWN, colors.getWidth() / 7f);
        assertTrue(near(Color.RED, ((ColorDrawable) editor.findViewById(R.id.colorBall).getBackground()).getColor()));

        // Down at x 20 and up at x 120 make one stroke from (20,20) to (120,20); with pen size 20
        // its midpoint (70,20) is red.
        touch(canvas, MotionEvent.ACTION_DOWN, 20);
        touch(canvas, MotionEvent.ACTION_UP, 120);
        View undo = editor.findViewById(R.id.undo);
        undo.performClick();
        // After one undo nothing is left to undo, so undo dims to 0.3 alpha while redo stays fully
        // shown.
        assertEquals(.3f, undo.getAlpha(), 0);
        assertEquals(1f, editor.findViewById(R.id.redo).getAlpha(), 0);
        // The undone stroke is gone from the canvas at its midpoint; redo then brings it back
        // before saving.
        assertFalse(near(Color.RED, canvas.getBitmap().getPixel(70, 20)));
        editor.findViewById(R.id.redo).performClick();

        ((EditText) editor.findViewById(R.id.title)).setText("Sketch");
        save();
        assertTrue(editor.isFinishing());
        await(() -> column("title").equals(List.of("Sketch")));
        String path = column("desc").get(0);
        // Drawings are saved under filesDir with names starting .mm, and desc stores that path.
        assertTrue(path.startsWith(editor.getFilesDir().getPath() + "/.mm"));
        Bitmap picture = BitmapFactory.decodeFile(path);
        assertTrue(near(Color.RED, picture.getPixel(70, 28)));
        assertTrue(near(Color.WHITE, picture.getPixel(70, 80)));
    }

    @Test
    public void staysOpenWhenPictureFails() throws IOException {
        open(false);
        pick(0);
        ((EditText) editor.findViewById(R.id.title)).setText("Sketch");
        File files = editor.getFilesDir();
        // Replacing the files directory with a plain file makes writing the picture fail; save
        // must then keep the editor open and insert no row.
        assertTrue(files.delete() && files.createNewFile());
        save();
        assertFalse(editor.isFinishing());
        assertTrue(column("id").isEmpty());
    }

    @Test
    public void resetAsksThenClears() {
        open(false);
        pick(0);
        touch(canvas, MotionEvent.ACTION_DOWN, 20);
        editor.findViewById(R.id.reset).performClick();
        // Reset clears only after the confirm dialog's positive button.
        press(DialogInterface.BUTTON_POSITIVE);

        assertFalse(canvas.canUndo());
        // The latest dialog is again the three-item picker, so clearing also offers the choice of
        // background again.
        assertEquals(3, dialog().getListView().getCount());
    }

    /**
     * Hands the picked picture back, runs the crop that follows, and checks what the canvas shows
     */
    private void cropAndDraw(Intent pickRequest, Intent picked) {
        // The picked result makes the editor start the crop activity; that request is run here as
        // a real CropImageActivity, whose result is then fed back to the editor.
        shadowOf(editor).receiveResult(pickRequest, Activity.RESULT_OK, picked);
        Intent request = shadowOf(editor).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        Intent result = shadowOf(crop).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(CropImage.getActivityResult(result).getUri().getPath());
        // The crop must match the canvas's width-to-height ratio within 0.02 whatever the source
        // shape, 900x300 from the camera or 300x900 from the gallery here.
        assertEquals((double) canvas.getWidth() / canvas.getHeight(), (double) cropped.getWidth() / cropped.getHeight(), .02);
        shadowOf(editor).receiveResult(request, shadowOf(crop).getResultCode(), result);
        // A pixel 5 px inside the bottom-right corner is red, so the cropped picture covers the
        // whole canvas.
        assertTrue(near(Color.RED, canvas.getBitmap().getPixel(canvas.getWidth() - 5, canvas.getHeight() - 5)));
    }

    @Test
    public void cameraPictureIsCroppedAndDrawn() throws Exception {
        open(false);
        pick(1);
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to a content Uri with the app's provider authority.
        assertEquals("belrivio.memo.provider", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());

        File temp = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp");
        // The camera's output is faked by writing a red 900x300 JPEG to the temp file the editor
        // hands the camera; the result Intent can be null because the picture is already in place.
        picture(temp, 900, 300, Color.RED);
        cropAndDraw(camera, null);
        // The temp file is deleted once the crop result has been used.
        assertFalse(temp.exists());
    }

    @Test
    public void galleryPictureIsCroppedAndDrawn() throws Exception {
        open(false);
        pick(2);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        // The gallery request is wrapped in a chooser; the Intent inside it is GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File photo = new File(editor.getCacheDir(), "photo.jpg");
        picture(photo, 300, 900, Color.RED);
        cropAndDraw(chooser, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void backAsksOnlyWhenEdited() {
        open(true);
        // An untouched new text memo closes on back with no dialog.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        open(true);
        ((EditText) editor.findViewById(R.id.desc)).setText("draft");
        editor.onBackPressed();
        // After an edit back asks first; the negative button closes the editor without saving the
        // draft.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertTrue(column("id").isEmpty());
    }
}
