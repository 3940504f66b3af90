package picedit.collagemaker.clockphotocollagemaker.view;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the photo editor: each one sets a colour matrix filter on the ImageView, so
 * the drawable itself stays untouched and applyOriginal can take the effect off again.
 */
public class ImageEffects {

    /**
     * Sets a 4x5 colour matrix (rows R, G, B, A; the fifth column is an offset in 0..255).
     */
    private static void apply(ImageView imageView, float[] matrix) {
        // Each call replaces the previous filter, so effects never stack. Every output channel is
        // clamped to 0..255.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyOriginal(ImageView imageView) {
        imageView.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView imageView) {
        // Each row's weights sum to 1, so white stays 255 and pure red 255 becomes 76.
        apply(imageView, new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Sepia. */
    public static void applyEffect2(ImageView imageView) {
        // The red row's weights sum to 1.351, so light colours push red to the 255 limit first.
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect3(ImageView imageView) {
        // Each channel becomes 255 minus itself: 200 becomes 55. Alpha is unchanged.
        apply(imageView, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm: more red, less blue. */
    public static void applyEffect4(ImageView imageView) {
        // Red 200 gives 1.2 × 200 + 20 = 260, clamped to 255.
        apply(imageView, new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.05f, 0, 0, 5,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Cold: more blue, less red. */
    public static void applyEffect5(ImageView imageView) {
        apply(imageView, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.05f, 0, 0, 5,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0});
    }

    /** Strong contrast. */
    public static void applyEffect6(ImageView imageView) {
        // 1.6x − 76.8 keeps 128 fixed and spreads the rest: 100 becomes 83, 160 becomes 179.
        apply(imageView, new float[]{
                1.6f, 0, 0, 0, -76.8f,
                0, 1.6f, 0, 0, -76.8f,
                0, 0, 1.6f, 0, -76.8f,
                0, 0, 0, 1, 0});
    }

    /** Doubled saturation. */
    public static void applyEffect7(ImageView imageView) {
        // Each row sums to 1, so greys stay as they are while colours move away from grey.
        apply(imageView, new float[]{
                1.701f, -0.587f, -0.114f, 0, 0,
                -0.299f, 1.413f, -0.114f, 0, 0,
                -0.299f, -0.587f, 1.886f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Brighter. */
    public static void applyEffect8(ImageView imageView) {
        // Adds 60 to each channel: 200 becomes 255 after clamping.
        apply(imageView, new float[]{
                1, 0, 0, 0, 60,
                0, 1, 0, 0, 60,
                0, 0, 1, 0, 60,
                0, 0, 0, 1, 0});
    }

    /** Darker. */
    public static void applyEffect9(ImageView imageView) {
        apply(imageView, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red and blue swapped. */
    public static void applyEffect10(ImageView imageView) {
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red and green swapped. */
    public static void applyEffect11(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Channels rotated: red from green, green from blue, blue from red. */
    public static void applyEffect12(ImageView imageView) {
        apply(imageView, new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Green tint. */
    public static void applyEffect13(ImageView imageView) {
        apply(imageView, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.2f, 0, 0, 30,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Magenta tint. */
    public static void applyEffect14(ImageView imageView) {
        apply(imageView, new float[]{
                1.15f, 0, 0, 0, 25,
                0, 0.8f, 0, 0, 0,
                0, 0, 1.15f, 0, 25,
                0, 0, 0, 1, 0});
    }

    /** Faded: low contrast with lifted blacks. */
    public static void applyEffect15(ImageView imageView) {
        // Black becomes 60 and white becomes 213, so the range shrinks to 60..213.
        apply(imageView, new float[]{
                0.6f, 0, 0, 0, 60,
                0, 0.6f, 0, 0, 60,
                0, 0, 0.6f, 0, 60,
                0, 0, 0, 1, 0});
    }

    /** Hard black and white: grey with strong contrast. */
    public static void applyEffect16(ImageView imageView) {
        // The weights sum to 2, so grey g becomes 2g − 128: 64 goes to 0, 128 stays 128, and 192
        // clips to 255.
        apply(imageView, new float[]{
                0.598f, 1.174f, 0.228f, 0, -128,
                0.598f, 1.174f, 0.228f, 0, -128,
                0.598f, 1.174f, 0.228f, 0, -128,
                0, 0, 0, 1, 0});
    }

    /** Vintage: faded warm sepia. */
    public static void applyEffect17(ImageView imageView) {
        apply(imageView, new float[]{
                0.6f, 0.3f, 0.1f, 0, 40,
                0.2f, 0.7f, 0.1f, 0, 20,
                0.2f, 0.3f, 0.4f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Cyan tint. */
    public static void applyEffect18(ImageView imageView) {
        apply(imageView, new float[]{
                0.7f, 0, 0, 0, 0,
                0, 1.1f, 0, 0, 20,
                0, 0, 1.1f, 0, 30,
                0, 0, 0, 1, 0});
    }

    /** Night vision: grey shown in green. */
    public static void applyEffect19(ImageView imageView) {
        // The green row's weights sum to 1.35, plus 20, so white drives green to 255 while red and
        // blue stay low.
        apply(imageView, new float[]{
                0.1f, 0.2f, 0.03f, 0, 0,
                0.4f, 0.8f, 0.15f, 0, 20,
                0.1f, 0.2f, 0.03f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Red only: the other channels turned grey. */
    public static void applyEffect20(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Half saturation. */
    public static void applyEffect21(ImageView imageView) {
        // Each row sums to 1 (within rounding), so greys barely change.
        apply(imageView, new float[]{
                0.650f, 0.294f, 0.057f, 0, 0,
                0.150f, 0.794f, 0.057f, 0, 0,
                0.150f, 0.294f, 0.557f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Golden: yellow tint. */
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, new float[]{
                1.1f, 0, 0, 0, 30,
                0, 1.1f, 0, 0, 25,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
