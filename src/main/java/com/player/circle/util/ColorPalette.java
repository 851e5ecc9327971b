/*
 * Supplies a fixed palette of 24 color ints, black and white first and then grays and hues, built
 * lazily into one static list on the first call.
 */
package com.player.circle.util;

import android.graphics.Color;

import java.util.ArrayList;

public class ColorPalette {

    private static final ArrayList<Integer> colors = new ArrayList<>();

    /**
     * Fills the list only while it is empty, then returns the same shared list on every call. A
     * caller that changes the list changes what later callers see, and if a caller empties it, the
     * next call refills it with the 24 presets.
     */
    public static ArrayList<Integer> getColors() {
        if (colors.isEmpty()) {
            // Initialize the color list with preset values
            colors.add(Color.BLACK);
            colors.add(Color.WHITE);
            colors.add(Color.parseColor("#333333"));
            colors.add(Color.parseColor("#666666"));
            colors.add(Color.parseColor("#999999"));
            colors.add(Color.parseColor("#DDAEA4"));
            colors.add(Color.parseColor("#C67670"));
            colors.add(Color.parseColor("#B5607D"));
            colors.add(Color.parseColor("#B83B5D"));
            colors.add(Color.parseColor("#D6447D"));
            colors.add(Color.parseColor("#D64431"));
            colors.add(Color.parseColor("#B7574C"));
            colors.add(Color.parseColor("#7F3728"));
            colors.add(Color.parseColor("#B66233"));
            colors.add(Color.parseColor("#D59D65"));
            colors.add(Color.parseColor("#F6E668"));
            colors.add(Color.parseColor("#F4E4B4"));
            colors.add(Color.parseColor("#74BD4E"));
            colors.add(Color.parseColor("#7EC681"));
            colors.add(Color.parseColor("#4B6B77"));
            colors.add(Color.parseColor("#6CB0F1"));
            colors.add(Color.parseColor("#2E51EC"));
            colors.add(Color.parseColor("#0000EA"));
            colors.add(Color.parseColor("#4E13EA"));
        }
        return colors;
    }
}
