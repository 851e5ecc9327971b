// Stand-in for RangeSeekBar's SeekBar (com.jaygoo.widget): one thumb of the bar and the text shown over it.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar bar;
    String indicatorText = "";

    SeekBar(RangeSeekBar bar) {
        this.bar = bar;
    }

    /** Sets the text shown over the thumb. */
    public void setIndicatorText(String text) {
        indicatorText = text;
        bar.invalidate();
    }
}
