// Stand-in for EpMedia's EpVideo (obfuscated d.d_2): one input video and the edits to apply to it.
package d;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    final String path;
    int clipStart = -1, clipLength;
    final List<String> filters = new ArrayList<>();

    public d_2(String path) {
        this.path = path;
    }

    /** Keeps lengthSec seconds from startSec on. */
    public d_2 a(int startSec, int lengthSec) {
        clipStart = startSec;
        clipLength = lengthSec;
        return this;
    }

    /** Turns the picture by rotation degrees and, with flip, mirrors it left to right. */
    public d_2 j(int rotation, boolean flip) {
        if (rotation % 360 != 0) filters.add("rotate=" + rotation + "*PI/180");
        if (flip) filters.add("hflip");
        return this;
    }

    /** Keeps the width x height area whose top left corner is at (x, y), in pixels. */
    public d_2 crop(int width, int height, int x, int y) {
        filters.add("crop=" + width + ":" + height + ":" + x + ":" + y);
        return this;
    }
}
