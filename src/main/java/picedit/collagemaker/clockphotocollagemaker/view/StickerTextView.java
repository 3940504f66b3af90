package picedit.collagemaker.clockphotocollagemaker.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text of a sticker: starts from the size given to setTextSize and shrinks it until the text
 * fits the view, but never below the size given to setMinTextSize (both in sp).
 */
public class StickerTextView extends TextView {

    /**
     * This is the size last given to setTextSize, in sp. fitText only changes super's size, so a
     * later refit can grow back up to this value.
     */
    private float maxTextSize;
    /**
     * This is 0 until setMinTextSize is called.
     */
    private float minTextSize;

    public StickerTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        super.setTextSize(size);
        fitText();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        fitText();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after size and typeface changes; once the size fits, setting it again is a no-op.
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    /**
     * Looks for the largest size between the minimum and the maximum at which the wrapped text is
     * no taller than the view.
     */
    private void fitText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Not laid out yet (or still being constructed): fitted on the first layout.
        if (width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        // A minimum above the maximum is capped to the maximum. low is always kept as a size to
        // fall back on, even when the minimum itself does not fit.
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        // Trying the maximum first skips the search when the text already fits at full size.
        if (fits(high, width, height)) {
            low = high;
        }
        // The search stops within 0.5 sp. For example, max 40 and min 10 halve the 30 sp gap six
        // times (15, 7.5, 3.75, 1.875, 0.94, 0.47).
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            if (fits(mid, width, height)) {
                low = mid;
            } else {
                high = mid;
            }
        }
        // This goes through the two-argument super method, so maxTextSize keeps the requested
        // size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, low);
    }

    private boolean fits(float sizeSp, int width, int height) {
        // The paint is copied so trial sizes never touch the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics()));
        // A word wider than the view would be broken inside the word: too big.
        for (String word : getText().toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        // Uses the view's line spacing and font padding so the measured height follows the view's
        // settings.
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
