// Stand-in for MultiThreadDownload's DownloadRequest: what to fetch (uri) and where to put it (folder/title).
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {

    final String uri;
    final File folder;
    final CharSequence title;

    private DownloadRequest(Builder b) {
        uri = b.uri;
        folder = b.folder;
        title = b.title;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private CharSequence title;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
