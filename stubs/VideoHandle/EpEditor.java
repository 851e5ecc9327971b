// Stand-in for EpMedia's EpEditor (package VideoHandle): runs Debian's ffmpeg on the files, off the caller's thread.
package VideoHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EpEditor {

    /** Output options: the file and an optional frame size (0 = as the input). */
    public static class OutputOption {
        final String path;
        int width, height;

        public OutputOption(String path) {
            this.path = path;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** Runs one edit: the video's clip and filters, then the output size. */
    public static void exec(EpVideo video, OutputOption out, OnEditorListener listener) {
        List<String> cmd = command();
        float duration;
        if (video.clipStart >= 0) {
            cmd.addAll(Arrays.asList("-ss", "" + video.clipStart, "-t", "" + video.clipLength));
            duration = video.clipLength;
        } else {
            duration = duration(video.path);
        }
        cmd.addAll(Arrays.asList("-i", video.path));
        List<String> filters = new ArrayList<>(video.filters);
        if (out.width > 0 || out.height > 0) {
            filters.add("scale=" + even(out.width) + ":" + even(out.height));
        }
        if (!filters.isEmpty()) cmd.addAll(Arrays.asList("-vf", String.join(",", filters)));
        run(cmd, out.path, duration, listener);
    }

    /** Joins the videos in order, each fitted into the output size. */
    public static void merge(ArrayList<EpVideo> videos, OutputOption out, OnEditorListener listener) {
        List<String> cmd = command();
        boolean audio = videos.stream().allMatch(v -> !probe(v.path, "-select_streams", "a", "-show_entries", "stream=index").isEmpty());
        String fit = out.width > 0 && out.height > 0
                ? String.format("scale=%1$d:%2$d:force_original_aspect_ratio=decrease:force_divisible_by=2,pad=%1$d:%2$d:(ow-iw)/2:(oh-ih)/2,",
                even(out.width), even(out.height))
                : "";
        StringBuilder graph = new StringBuilder(), concat = new StringBuilder();
        float duration = 0;
        for (int i = 0; i < videos.size(); i++) {
            cmd.addAll(Arrays.asList("-i", videos.get(i).path));
            duration += duration(videos.get(i).path);
            graph.append('[').append(i).append(":v]").append(fit).append("setsar=1[v").append(i).append("];");
            concat.append("[v").append(i).append(']').append(audio ? "[" + i + ":a]" : "");
        }
        graph.append(concat).append("concat=n=").append(videos.size()).append(":v=1:a=").append(audio ? "1[v][a]" : "0[v]");
        cmd.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[v]"));
        if (audio) cmd.addAll(Arrays.asList("-map", "[a]"));
        run(cmd, out.path, duration, listener);
    }

    private static List<String> command() {
        return new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostats", "-loglevel", "error", "-progress", "pipe:1"));
    }

    /** The encoder needs even sizes; -2 keeps the aspect ratio for an unset side. */
    private static int even(int size) {
        return size > 0 ? size / 2 * 2 : -2;
    }

    private static void run(List<String> cmd, String outPath, float duration, OnEditorListener listener) {
        cmd.add(outPath);
        new Thread(() -> {
            boolean ok = false;
            try {
                // This stub starts a separate ffmpeg program found on the host's PATH and treats
                // exit code 0 as success, unlike EpMedia, which runs the ffmpeg it bundles as a
                // native library inside the app's own process.
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("out_time_us=") && duration > 0 && !line.endsWith("N/A")) {
                        listener.onProgress(Math.max(0f, Math.min(1f, Long.parseLong(line.substring(12)) / 1e6f / duration)));
                    } else if (!line.matches("\\w+=.*")) {
                        System.err.println("ffmpeg: " + line);
                    }
                }
                ok = p.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
            }
            if (ok) {
                listener.onSuccess();
            } else {
                new File(outPath).delete();
                listener.onFailure();
            }
        }).start();
    }

    private static float duration(String path) {
        try {
            return Float.parseFloat(probe(path, "-show_entries", "format=duration"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String probe(String path, String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error", "-of", "csv=p=0"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(path);
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return text;
        } catch (IOException | InterruptedException e) {
            return "";
        }
    }
}
