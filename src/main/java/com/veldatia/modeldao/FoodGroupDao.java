/*
 * Reads food groups from the ifood_groups table and maps each row to a FoodGroup through
 * selectWithCursor. Groups are looked up either by id or by the is_menu flag.
 */
package com.veldatia.modeldao;

import android.content.Context;
import android.database.Cursor;

import com.veldatia.model.FoodGroup;

import java.util.ArrayList;

public class FoodGroupDao extends IfoodDaoBase {
	private static final String TABLE_NAME = "ifood_groups";
	public static final String NAME = "name";
	public static final String PHOTO_URL = "photo_url";
	public static final String IS_MENU= "is_menu";
	public static final String APPRAISE = "appraise";
	public static final String COUNT_LOCK = "count_lock";
	public static final String COUNT_UNLOCK = "count_unlock";

	public FoodGroupDao(Context ctx) {
		super(ctx);
	}

	/**
	 * Returns the group with this id, or null when none matches.
	 */
	public FoodGroup selectWithId(int id) {
		FoodGroup category = null;
		Cursor cursor = db.query(TABLE_NAME, null, "id = ?", new String[] { String.valueOf(id) },
				null, null, null);
		if (cursor.moveToFirst()) {
			category = selectWithCursor(cursor);
		}
		cursor.close();
		return category;
	}

	/**
	 * @param sort is_menu 值 (1 时按 count_lock 降序排列)
	 */
	public ArrayList<FoodGroup> getFoodCategorys(int sort) {
		Cursor cursor = null;
		ArrayList<FoodGroup> categorys = new ArrayList<FoodGroup>();
		// Only is_menu 1 gets a sort order; for any other value, the query leaves the row order to
		// SQLite.
		String order_by = null;
		if (sort == 1) {
			order_by = COUNT_LOCK+" DESC";
		}
		try {
			cursor = db.query(TABLE_NAME, null, 
					IS_MENU+" = ?", new String[]{String.valueOf(sort)}, 
					null, null, order_by);
		} catch (Exception e) {
			// A failed query is printed and leaves the cursor null, so the method returns an empty
			// list instead of throwing.
			e.printStackTrace();
		}

		if (cursor != null) {
			while (cursor.moveToNext()) {
				categorys.add(selectWithCursor(cursor));
			}
			cursor.close();
		}

		return categorys;
	}

	@Override
	public FoodGroup selectWithCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		// Reads whichever row the cursor currently points at, so callers must move the cursor
		// first.
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex(NAME));
		String photo_url = cursor.getString(cursor.getColumnIndex(PHOTO_URL));
		int is_menu = cursor.getInt(cursor.getColumnIndex(IS_MENU));
		String appraise = cursor.getString(cursor.getColumnIndex(APPRAISE));
		int count_lock = cursor.getInt(cursor.getColumnIndex(COUNT_LOCK));
		int count_unlock = cursor.getInt(cursor.getColumnIndex(COUNT_UNLOCK));
		return new FoodGroup(id, name,photo_url, is_menu, appraise, count_lock, count_unlock);
	}
}
