// Stand-in for the videoeffect module's composer: exports the source to the output with the filter and
// resolution by running Debian's ffmpeg off the UI thread, reporting progress, failure or completion.
package com.marvhong.videoeffect.composer;

import com.marvhong.videoeffect.EffectConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoComposer {
    public interface Listener {
        void onProgress(double progress);

        void onFailed(Exception e);

        void onCompleted();
    }

    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final EffectConfig params;
    private Listener listener;
    private volatile Process process;
    private volatile boolean stopped;

    public VideoComposer(EffectConfig params) {
        this.params = params;
    }

    public VideoComposer listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public VideoComposer start() {
        new Thread(this::run).start();
        return this;
    }

    /** Stops a running export; a stopped export reports nothing. */
    public void cancel() {
        stopped = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    private void run() {
        List<String> filters = new ArrayList<>();
        if (params.filter != null && params.filter.expression != null) {
            filters.add(params.filter.expression);
        }
        if (params.resolution != null) {
            filters.add("scale=" + params.resolution.width + ":" + params.resolution.height);
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", params.srcPath));
        if (!filters.isEmpty()) {
            cmd.add("-vf");
            cmd.add(String.join(",", filters));
        }
        cmd.add(params.destPath);
        try {
            process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            double duration = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = TIME.matcher(line);
                while (m.find()) {
                    double sec = Integer.parseInt(m.group(2)) * 3600 + Integer.parseInt(m.group(3)) * 60
                            + Double.parseDouble(m.group(4));
                    if (m.group(1).startsWith("D")) {
                        duration = sec;
                    } else if (duration > 0) {
                        listener.onProgress(Math.min(1, sec / duration));
                    }
                }
            }
            int code = process.waitFor();
            if (stopped) {
                return;
            }
            if (code != 0) {
                throw new IOException("ffmpeg exited with " + code);
            }
            listener.onCompleted();
        } catch (Exception e) {
            if (!stopped) {
                listener.onFailed(e);
            }
        }
    }
}
