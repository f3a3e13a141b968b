// Stand-in for FFmpeg for Android (com.writingminds:FFmpegAndroid): its AAR holds Android-only ffmpeg
// binaries, so this runs the machine's ffmpeg program (system property "ffmpeg.binary", default "ffmpeg").
package com.github.hiteshsondhi88.libffmpeg;

/** A handler that does nothing; the app overrides what it needs. */
public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {
    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
