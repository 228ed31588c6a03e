/*
 * Seeds common sport entries by selecting the listed sport ids through SportDao and inserting each
 * row found through CommonSportDao. Reads use SportDao's own connection, and writes use the db
 * argument.
 */
package com.veldatia.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.modeldao.CommonSportDao;
import com.veldatia.modeldao.SportDao;

public class CommonSportInit {
    static final String TAG = CommonSportInit.class.getSimpleName();
    private static final String[] common_sports = new String[]{"154", "26", "331", "150",
            "342", "346", "94", "135", "142", "357", "3", "21071", "358", "121", "19",
            "2", "348", "54", "325", "57", "251", "60", "149", "6", "28", "139",
            "340", "53", "240", "75", "337", "141", "258", "11", "148", "334",
            "93", "78", "339", "261", "99", "63", "79", "67", "330", "211",
            "22", "204", "335", "130"};

    public static void create(Context context, SQLiteDatabase db) {
        insertWithIds(context, db, common_sports);
    }

    private static void insertWithIds(Context context, SQLiteDatabase db, String[] ids) {
        SportDao sportDao = new SportDao(context);
        // A null or empty id list skips the query, but the DAO is still closed below.
        if (!(ids == null || ids.length <= 0)) {
            Cursor cursor = sportDao.selectWithIds(ids);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // SportDao turns each cursor row into a sport before insertion; the cursor is
                    // closed before the DAO.
                    CommonSportDao.insertWithSport(db, sportDao.selectWithCursor(cursor));
                }
                cursor.close();
            }
        }
        sportDao.closeDB();
    }
}
