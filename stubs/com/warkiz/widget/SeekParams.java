// Stand-in for com.warkiz.widget.SeekParams (the IndicatorSeekBar library is not served here).
package com.warkiz.widget;

/**
 * The state reported by {@link OnSeekChangeListener#onSeeking}.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
