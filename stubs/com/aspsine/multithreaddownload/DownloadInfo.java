// Stand-in for MultiThreadDownload's DownloadInfo: how far a running download is.
package com.aspsine.multithreaddownload;

public class DownloadInfo {

    volatile long finished;
    volatile long length;
    volatile int progress;

    public int getProgress() {
        return progress;
    }
}
