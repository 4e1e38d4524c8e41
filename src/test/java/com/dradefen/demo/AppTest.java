/*
 * Robolectric tests that drive the app end to end. Before each test an EffectServer starts on a
 * local port and AllStaticData.BaseUrl is pointed at it; the server is stopped after the test.
 * Helpers write a red photo into the cache directory, open ArtifactActivity on it, and pump the
 * main looper until the editor has its upload string and its spinner is hidden. That way
 * background loads and uploads finish before any assertion runs. The tests cover the picker
 * hand-off, the editor controls, effect success and failure, saving, and EXIF orientation.
 */
package com.dradefen.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Executor;

import effectserver.EffectServer;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.Rotation;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    EffectServer server;

    /**
     * Setting BaseUrl here, before a test builds any activity, sends the app's requests to this
     * server.
     */
    @Before
    public void startServer() throws Exception {
        server = new EffectServer();
        AllStaticData.BaseUrl = server.url();
    }

    @After
    public void stopServer() {
        // A delay of 0 ends the server without waiting for exchanges still open.
        server.server.stop(0);
    }

    // A plain red photo, PNG or JPEG by its name
    static File writePhoto(String name) throws Exception {
        // The photo is small and square, and one uniform colour, so a single pixel read anywhere
        // shows what the effect did.
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // The name picks the format: ".png" gives lossless PNG and anything else gives JPEG at
        // quality 100, so the .jpg names in exifOrientationGivesDegrees take the JPEG branch.
        photo.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    // Runs the main looper until the editor's upload copy is ready and its spinner gone
    static void settle(ArtifactActivity activity) throws Exception {
        // Each round runs the main looper's pending messages, then sleeps so background threads
        // can progress. It stops after 1000 rounds of about 20 ms, roughly 20 s, without failing,
        // and callers then assert on whatever state remains.
        for (int i = 0; i < 1000 && (activity.encoded.isEmpty() || activity.progressloader.getVisibility() == View.VISIBLE); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static ArtifactActivity openEditor(Intent intent) throws Exception {
        // setup() runs create, start, resume and visible, so the layout exists before settle polls
        // the spinner.
        ArtifactActivity activity = Robolectric.buildActivity(ArtifactActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }

    static ArtifactActivity openEditor(String extra, File photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtifactActivity.class);
        // The file URI goes under whichever extra key is named, so one helper serves both keys the
        // tests try.
        return openEditor(intent.putExtra(extra, Uri.fromFile(photo).toString()));
    }

    static void tapEffect(ArtifactActivity activity, int position) throws Exception {
        ((TwoWayGridView) activity.findViewById(R.id.gridview1)).performItemClick(null, position, position);
        // The spinner must show right after the tap and be gone after settling, so a request that
        // finishes synchronously, or one that never clears the spinner, fails here.
        assertEquals(View.VISIBLE, activity.progressloader.getVisibility());
        settle(activity);
        assertEquals(View.GONE, activity.progressloader.getVisibility());
    }

    static Rotation rotation(ArtifactActivity activity) throws Exception {
        // Reads GPUImage's private mRenderer field by reflection to get the renderer's current
        // rotation; if that field were renamed, getDeclaredField would throw NoSuchFieldException.
        Field renderer = GPUImage.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        return ((GPUImageRenderer) renderer.get(activity.img.getGPUImage())).getRotation();
    }

    @Test
    public void pickedPhotoOpensTheEditorAndACancelledPickNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.pick).performClick();
        Intent request = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        // getNextStartedActivity takes intents off a queue, and the picker intent was already
        // taken above, so null here means the cancel started nothing.
        assertNull(shadow.getNextStartedActivity());

        // The editor is never built in this test, so this URI is only compared as a string and
        // need not exist.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(ArtifactActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.toString(), editor.getStringExtra("ImageUri"));
    }

    @Test
    public void opensOnAPhotoGivenAsImageUriOrImage() throws Exception {
        File photo = writePhoto("photo.png");
        ArtifactActivity activity = openEditor("ImageUri", photo);
        assertEquals("Image Effect Prisma", activity.getSupportActionBar().getTitle());
        // The loaded bitmap must be as wide as the GPUImage view, so the photo is expected to be
        // scaled to the view.
        assertEquals(activity.img.getWidth(), activity.finalbitmap.getWidth());
        assertFalse(activity.encoded.isEmpty());
        // Ninety tiles are expected, the same count as AllStaticData.artifactsIds.
        assertEquals(90, ((TwoWayGridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
        assertNotNull(activity.BackgroundBlurLayer.getDrawable());
        TextView banner = (TextView) ((ViewGroup) activity.findViewById(R.id.adview)).getChildAt(0);
        // AdHelper.Banner adds one TextView naming the unit id to the container, and any number
        // other than 2 gives banner1.
        assertEquals(Ad_Id.banner1, banner.getText().toString());

        // The same photo given under the key "image" must load as well.
        assertFalse(openEditor("image", photo).encoded.isEmpty());
    }

    @Test
    public void controlsOfTheEditor() throws Exception {
        ArtifactActivity activity = openEditor("ImageUri", writePhoto("photo.png"));
        View imageGrid = activity.findViewById(R.id.gridview);
        View effectGrid = activity.findViewById(R.id.gridview1);
        // The grids are set the opposite way first, so the click's effect shows on both: the
        // effect grid appears, the image grid hides, and the back-filter button hides itself.
        imageGrid.setVisibility(View.VISIBLE);
        effectGrid.setVisibility(View.GONE);
        activity.img_back_filter.performClick();
        assertEquals(View.VISIBLE, effectGrid.getVisibility());
        assertEquals(View.GONE, imageGrid.getVisibility());
        assertEquals(View.GONE, activity.img_back_filter.getVisibility());

        // Four right turns step through 90, 180 and 270 degrees and back to NORMAL, so the
        // rotation wraps after a full turn.
        Rotation[] turns = {Rotation.ROTATION_90, Rotation.ROTATION_180, Rotation.ROTATION_270, Rotation.NORMAL};
        for (Rotation turn : turns) {
            activity.setRotationRight();
            assertEquals(turn, rotation(activity));
        }

        // The first back only shows a toast. After 3 seconds of looper time the window has lapsed,
        // so the next back shows the toast again instead of exiting, and only the back that
        // follows it within the window finishes.
        activity.onBackPressed();
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ArtifactActivity other = openEditor("ImageUri", writePhoto("photo.png"));
        // The action bar's home item finishes the editor too.
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());
    }

    @Test
    public void effectShowsTheServersAnswerWithoutTheStrip() throws Exception {
        ArtifactActivity activity = openEditor("ImageUri", writePhoto("photo.png"));
        // The view is turned first, so the check below that rotation is NORMAL again shows the
        // effect reset it.
        activity.setRotationRight();
        tapEffect(activity, 0);

        // Tile 0 posts to this path.
        assertEquals("/filte-57-hd-tryco", server.lastUpload);
        Bitmap result = activity.finalbitmap;
        // The red photo comes back cyan: ~0xFFFF0000 is 0x0000FFFF, and the server's TYPE_INT_RGB
        // output drops alpha, so the pixel reads back as opaque 0xFF00FFFF, which is Color.CYAN.
        assertEquals(Color.CYAN, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        // The bottom row is cyan too, and the sides differ by at most a pixel, so the square 60x60
        // photo yields a square result with no extra band.
        assertEquals(Color.CYAN, result.getPixel(result.getWidth() / 2, result.getHeight() - 1));
        assertTrue(Math.abs(result.getWidth() - result.getHeight()) <= 1);
        assertEquals(Rotation.NORMAL, rotation(activity));
        activity.setRotationRight();
        assertEquals(Rotation.ROTATION_90, rotation(activity));
    }

    @Test
    public void effectRefusedOrUnreachableShowsTheToast() throws Exception {
        ArtifactActivity activity = openEditor("ImageUri", writePhoto("photo.png"));
        // The server cannot decode this string as a picture and answers 400; the toast must match
        // the one shown when the server is down.
        activity.encoded = "no picture";
        tapEffect(activity, 0);
        assertEquals("Please Check Internet Connection !!", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the server stopped the connection is refused, yet tapEffect still requires the
        // spinner to show and then clear.
        server.server.stop(0);
        tapEffect(activity, 0);
        assertEquals("Please Check Internet Connection !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneSavesTheResultAndOpensSaveActivity() throws Exception {
        ArtifactActivity activity = openEditor("ImageUri", writePhoto("photo.png"));
        tapEffect(activity, 0);
        shadowOf(activity).clickMenuItem(R.id.action_done);

        // Done must start SaveActivity with the path of the written file.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), intent.getComponent().getClassName());
        File saved = new File(intent.getStringExtra("path"));
        // The file is saved in a folder named after the app's name string.
        assertEquals(activity.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap stored = BitmapFactory.decodeFile(saved.getPath());
        // The stored file keeps the result's width and its cyan pixels.
        assertEquals(activity.finalbitmap.getWidth(), stored.getWidth());
        assertEquals(Color.CYAN, stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2));

        // Built from the same intent, so SaveActivity reads the very path that was just written.
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(stored.getWidth(), shown.getWidth());
        assertEquals(Color.CYAN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void aFailedPhotoLoadNeitherCrashesNorSaves() throws Exception {
        File photo = writePhoto("photo.png");
        // The load runs at once, before the editor has a width, so it fails
        AsyncTask.setDefaultExecutor(new Executor() {
            @Override
            public void execute(Runnable task) {
                // Runs each AsyncTask on the calling thread, inside setup().
                task.run();
            }
        });
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtifactActivity.class);
            intent.putExtra("ImageUri", Uri.fromFile(photo).toString());
            ArtifactActivity activity = Robolectric.buildActivity(ArtifactActivity.class, intent).setup().get();
            // Done after the failed load must not start SaveActivity.
            shadowOf(activity).clickMenuItem(R.id.action_done);
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            // Restores the serial executor so later tests in this JVM load asynchronously again.
            AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    @Test
    public void exifOrientationGivesDegrees() throws Exception {
        // EXIF orientation codes are paired index by index with their expected degrees; null
        // writes no tag, so the file stays untagged and 0 is expected.
        String[] tags = {"6", "3", "8", null};
        int[] degrees = {90, 180, 270, 0};
        for (int i = 0; i < tags.length; i++) {
            File photo = writePhoto("photo" + i + ".jpg");
            if (tags[i] != null) {
                ExifInterface exif = new ExifInterface(photo.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, tags[i]);
                exif.saveAttributes();
            }
            // The method is static, so it is called on a bare file path without building an
            // activity.
            assertEquals(degrees[i], ArtifactActivity.getCameraPhotoOrientation(photo.getPath()));
        }
    }
}
