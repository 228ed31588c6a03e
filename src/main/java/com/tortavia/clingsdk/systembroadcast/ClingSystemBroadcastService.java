/*
 * Runs as a bound Android service that, while it exists, listens for incoming SMS and phone-state
 * system broadcasts. It records each event as a ClingCallSmsModel in the shared CallSmsManager and
 * re-announces it as an app broadcast carrying one of its own action strings. onCreate registers
 * one receiver under two filters and onDestroy removes it, so events are handled only between
 * those two calls. Two fields, incomingCallActive and incomingNumber, persist across broadcasts to
 * tell an answered call from a missed one: RINGING sets them, OFFHOOK clears the flag, and IDLE
 * turns a still-set flag into a missed-call entry. The outgoing broadcasts carry only an action,
 * no extras.
 */
package com.tortavia.clingsdk.systembroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.tortavia.clingsdk.common.BaseService;
import com.tortavia.clingsdk.common.CallSmsManager;
import com.tortavia.clingsdk.common.LogUtils;
import com.tortavia.clingsdk.common.SdkUtils;
import com.tortavia.clingsdk.model.ClingCallSmsModel;

public final class ClingSystemBroadcastService extends BaseService {

    private static String logTag = ClingSystemBroadcastService.class.getSimpleName();

    /**
     * Actions of the intents sendAppBroadcast emits, which app components filter on. Of these
     * constants, this class itself sends only the SMS, incoming-call, offhook and missed-call
     * actions.
     */
    public static String ACTION_CLING_SN_MSG_SMS = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_SMS";

    public static String ACTION_CLING_SN_MSG_INCOMING_CALL = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_INCOMING_CALL";

    public static String ACTION_CLING_SN_MSG_INCOMING_CALL_OFFHOOK = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_INCOMING_CALL_OFFHOOK";

    public static String ACTION_CLING_SN_MSG_MISSED_CALL = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_MISSED_CALL";

    public static String ACTION_CLING_SN_MSG_VOICE_MAIL = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_VOICE_MAIL";

    public static String ACTION_CLING_SN_MSG_CALENDAR = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_CALENDAR";

    public static String ACTION_CLING_SN_MSG_EMAIL = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_EMAIL";

    public static String ACTION_CLING_SN_MSG_NEWS = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_NEWS";

    public static String ACTION_CLING_SN_MSG_FITNESS_HEALTH = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_FITNESS_HEALTH";

    public static String ACTION_CLING_SN_MSG_BUSSNESS_FINANCE = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_BUSSNESS_FINANCE";

    public static String ACTION_CLING_SN_MSG_LOCATION = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_LOCATION";

    public static String ACTION_CLING_SN_MSG_ENTERTAINMENT = "com.tortavia.cling.systemboradcast.ClingSystemBroadcastService.ACTION_CLING_SN_MSG_ENTERTAINMENT";

    /**
     * Framework actions the receiver is registered for; onReceive compares the incoming action
     * against these same fields to pick a branch.
     */
    private String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
    private String phoneStateAction = "android.intent.action.PHONE_STATE";

    /**
     * True only from a RINGING broadcast that had a non-empty number until the next OFFHOOK or
     * IDLE; an IDLE that still sees it true is treated as a missed call.
     */
    private boolean incomingCallActive = false;
    /**
     * After RINGING this holds the resolved display name, not the raw number, and every IDLE
     * resets it to null.
     */
    private String incomingNumber = null;

    /**
     * Returns "unknown" for a null number, otherwise the contact name from SdkUtils when it is
     * non-empty, else the number itself; for example, an unmatched number comes back unchanged.
     */
    private static String resolveDisplayName(String phoneNumber) {
        String displayName = "unknown";

        if (phoneNumber != null) {
            displayName = phoneNumber;
            String strTmp = SdkUtils.getContactName(phoneNumber);
            if (strTmp != null && strTmp.length() > 0) {
                displayName = strTmp;
            }
        }

        return displayName;
    }

    /**
     * send a broadcast with the action, usually indicating system event.
     */
    private static void sendAppBroadcast(String action) {
        // The intent carries only the action, so receivers learn which kind of event occurred and
        // nothing else from it.
        Intent intent = new Intent(action);
        Context ctx = SdkUtils.getContext();
        // Without an SdkUtils context the broadcast is silently dropped, although the entry has
        // already been added to CallSmsManager.
        if (ctx != null) {
            ctx.sendBroadcast(intent);
        }
    }

    /**
     * Pushes a fixed sample SMS through the same path as a real one (type 4 entry, name
     * resolution, CallSmsManager, SMS broadcast), so listeners can be exercised without receiving
     * a message.
     */
    public static void testSmsNotification() {
        String msgNo = "13000000000";
        String msgContent = "SOS";

        ClingCallSmsModel newSms = new ClingCallSmsModel();
        newSms.mnType = 4;
        newSms.mstrNameOrPhoneNo = resolveDisplayName(msgNo);
        newSms.mstrText = msgContent;
        CallSmsManager.getInstance().add(newSms);
        LogUtils.log(logTag, "SNS: from(%s): %s", newSms.mstrNameOrPhoneNo, newSms.mstrText);

        // redirect this received sms notification to all the registered objects
        // by sending broadcast Intent
        ClingSystemBroadcastService.sendAppBroadcast(ACTION_CLING_SN_MSG_SMS);
    }

    /**
     * One receiver handles both SMS and phone-state broadcasts, branching on the action; the
     * phone-state branch reads and writes the service's incomingCallActive and incomingNumber
     * fields, so its result depends on earlier broadcasts.
     */
    protected final BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                LogUtils.log(logTag, "got system broadcast: " + action);

                if (action.equals(smsReceivedAction)) {
                    // Get the bundle passed to the receiver
                    Bundle bundle = intent.getExtras();
                    // The SMS broadcast carries its raw PDUs under "pdus"; each PDU becomes its
                    // own entry, so a message split into several PDUs yields several entries but
                    // one app broadcast.
                    Object[] pdus = (Object[]) bundle.get("pdus");

                    // Retrieve the sms message received
                    if (pdus != null) {
                        for (Object pdu : pdus) {
                            // Convert pdu to an sms message
                            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);

                            // get the message number & content
                            String msgNo = sms.getOriginatingAddress();
                            String msgContent = sms.getMessageBody();

                            ClingCallSmsModel newSms = new ClingCallSmsModel();
                            // Type 4 is the value every SMS entry in this class uses; calls use 1
                            // for incoming and 2 for missed.
                            newSms.mnType = 4;
                            newSms.mstrNameOrPhoneNo = resolveDisplayName(msgNo);
                            newSms.mstrText = msgContent;
                            CallSmsManager.getInstance().add(newSms);
                            LogUtils.log(logTag, "SNS: from(%s)", newSms.mstrNameOrPhoneNo);
                        }
                    }

                    // redirect this received sms notification to all the registered objects
                    // by sending broadcast Intent
                    ClingSystemBroadcastService.sendAppBroadcast(ACTION_CLING_SN_MSG_SMS);
                }

                /**
                 * handling incoming call event
                 */
                else if (action.equals(phoneStateAction)) {
                    // The state is read from TelephonyManager at the time of delivery rather than
                    // from the intent's state extra.
                    TelephonyManager vm = (TelephonyManager) (context.getSystemService(context.TELEPHONY_SERVICE));
                    int nState = vm.getCallState();
                    ClingCallSmsModel newCall = new ClingCallSmsModel();
                    switch (nState) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            LogUtils.log(logTag, "got phone idle");
                            // Reaching IDLE with the flag still set means the phone rang but was
                            // never taken off hook, so a missed call is logged; without a stored
                            // name the flag is just cleared.
                            if (incomingCallActive) {
                                if (incomingNumber != null) {
                                    newCall.mnType = 2;
                                    newCall.mstrText = ClingCallSmsModel.STRING_PHONE_STATE_MISSED_CALL;
                                    // incomingNumber already holds the resolved display name from
                                    // the RINGING branch, so the missed-call entry shows the same
                                    // name as the incoming one.
                                    newCall.mstrNameOrPhoneNo = new String(incomingNumber);
                                    CallSmsManager.getInstance().add(newCall);

                                    // redirect this received sms notification to all the registered objects
                                    // by sending broadcast Intent
                                    ClingSystemBroadcastService
                                            .sendAppBroadcast(ACTION_CLING_SN_MSG_MISSED_CALL);
                                }
                                incomingCallActive = false;
                            } else {
                                // redirect this received sms notification to all the registered objects
                                // by sending broadcast Intent
                                ClingSystemBroadcastService
                                        .sendAppBroadcast(ACTION_CLING_SN_MSG_INCOMING_CALL_OFFHOOK);
                            }

                            // Cleared on every IDLE, so a later missed call can never reuse a name
                            // from an earlier call.
                            incomingNumber = null;
                        break;
                        // incoming call
                        case TelephonyManager.CALL_STATE_RINGING:
                            LogUtils.log(logTag, "got phone ringing");

                            // The device is notified before the number is checked, so this fires
                            // even when the number extra is absent or empty.
                            SdkUtils.notifyDevice(3);

                            // get the phone number from the incoming intent
                            String strIncomingNo = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                            // With a missing or empty number extra, no entry is added, the flag
                            // stays unset and no incoming-call broadcast is sent, so the following
                            // IDLE cannot count it as missed.
                            if (strIncomingNo != null && strIncomingNo.length() > 0) {
                                incomingNumber = strIncomingNo;
                                newCall.mnType = 1;
                                newCall.mstrText = ClingCallSmsModel.STRING_PHONE_STATE_INCOMING_CALL;

                                CallSmsManager.getInstance().add(newCall);

                                incomingCallActive = true;

                                // resolve the name to display for the number
                                incomingNumber = resolveDisplayName(incomingNumber);
                                newCall.mstrNameOrPhoneNo = incomingNumber;

                                // redirect this incoming call notification to all the registered objects
                                // by sending broadcast Intent
                                ClingSystemBroadcastService
                                        .sendAppBroadcast(ACTION_CLING_SN_MSG_INCOMING_CALL);
                            }

                        break;
                        // accept call
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            LogUtils.log(logTag, "got phone offhook");
                            // Clearing the flag on answer makes the IDLE that ends this call send
                            // the offhook action instead of logging a missed call.
                            if (incomingCallActive) {
                                incomingCallActive = false;
                            }

                            // redirect this incoming call notification to all the registered objects
                            // by sending broadcast Intent
                            ClingSystemBroadcastService
                                    .sendAppBroadcast(ACTION_CLING_SN_MSG_INCOMING_CALL_OFFHOOK);
                        break;
                        default:
                            LogUtils.log(logTag, "got unknown phone state: " + vm.getCallState());
                        break;
                    }
                }
            }
        }
    };

    /**
     * Registers the single phoneReceiver twice, once per filter, so each action can have its own
     * sender restriction.
     */
    void registerPhoneReceiver() {
        // register the intent filters for receiving SMS and phone state
        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction(smsReceivedAction);
        // Passing BROADCAST_SMS as the broadcaster permission means only senders holding that
        // permission can deliver SMS_RECEIVED to this registration.
        registerReceiver(phoneReceiver, smsFilter, "android.permission.BROADCAST_SMS", null);

        IntentFilter filter = new IntentFilter();
        filter.addAction(phoneStateAction);
        // Phone-state registration with no sender permission.
        registerReceiver(phoneReceiver, filter);
    }

    void unregisterPhoneReceiver() {
        // unregisterReceiver drops every filter registered for the receiver, removing both
        // registrations with one call.
        unregisterReceiver(phoneReceiver);
    }

    /**
     * Carries no methods, so binding yields only a handle to keep the service alive.
     */
    public class LocalBinder extends Binder {
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // LogUtils is initialised before the first log call, and the receivers are registered on
        // creation so events are caught for the whole service lifetime.
        super.onCreate();

        // init debug logger
        LogUtils.init(logTag);
        LogUtils.log(logTag, "ClingSystemBroadcastService onCreate");

        // register phone receiver
        registerPhoneReceiver();

    }

    @Override
    public void onDestroy() {

        // Receivers are removed before the base class tears down so no broadcast reaches a
        // destroyed service.
        unregisterPhoneReceiver();
        LogUtils.log(logTag, "ClingSystemBroadcastService onDestroy");
        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(logTag, "ClingSystemBroadcastService onStartCommand");
        // The restart behaviour is whatever BaseService returns.
        return super.onStartCommand(intent, flags, startId);
    }

}
