package com.veldatia.library.update;

/**
 * The newest release as the update check reports it.
 */
public class UpdateInfo {

    public int version_code;
    public String version_name;
    public String description;
    public String download_url;
}
