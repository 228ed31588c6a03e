/*
 * Runs a two-phase sync with the server. upload sends local changes; only when the server reports
 * success does it clear the change log and, three seconds later, request and apply remote data.
 * The single instance holds one listener and a Handler bound to the thread that created it.
 * Network callbacks and the background download thread report back by sending failure or finish
 * messages to that Handler, which forwards them to the listener. onSyncStart is called directly
 * from upload, not through a message.
 */
package com.veldatia.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldatia.client.OneClient;
import com.veldatia.database.UserPreference;
import com.veldatia.modeldao.RecordLogDao;
import com.veldatia.utils.Helper;
import com.loopj.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncService {

    static final String TAG = SyncService.class.getSimpleName();

    protected static final int SYNC_FAILURE_MESSAGE = 0x000010;
    protected static final int SYNC_START_MESSAGE = 0x000011;
    protected static final int SYNC_FINISH_MESSAGE = 0x000012;

    private Context mContext;
    private SyncListener listener;
    private Handler mHandler;
    private static SyncService mService;

    private SyncService(Context context)
    {
        mContext = context;

        // The Handler is created only if the constructor runs on a thread with a Looper, and it
        // handles messages on that thread. The first getInstance call therefore fixes which thread
        // receives the failure and finish callbacks.
        if (Looper.myLooper() != null) {
            mHandler = new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    switch (msg.what) {
                        case SYNC_FAILURE_MESSAGE:
                            if (listener != null) {
                                listener.onSyncFailure();
                            }
                            break;
                        case SYNC_FINISH_MESSAGE:
                            if (listener != null) {
                                listener.onSyncFinish();
                            }
                            break;
                    }

                }
            };
        }
    }

    /**
     * The first call builds the instance from the application context. Later calls return that
     * same instance and ignore their argument.
     */
    public static SyncService getInstance(Context context)
    {
        if (mService == null) {
            mService = new SyncService(context.getApplicationContext());
        }
        return mService;
    }

    public void setSyncListener(SyncListener listener)
    {
        this.listener = listener;
    }

    public void upload()
    {
        final String userKey = UserPreference.getUserKey(mContext);
        // Without a stored user key no request is made and no listener callback fires.
        if (userKey == null) {
            return;
        }

        if (listener != null) {
            listener.onSyncStart();
        }

        OneClient.postWithSign("/api/v1/syncs/upload_data.json", mContext,
                UploadService.getUploadParams(mContext), new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(JSONObject object)
            {
                // success stays 0 when the key is missing or not an int, and any value other than
                // 1 is reported as a failure below.
                int success = 0;
                try {
                    if (object.has("success")) {
                        success = object.getInt("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The record log is cleared only after a confirmed upload. download then runs 3000
                // ms later on the Handler's thread.
                if (success == 1) {
                    RecordLogDao logDao = new RecordLogDao(mContext);
                    logDao.clear();
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            download();
                        }
                    }, 3000);
                } else {
                    mHandler.sendEmptyMessage(SYNC_FAILURE_MESSAGE);
                }
            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                mHandler.sendEmptyMessage(SYNC_FAILURE_MESSAGE);
            }
        });
    }

    public void download()
    {
        OneClient.postWithSign("/api/v1/syncs/download_data.json", mContext,
                DownloadService.getDownloadParams(mContext), new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(final JSONObject object)
            {
                Helper.showLog(TAG, object.toString());
                // Applying the response involves database writes, so it runs on a new thread. The
                // finish message is sent once downloadData returns, including when it caught an
                // exception and rolled back.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        DownloadService.downloadData(mContext, object);
                        mHandler.sendEmptyMessage(SYNC_FINISH_MESSAGE);
                    }
                }.start();
            }

            @Override
            public void onFailure(Throwable e, String response)
            {
                mHandler.sendEmptyMessage(SYNC_FAILURE_MESSAGE);
            }
        });
    }

    /**
     * Dropping the listener means later messages are still handled but notify nobody; otherwise
     * the singleton keeps holding the listener reference.
     */
    public void releaseListener()
    {
        if (listener != null) {
            listener = null;
        }
    }

    public interface SyncListener {
        void onSyncStart();

        void onSyncFailure();

        void onSyncFinish();
    }
}
