/*
 * Robolectric tests for the app's entry path: the splash screen's timed hand-off to the home
 * screen, the home screen's buttons and saved-collage grid, the full-screen viewer's opening and
 * exit animation, and the privacy page's online and offline loading. Each test builds its activity
 * through Robolectric and advances the main looper's clock itself, so timed posts and animations
 * run at the moment a test idles it. Files go to Robolectric's emulated external storage, and
 * native graphics mode lets real bitmaps decode, draw and be measured.
 */
package picedit.collagemaker.clockphotocollagemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.animation.ViewPosition;
import com.appspool.clockphotocollagemaker.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    @Test
    public void splashHandsOverToTheHomeScreenAfterFourSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling 3900 ms leaves the delayed hand-off unfired; the next 100 ms reaches the 4000 ms
        // mark, so the start shows up at exactly four seconds and not before.
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The hand-off also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeOnceAfterARotationAndNotWhileTheAppIsAway() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The first run rotates the splash one second in and then idles four more, past the
        // four-second mark.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        splash.recreate();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // Only one start is queued after the rotation, so the recreated splash and the destroyed
        // one do not both open home.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // The second run stops the splash at once and waits five seconds, past the four-second
        // mark, without any start; after restart and resume a further four seconds brings the
        // hand-off.
        splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        splash.pause().stop();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.restart().resume();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeControlsOpenTheChooserThePolicyAndASavedCollage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saved collages are read from Image/<app folder name> under external storage, so the test
        // plants a blue JPEG there.
        File folder = new File(Environment.getExternalStorageDirectory(), "Image/" + context.getString(R.string.app_folder_name));
        folder.mkdirs();
        File saved = TestImages.photo("collage.jpg", Color.BLUE, false);
        // If the move failed the grid would be empty and getChildAt(0) below would return null.
        assertTrue(saved.renameTo(new File(folder, "collage.jpg")));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        assertEquals(SelectCollageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Idling lets the grid's adapter load and lay out its thumbnails, so child 0 exists for
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = home.findViewById(R.id.grid_saved);
        View thumbnail = grid.getChildAt(0);
        grid.performItemClick(thumbnail, 0, 0);
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(FullImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(folder, "collage.jpg").getAbsolutePath(), viewer.getStringExtra("img_full"));
        // The viewer receives the file's absolute path under img_full and the thumbnail's
        // on-screen geometry packed as a string under position, the same form the next test feeds
        // in by hand.
        assertEquals(ViewPosition.from(thumbnail).pack(), viewer.getStringExtra("position"));
    }

    @Test
    public void viewerClosesAfterBacksExitAnimation() throws Exception {
        File photo = TestImages.photo("full.jpg", Color.GREEN, false);
        // The thumbnail's view, viewport, visible part and image all fill the box (10, 20)-(110, 120).
        String thumbnail = "10 20 110 120#10 20 110 120#10 20 110 120#10 20 110 120";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageViewActivity.class)
                .putExtra("img_full", photo.getAbsolutePath())
                .putExtra("position", thumbnail);
        FullImageViewActivity viewer = Robolectric.buildActivity(FullImageViewActivity.class, intent).setup().get();
        TestImages.settle();
        // After settling, the position animator rests at 1, the fully opened state.
        assertEquals(1f, viewer.img_fullscreen.getPositionAnimator().getPosition(), 0f);
        // The window lets the home screen show through while the exit fades the backdrop.
        assertEquals(PixelFormat.TRANSPARENT, viewer.getWindow().getAttributes().format);

        // Back does not finish at once: the exit animation has to run first, so isFinishing stays
        // false until settle drives it through.
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());
        TestImages.settle();
        assertTrue(viewer.isFinishing());
        // The last state drawn is the picture at the thumbnail's size, centred in the thumbnail's box.
        Matrix matrix = new Matrix();
        viewer.img_fullscreen.getController().getState().get(matrix);
        Settings settings = viewer.img_fullscreen.getController().getSettings();
        RectF picture = new RectF(0, 0, settings.getImageW(), settings.getImageH());
        // The state matrix maps the image's own bounds into view coordinates; adding the view's
        // screen location below turns them into screen coordinates.
        matrix.mapRect(picture);
        int[] at = new int[2];
        viewer.img_fullscreen.getLocationOnScreen(at);
        // Worked numbers: the box (10, 20)-(110, 120) is 100 px square, so the picture's shorter
        // side ends at 100 and its centre at (10 + 50, 20 + 50) = (60, 70), each within 1 px.
        assertEquals(100f, Math.min(picture.width(), picture.height()), 1f);
        assertEquals(60f, at[0] + picture.centerX(), 1f);
        assertEquals(70f, at[1] + picture.centerY(), 1f);
        // The viewer logs a message containing show_image under the Events tag.
        assertTrue(ShadowLog.getLogsForTag("Events").stream().anyMatch(log -> log.msg.contains("show_image")));
    }

    @Test
    public void privacyPageFallsBackToTheBundledPageWithoutNetwork() {
        Activity online = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // With Robolectric's default connectivity the page loads a remote URL beginning with http.
        assertTrue(shadowOf((WebView) online.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith("http"));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the activity find no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Offline, the WebView loads the page bundled in the app's assets instead.
        assertEquals("file:///android_asset/Privacypolicy.html",
                shadowOf((WebView) offline.findViewById(R.id.webView1)).getLastLoadedUrl());
        // The toast text is matched exactly, trailing space included.
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        // The fback control closes the page.
        offline.findViewById(R.id.fback).performClick();
        assertTrue(offline.isFinishing());
    }
}
