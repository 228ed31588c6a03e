/* Stand-in for the camera view library the app carries in this package, and for the phone's camera: a test shows it a picture or a code. */
package com.veldatia.one.app.tools.dietsport.camera;

import android.Manifest;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.veldatia.one.app.tools.dietsport.camera.controls.Audio;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera preview. It opens when its lifecycle owner resumes (or on {@link #open()}), closes when
 * it pauses, takes snapshots and hands decoded codes to its {@link ResultHandler}. What the lens
 * sees comes from {@link #showFrame(byte[])} and {@link #showCode(String)}.
 */
public class CameraView extends FrameLayout {

    /** Gets each code read while the camera is open. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final List<CameraListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private Audio audio = Audio.ON;
    private boolean scanCode;
    private boolean opened;
    private boolean takingPicture;
    private byte[] frame;
    private View viewFinder;
    private LifecycleOwner lifecycleOwner;

    private final GenericLifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                open();
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                close();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                destroy();
            }
        }
    };

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void addCameraListener(CameraListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void setIViewFinder(View finder) {
        if (viewFinder != null) {
            removeView(viewFinder);
        }
        viewFinder = finder;
        if (finder != null) {
            addView(finder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeFinderView() {
        setIViewFinder(null);
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setScanCode(boolean scanCode) {
        this.scanCode = scanCode;
    }

    public boolean isScanCode() {
        return scanCode;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isTakingPicture() {
        return takingPicture;
    }

    /** Opens the camera; without the camera permission it reports a connection failure. */
    public void open() {
        if (opened) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            dispatchError(new CameraException(CameraException.REASON_FAILED_TO_CONNECT));
            return;
        }
        opened = true;
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraOpened();
        }
    }

    public void close() {
        if (!opened) {
            return;
        }
        opened = false;
        takingPicture = false;
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraClosed();
        }
    }

    public void destroy() {
        close();
        listeners.clear();
        setLifecycleOwner(null);
    }

    /** Takes a picture of what the preview shows; the result comes to the listeners. */
    public void takePictureSnapshot() {
        if (!opened || takingPicture) {
            return;
        }
        takingPicture = true;
        final byte[] picture = frame;
        mainHandler.post(() -> {
            takingPicture = false;
            if (picture == null) {
                dispatchError(new CameraException(CameraException.REASON_PICTURE_FAILED));
                return;
            }
            PictureResult result = new PictureResult(picture);
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }

    /** What the lens sees from now on, as JPEG bytes. */
    public void showFrame(byte[] jpeg) {
        frame = jpeg;
    }

    /** A code held in front of the lens: read at once while the camera is open. */
    public void showCode(String text) {
        if (opened && resultHandler != null && text != null) {
            resultHandler.handleResult(new Result(text, text.getBytes(), null, BarcodeFormat.EAN_13));
        }
    }

    private void dispatchError(CameraException exception) {
        for (CameraListener listener : new ArrayList<>(listeners)) {
            listener.onCameraError(exception);
        }
    }
}
