/*
 * Wraps a song list under the sleep_musics JSON key.
 */
package com.veldatia.one.model.sleep;

import java.util.List;

public class SleepMusicOrigin {
    public List<SleepMusicSong> sleep_musics;
}
