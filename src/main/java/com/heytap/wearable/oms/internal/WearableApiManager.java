/*
 * Keeps one shared connection from this app to a remote wearable service and runs API calls over
 * it. Each call is handed to a background executor. The executor makes sure the service is bound,
 * waiting up to 5 seconds, and then runs the call. A call that needs an acknowledgement is parked
 * in pendingResults under its request id, and a handler message with the same id acts as its
 * 15-second timeout. Whichever of onAck or the timeout removes the map entry first completes the
 * call. The lock guards service, connecting and binding; ServiceBinding signals
 * connectedCondition, and lost connections are retried through a handler message whose what is 0,
 * using backoff delays.
 */
package com.heytap.wearable.oms.internal;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.heytap.wearable.oms.aidl.IWearableListener;
import com.heytap.wearable.oms.aidl.IWearableService;
import com.heytap.wearable.oms.common.PendingResult;
import com.heytap.wearable.oms.common.Result;
import com.heytap.wearable.oms.common.Status;
import com.heytap.wearable.oms.common.log.OmsLog;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler messages come in two kinds: a positive what is a request id whose acknowledgement timed
 * out, and what 0 is a scheduled reconnect.
 */
class WearableApiManager implements Handler.Callback {

    private static final String TAG = "WearableApiManager";

    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to threads
     * that skip the synchronized block, and it holds only the application context.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile WearableApiManager instance ;

    /**
     * Supplies the delay for each scheduled reconnect; onServiceConnected resets it after a
     * successful bind.
     */
    private final com.heytap.wearable.oms.common.retry.BackoffPolicy backoff;

    /**
     * Runs on its own HandlerThread, so timeout and reconnect messages do not depend on the
     * caller's looper.
     */
    private final Handler handler;

    private final Context context;

    private final Lock lock = new ReentrantLock();

    /**
     * Signalled by handleBinder while a connect is in progress; ensureConnected waits on it, which
     * releases the lock so the binder callback can take it.
     */
    private final Condition connectedCondition = lock.newCondition();

    /**
     * Request id to call still waiting for onAck; it is concurrent because the binder, handler and
     * executor threads all remove from it, and a successful remove decides which path completes
     * the call.
     */
    private final Map<Integer, com.heytap.wearable.oms.internal.ApiCalls.Call> pendingResults = new ConcurrentHashMap<>();

    /**
     * True while ensureConnected is between starting a bind and finishing its wait; handleBinder
     * uses it to choose between waking waiters and scheduling a reconnect.
     */
    private boolean connecting;

    private IWearableService service;

    /**
     * Kept so the next connect attempt can unbind the previous connection before binding again.
     */
    private ServiceBinding binding;

    /**
     * Registered with the service on every bind; its callbacks arrive on binder threads, not on
     * the handler thread.
     */
    private final IWearableListener listener = new IWearableListener.Stub() {
        @Override
        public void onAck(int syn, Status status) {
            OmsLog.debug(TAG, "onAck(), syn = %d, result = %s", syn, status.getStatusMessage());

            // Drops the pending timeout for this id; if the timeout already ran, the remove below
            // returns null and the late ack is ignored.
            handler.removeMessages(syn);

            com.heytap.wearable.oms.internal.ApiCalls.Call pendingResult = pendingResults.remove(syn);
            if (pendingResult != null) {
                pendingResult.setResult(status);
            }
        }

        @Override
        public void onMessageReceived(MessageEventParcelable event) {
            OmsLog.debug(TAG, "onMessageReceived(), syn = %d, path = %s, length = %d",
                    event.getRequestId(), event.getPath(), event.getData() != null ? event.getData().length : 0);

            dispatchMessage(event);
        }

        @Override
        public void onPeerConnected(NodeParcelable node) {
            OmsLog.debug(TAG, "onPeerConnected()");
            notifyPeer(true, node);
        }

        @Override
        public void onPeerDisconnected(NodeParcelable node) {
            OmsLog.debug(TAG, "onPeerDisconnected()");
            notifyPeer(true, node);
        }
    };

    private WearableApiManager(Context context) {

        this.context = context;
        ContextHolder.init(context);

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        // Passing this as the callback routes every message on this handler to handleMessage.
        this.handler = new Handler(handlerThread.getLooper(), this);
        this.backoff = new com.heytap.wearable.oms.common.retry.BackoffPolicy(1000L, 10000L, 0.5D);

        Object[] args = new Object[]{"wrom_master_apk", "c14ed03"};
        if (args.length == 0) {
            Log.i("Oms-SDK." + TAG, "init(), branch = %s, commit = %s");
        } else {
            Log.i("Oms-SDK." + TAG, String.format(Locale.US, "init(), branch = %s, commit = %s", args));
        }
    }

    private void dispatchMessage(MessageEventParcelable event) {
        MessageDispatcher.INSTANCE.dispatch(event, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what > 0) {
            com.heytap.wearable.oms.internal.ApiCalls.Call call = pendingResults.remove(what);
            if (call != null) {
                call.setResult(Status.OMS_TIMEOUT);
            }

            IWearableService service = this.service;
            if (service != null) {
                try {
                    service.addListener(context.getPackageName(), listener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (what == 0) {
            OmsLog.debug(TAG, "start reconnect");
            // Reconnect runs on the executor, because ensureConnected can block for up to 5
            // seconds and would stall the handler thread.
            com.heytap.wearable.oms.common.thread.TaskExecutor.execute(this::ensureConnected);
            return true;
        }

        return false;
    }

    static WearableApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WearableApiManager.class) {  // 同步
                if (instance == null) {
                    instance = new WearableApiManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * When force is set and no node is given, the current node is fetched from the service; any
     * exception, including one from a null service, becomes a node carrying status code 6.
     */
    private void notifyPeer(boolean force, NodeParcelable node) {
        if (force && node == null) {
            try {
                node = service.getNode(context.getPackageName());
            } catch (Exception e) {
                node = new NodeParcelable(new Status(6, e.getMessage()));
            }
        }
        NodeDispatcher.INSTANCE.dispatch(node, true);
    }

    /**
     * With ack, a successful execute only means the request was sent, so the result arrives later
     * through onAck or the timeout; without ack, the execute result completes the call at once.
     */
    private void executeCall(com.heytap.wearable.oms.internal.ApiCalls.Call call, boolean ack) {
        Status status = ensureConnected();
        if (status.isSuccess()) {
            if (ack) {
                // Registered before execute because onAck can arrive on a binder thread before
                // execute returns.
                pendingResults.put(call.getRequestId(), call);
            }
            Result result = call.execute(context, service);
            if (result.getStatus().isSuccess()) {
                if (ack) {
                    Message message = handler.obtainMessage(call.getRequestId());
                    // Message what equals the request id, so onAck can cancel exactly this timeout
                    // with removeMessages.
                    handler.sendMessageDelayed(message, 15000L);
                } else {
                    call.setResult(result);
                }
            } else if (!ack || pendingResults.remove(call.getRequestId()) != null) {
                call.fail(result.getStatus());
            }
        } else {
            call.fail(status);
        }
    }

    <R extends Result> PendingResult<R> enqueue(com.heytap.wearable.oms.internal.ApiCalls.Call<R> call, boolean ack) {
        // Returns at once; the pending result completes later on the executor, binder or handler
        // thread.
        com.heytap.wearable.oms.common.thread.TaskExecutor.execute(() -> WearableApiManager.this.executeCall(call, ack));
        return call.getPendingResult();
    }

    private void scheduleReconnect() {
        // At most one reconnect message is queued at a time, so repeated failures do not stack
        // delays.
        if (!handler.hasMessages(0)) {
            long delay = backoff.nextDelay();
            OmsLog.debug(TAG, "reConnect(), delay = %d", delay);

            Message message = handler.obtainMessage(0);
            handler.sendMessageDelayed(message, delay);
        }
    }

    /**
     * Called from the executor, never with the lock already held; a second caller that arrives
     * while a bind is in progress skips binding and waits on the same condition. The result is
     * SUCCESS only when service is non-null after the wait.
     */
    Status ensureConnected() {
        Status status;

        lock.lock();
        try {
            if (service != null) {
                return Status.SUCCESS;
            }

            status = Status.SUCCESS;

            if (!connecting) {
                OmsLog.debug(TAG, "connect()");
                connecting = true;

                com.heytap.wearable.oms.common.result.ValueResult<Intent> intentResult = resolveServiceIntent(context);

                Status intentStatus = intentResult.getStatus();
                if (intentStatus.isSuccess()) {
                    if (binding != null) {
                        try {
                            // Unbinding the previous connection first keeps two connections from
                            // delivering callbacks into the same fields.
                            context.unbindService(binding);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ServiceBinding connection = new ServiceBinding();
                    binding = connection;
                    try {
                        boolean bound = context.bindService(intentResult.getValue(), connection, Context.BIND_AUTO_CREATE);
                        if (!bound) {
                            status = Status.INTERNAL_ERROR;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        status = Status.INTERNAL_ERROR;
                    }
                } else {
                    status = intentStatus;
                }
            }

            try {
                // Waits only when the bind started successfully; a false return after 5 seconds
                // with no signal becomes OMS_TIMEOUT.
                boolean awaitSuccess = !status.isSuccess() || connectedCondition.await(5, TimeUnit.SECONDS);
                if (!awaitSuccess && status.isSuccess()) {
                    status = Status.OMS_TIMEOUT;
                }
            } catch (InterruptedException e) {
                if (status.isSuccess()) {
                    status = Status.OMS_INTERRUPTED;
                }
            }

            // A signalled wait can still leave service null, for example when addListener failed
            // or the service disconnected, and that is reported as OMS_DISCONNECTED.
            if (service == null) {
                if (status.isSuccess()) {
                    status = Status.OMS_DISCONNECTED;
                }
                if (connecting) {
                    scheduleReconnect();
                }
            }

            // Cleared here so a later disconnect goes to scheduleReconnect in handleBinder rather
            // than signalling a wait that no one is in.
            connecting = false;
        } finally {
            lock.unlock();
        }

        return status;
    }

    /**
     * On a device with the watch feature it targets the watch-side service package, otherwise the
     * phone companion package, with the same action in both cases. An installed but disabled
     * package gives SERVICE_DISABLED, and a package that is not installed gives SERVICE_MISSING.
     */
    private com.heytap.wearable.oms.common.result.ValueResult<Intent> resolveServiceIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();

        ApplicationInfo info;
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            try {
                info = packageManager.getApplicationInfo("com.heytap.wearable.oms.service", 0);
                if (info.enabled) {
                    Intent serviceIntent = new Intent("com.heytap.wearable.oms.SERVICE");
                    serviceIntent.setPackage("com.heytap.wearable.oms.service");
                    return new com.heytap.wearable.oms.common.result.ValueResult<>(serviceIntent);
                } else {
                    return new com.heytap.wearable.oms.common.result.ValueResult<>(Status.SERVICE_DISABLED);
                }
            } catch (PackageManager.NameNotFoundException e1) {
                OmsLog.error(TAG, "Open Wear Service missing when getting application info.");
            }
        } else {
            try {
                info = packageManager.getApplicationInfo("com.heytap.health", 0);
                if (info.enabled) {
                    Intent serviceIntent = new Intent("com.heytap.wearable.oms.SERVICE");
                    serviceIntent.setPackage("com.heytap.health");
                    return new com.heytap.wearable.oms.common.result.ValueResult<>(serviceIntent);
                } else {
                    return new com.heytap.wearable.oms.common.result.ValueResult<>(Status.SERVICE_DISABLED);
                }
            } catch (PackageManager.NameNotFoundException e) {
                OmsLog.error(TAG, "Open Phone Service missing when getting application info.");
            }
        }
        return new com.heytap.wearable.oms.common.result.ValueResult<>(Status.SERVICE_MISSING);
    }


    /**
     * Connection callback for one bind attempt; it writes the outer service field under the outer
     * lock.
     */
    private final class ServiceBinding implements ServiceConnection {

        /**
         * A null binder means the service went away; a failed listener registration is treated the
         * same way by clearing both service and binder.
         */
        private void handleBinder(IBinder binder) {
            lock.lock();
            try {
                if (binder != null) {
                    service = IWearableService.Stub.asInterface(binder);
                    try {
                        // 注册监听器
                        service.addListener(context.getPackageName(), listener);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        service = null;
                        // Cleared so the reconnect check and notifyPeer below treat this bind as a
                        // failure.
                        binder = null;
                    }
                } else {
                    service = null;
                }

                // During ensureConnected the waiting thread decides what to do next; outside it, a
                // lost or failed binding schedules its own reconnect.
                if (connecting) {
                    connectedCondition.signalAll();
                } else {
                    if (binder == null) {
                        scheduleReconnect();
                    }
                }
            } finally {
                lock.unlock();
            }

            // Runs after unlocking because it can make a remote getNode call; on success it
            // fetches the node, and on loss it dispatches a null node.
            notifyPeer(binder != null, null);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            OmsLog.debug(TAG, "onServiceConnected()");
            handleBinder(binder);

            // A successful connect cancels any pending reconnect and restarts the backoff from its
            // first delay.
            if (service != null) {
                handler.removeMessages(0);
                backoff.reset();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            OmsLog.debug(TAG, "onServiceDisconnected()");
            handleBinder(null);
        }
    }
}
