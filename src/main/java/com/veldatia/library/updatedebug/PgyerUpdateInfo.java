/*
 * Holds one answer from the beta distribution service: a status code, a message and one DataBean
 * describing a build, with a getter and setter for each field and no other logic. The same
 * DataBean type also fills the list in PgyerBuildsInfo, so a field added here appears in both
 * answers.
 */
package com.veldatia.library.updatedebug;

/**
 * A test build on the beta distribution service, as its check and builds answers give it.
 */
public class PgyerUpdateInfo {

    /**
     * No defaults: code is 0, and message and data are null until set.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every build field is a String as received, sizes and dates included; nothing here parses or
     * checks them.
     */
    public static class DataBean {
        private String buildKey;
        private String buildVersion;
        private String buildBuildVersion;
        private String buildFileSize;
        private String buildUpdateDescription;
        private String buildCreated;
        private String downloadURL;

        public String getBuildKey() {
            return buildKey;
        }

        public void setBuildKey(String buildKey) {
            this.buildKey = buildKey;
        }

        public String getBuildVersion() {
            return buildVersion;
        }

        public void setBuildVersion(String buildVersion) {
            this.buildVersion = buildVersion;
        }

        public String getBuildBuildVersion() {
            return buildBuildVersion;
        }

        public void setBuildBuildVersion(String buildBuildVersion) {
            this.buildBuildVersion = buildBuildVersion;
        }

        public String getBuildFileSize() {
            return buildFileSize;
        }

        public void setBuildFileSize(String buildFileSize) {
            this.buildFileSize = buildFileSize;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public void setBuildUpdateDescription(String buildUpdateDescription) {
            this.buildUpdateDescription = buildUpdateDescription;
        }

        public String getBuildCreated() {
            return buildCreated;
        }

        public void setBuildCreated(String buildCreated) {
            this.buildCreated = buildCreated;
        }

        public String getDownloadURL() {
            return downloadURL;
        }

        public void setDownloadURL(String downloadURL) {
            this.downloadURL = downloadURL;
        }
    }
}
