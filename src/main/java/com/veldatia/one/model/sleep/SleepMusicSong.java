/*
 * A downloadable song whose status and progress track the download, and whose identity is its id
 * alone.
 */
package com.veldatia.one.model.sleep;

public class SleepMusicSong {
    /**
     * Values for status; a new song starts as not downloaded.
     */
    public static final int STATUS_NOT_DOWNLOAD = 0;
    public static final int STATUS_DOWNLOADING  = 1;
    public static final int STATUS_COMPLETE     = 2;
    public static final int STATUS_ERROR        = 3;

    public int status = STATUS_NOT_DOWNLOAD;

    public int    id;
    public String name;
    public String author;
    public String img_url;
    public String file_url;
    public int    progress;

    /**
     * Songs with the same id are equal, so list lookups match by id whatever the other fields
     * hold.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SleepMusicSong)) {
            return false;
        } else return id == ((SleepMusicSong) o).id;
    }
}
