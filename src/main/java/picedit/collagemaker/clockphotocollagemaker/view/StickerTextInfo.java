/*
 * Carries a text sticker's position, size, rotation, text, font, colours, alphas, shadow and
 * background settings as plain mutable properties, each getter returning exactly what its setter
 * last stored. No setter validates, clamps or derives one value from another, so strings may be
 * null and ints may take any value. An instance from the default constructor holds zero and null
 * until each property is set, so a caller must set every property it later reads.
 */
package picedit.collagemaker.clockphotocollagemaker.view;

/**
 * Plain holder of a text sticker's state, filled by StickerView.getTextInfo and read back by
 * setTextInfo.
 */
public class StickerTextInfo {

    /**
     * Position and rotation are floats while width and height are ints, so a caller copying a
     * float size must round or truncate it before calling setWidth or setHeight.
     */
    private float x, y;
    private int width, height;
    /**
     * String references are stored as given, neither copied nor checked, and a null is returned as
     * null.
     */
    private String text, fontName, bgDrawable, textGradient;
    /**
     * Colour, alpha, shadow and background values are stored unclamped; any range their reader
     * expects must be kept by the caller.
     */
    private int textColor, textAlpha, shadowColor, shadowProg, bgColor, bgAlpha;
    private float rotation;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public String getTextGradient() {
        return textGradient;
    }

    public void setTextGradient(String textGradient) {
        this.textGradient = textGradient;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
