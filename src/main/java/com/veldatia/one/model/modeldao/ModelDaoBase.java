package com.veldatia.one.model.modeldao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldatia.one.datalayer.database.DBHelper;
import com.belnofen.common_library.common.UserRepository;

/**
 * Base for DAOs: opens the shared writable database and captures the current user key once, when
 * the DAO is constructed.
 */
public class ModelDaoBase {

    public static final String ID = "_id";
    protected Context  ctx  = null;
    protected SQLiteDatabase db;
    protected String         user_key;

    public ModelDaoBase(Context context) {
        if (db == null || !db.isOpen()) {
            // If getting the database throws, the exception is swallowed and db stays null, so
            // subclasses must cope with a null db.
            try {
                db = DBHelper.getInstance().getWritableDatabase();
            } catch (Exception e) {

            }
        }
        user_key = UserRepository.getUserKey();
    }

    /**
     * Default maps no row and returns null; subclasses override it to build their own objects.
     */
    protected Object selectWithCursor(Cursor c) {
        return null;
    }
}
