// Stand-in for the videoeffect module's composer: exports the source to the output with the filter and
// resolution by running Debian's ffmpeg off the UI thread, reporting progress, failure or completion.
package com.marvhong.videoeffect.g;

import com.marvhong.videoeffect.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class g_2 {
    public interface b {
        void a(double progress);

        void b(Exception e);

        void c();
    }

    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private final a params;
    private b listener;
    private volatile Process process;
    private volatile boolean stopped;

    public g_2(a params) {
        this.params = params;
    }

    public g_2 h(b listener) {
        this.listener = listener;
        return this;
    }

    public g_2 i() {
        new Thread(this::run).start();
        return this;
    }

    /** Stops a running export; a stopped export reports nothing. */
    public void f() {
        stopped = true;
        Process p = process;
        if (p != null) {
            p.destroy();
        }
    }

    private void run() {
        List<String> filters = new ArrayList<>();
        if (params.d != null && params.d.expression != null) {
            filters.add(params.d.expression);
        }
        if (params.i != null) {
            filters.add("scale=" + params.i.width + ":" + params.i.height);
        }
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-i", params.a));
        if (!filters.isEmpty()) {
            cmd.add("-vf");
            cmd.add(String.join(",", filters));
        }
        cmd.add(params.b_3);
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
                        listener.a(Math.min(1, sec / duration));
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
            listener.c();
        } catch (Exception e) {
            if (!stopped) {
                listener.b(e);
            }
        }
    }
}
