/*
 * Pairs a loaded resource with a progress value in a mutable holder; loadAndMonitor emits these so
 * subscribers read how far a load has got alongside its result.
 */
package com.veldatia.one.utils.imageloader;

public class ProgressResource<T> {

    T resource;
    float progress;

    public ProgressResource(T resource, float progress) {
        this.resource = resource;
        this.progress = progress;
    }

    public T getResource() {
        return resource;
    }

    public void setResource(T resource) {
        this.resource = resource;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

}
