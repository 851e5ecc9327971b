// Stand-in for RangeSeekBar's OnRangeChangedListener (com.jaygoo.widget; b and c are its obfuscated touch hooks).
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /** A thumb is touched. */
    void b(RangeSeekBar view, boolean isLeft);

    /** A thumb is let go. */
    void c(RangeSeekBar view, boolean isLeft);
}
