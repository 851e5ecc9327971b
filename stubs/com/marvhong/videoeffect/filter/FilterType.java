// Stand-in for the videoeffect module's filter types.
package com.marvhong.videoeffect.filter;

public enum FilterType {
    NONE, GRAY, SEPIA, INVERT, WARM
}
