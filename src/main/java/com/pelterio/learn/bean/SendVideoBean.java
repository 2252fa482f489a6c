/*
 * Carries the video path that CearmerActivity posts over RxBus after recording.
 */
package com.pelterio.learn.bean;

public class SendVideoBean {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
