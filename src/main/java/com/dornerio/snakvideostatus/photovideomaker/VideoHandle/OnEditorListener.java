package com.dornerio.snakvideostatus.photovideomaker.VideoHandle;

/**
 * Callbacks for an editing job: success, failure and float progress updates.
 */
public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
