// Stand-in for MultiThreadDownload's DownloadConfiguration: how many downloads run at once (each over one connection here).
package com.aspsine.multithreaddownload;

public class DownloadConfiguration {

    int maxThreadNum = 10;

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    /** Connections per download; the stand-in uses one. */
    public void setThreadNum(int threadNum) {
    }
}
