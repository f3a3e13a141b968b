// Stand-in for FFmpeg for Android (com.writingminds:FFmpegAndroid): its AAR holds Android-only ffmpeg
// binaries, so this runs the machine's ffmpeg program (system property "ffmpeg.binary", default "ffmpeg").
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one ffmpeg command at a time on a worker thread. The handler hears onStart, onProgress for
 * each line ffmpeg writes, onSuccess or onFailure with the whole output, and onFinish, all on the
 * main thread.
 */
public class FFmpeg {
    private static FFmpeg instance;

    /** The command that runs now, or null. */
    private Run running;

    /**
     * The context is ignored in this stub; the library uses it to find the ffmpeg binary in the
     * app's files.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public synchronized void execute(String[] cmd, final FFmpegExecuteResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (isFFmpegCommandRunning()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("ffmpeg.binary", "ffmpeg"));
        for (String arg : cmd) {
            command.add(arg);
        }
        Run run = new Run(command, handler);
        running = run;
        // onStart is posted, so it runs only after execute returns, unlike the library, whose task
        // calls it before execute returns.
        run.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        new Thread(run, "ffmpeg").start();
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return running != null;
    }

    /** Stops the running command; as with a cancelled task, its handler hears nothing more. */
    public synchronized boolean killRunningProcesses() {
        if (running == null) {
            return false;
        }
        running.kill();
        running = null;
        return true;
    }

    private synchronized void finished(Run run) {
        if (running == run) {
            running = null;
        }
    }

    private class Run implements Runnable {
        private final List<String> command;
        private final FFmpegExecuteResponseHandler handler;
        private Process process;
        private boolean killed;

        Run(List<String> command, FFmpegExecuteResponseHandler handler) {
            this.command = command;
            this.handler = handler;
        }

        synchronized void kill() {
            killed = true;
            if (process != null) {
                process.destroy();
            }
        }

        private synchronized boolean isKilled() {
            return killed;
        }

        /** Runs the callback on the main thread unless the command has been killed by then. */
        void post(final Runnable callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isKilled()) {
                        callback.run();
                    }
                }
            });
        }

        @Override
        public void run() {
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process started = new ProcessBuilder(command).redirectErrorStream(true).start();
                synchronized (this) {
                    process = started;
                    if (killed) {
                        started.destroy();
                    }
                }
                // ffmpeg gets no input, so a question such as "Overwrite? [y/N]" is answered no.
                started.getOutputStream().close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    final String progress = line;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onProgress(progress);
                        }
                    });
                }
                success = started.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e.getMessage());
                success = false;
            }
            final String message = output.toString();
            final boolean succeeded = success;
            finished(this);
            post(new Runnable() {
                @Override
                public void run() {
                    if (succeeded) {
                        handler.onSuccess(message);
                    } else {
                        handler.onFailure(message);
                    }
                    handler.onFinish();
                }
            });
        }
    }
}
