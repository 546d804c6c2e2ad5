// Stand-in for com.warkiz.widget.OnSeekChangeListener (the IndicatorSeekBar library is not served
// here).
package com.warkiz.widget;

/**
 * Progress changes of an {@link IndicatorSeekBar} and the start and end of a touch.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
