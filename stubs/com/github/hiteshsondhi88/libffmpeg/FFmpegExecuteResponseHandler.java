// Stand-in for FFmpeg for Android (com.writingminds:FFmpegAndroid): its AAR holds Android-only ffmpeg
// binaries, so this runs the machine's ffmpeg program (system property "ffmpeg.binary", default "ffmpeg").
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
