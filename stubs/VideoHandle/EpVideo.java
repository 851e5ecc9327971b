// Stand-in for EpMedia's EpVideo: one input video and the edits to apply to it.
package VideoHandle;

import java.util.ArrayList;
import java.util.List;

public class EpVideo {
    final String path;
    int clipStart = -1, clipLength;
    final List<String> filters = new ArrayList<>();

    public EpVideo(String path) {
        this.path = path;
    }

    /** Keeps lengthSec seconds from startSec on. */
    public EpVideo clip(int startSec, int lengthSec) {
        clipStart = startSec;
        clipLength = lengthSec;
        return this;
    }

    /** Turns the picture by rotation degrees and, with flip, mirrors it left to right. */
    public EpVideo rotation(int rotation, boolean flip) {
        if (rotation % 360 != 0) filters.add("rotate=" + rotation + "*PI/180");
        if (flip) filters.add("hflip");
        return this;
    }

    /** Keeps the width x height area whose top left corner is at (x, y), in pixels. */
    public EpVideo crop(int width, int height, int x, int y) {
        filters.add("crop=" + width + ":" + height + ":" + x + ":" + y);
        return this;
    }
}
