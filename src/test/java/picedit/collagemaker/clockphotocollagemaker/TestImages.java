package picedit.collagemaker.clockphotocollagemaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Photos for the tests, and a wait for the image loaders' own threads.
 */
public final class TestImages {
    private TestImages() {
    }

    /**
     * Writes a JPEG of one colour, the left half red when marked, and returns its file.
     */
    public static File photo(String name, int color, boolean markLeft) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // The result is ignored, since it is false when DCIM already exists.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (markLeft) {
            // Width is 80, so x below 40 is exactly the left half.
            for (int x = 0; x < 40; x++) {
                for (int y = 0; y < 60; y++) {
                    bitmap.setPixel(x, y, Color.RED);
                }
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy even at quality 100, so decoded colours come back close to, not equal
            // to, the ones written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Lets Picasso and Glide finish on their threads while the main looper's clock moves on.
     */
    public static void settle() throws InterruptedException {
        // 30 rounds of 20 ms sleep and 100 ms idle give about 0.6 s of real time and 3 s of looper
        // time.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
