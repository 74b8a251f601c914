// Stand-in for the ExoVideoView library's SimpleMediaSource (com.jarvanmo.exoplayerview.media),
// which no registry serves: the URL that VODDetailActivity hands to ExoVideoView.play.
package com.jarvanmo.exoplayerview.media;

public class SimpleMediaSource {

    private final String url;

    public SimpleMediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
