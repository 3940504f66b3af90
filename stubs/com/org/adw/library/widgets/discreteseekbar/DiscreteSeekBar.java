/*
 * Stand-in for the discrete-seekbar library's DiscreteSeekBar: a plain SeekBar that hands every
 * progress change to its numeric transformer.
 */
package com.org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar whose value goes through a transformer on each change.
 */
public class DiscreteSeekBar extends SeekBar {
    private NumericTransformer numericTransformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, which shows the transformed number as the value, this drops the
        // result.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (numericTransformer != null) {
                    numericTransformer.transform(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Sets the transformer called with the progress on each change.
     */
    public void setNumericTransformer(NumericTransformer transformer) {
        this.numericTransformer = transformer;
    }

    /**
     * Turns a progress value into the value shown.
     */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);
    }
}
