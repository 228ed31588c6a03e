// Stand-in for the Cling band SDK's SdkUtils: the SDK's context, a contact's name for a number, and band notifications.
package com.tortavia.clingsdk.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public class SdkUtils {

    private static Context context;

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /** The contact's display name for the number, or null. */
    public static String getContactName(String phoneNumber) {
        if (context == null) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        try (Cursor c = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Tells the band to alert (3: incoming call); the stand-in band has no alert. */
    public static void notifyDevice(int type) {
    }
}
