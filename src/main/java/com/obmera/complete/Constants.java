/*
 * Shared integer codes for context menus, plus a log tag. Menu kinds are stored in an activity's
 * selector field, and item ids are passed to menu.add and matched in onContextItemSelected.
 */
package com.obmera.complete;

import android.provider.BaseColumns;

/**
 * Extending BaseColumns gives any implementer the inherited _ID and _COUNT names as well.
 */
public interface Constants extends BaseColumns {
	public static final String LOG_TAG = "APP LOG";
	
	// Menu entries
	public static final int MENU_SAVE = 0;
	public static final int MENU_SET = 1;
	/**
	 * Kinds and item ids are separate number spaces: MENU_SOCIAL and MENU_ITEM_SAVE both equal 2
	 * without clashing, because kinds are only compared with the selector field.
	 */
	public static final int MENU_SOCIAL = 2;
	public static final int MENU_CONTEXT = 3;

	// Menu item ids
	public static final int MENU_ITEM_SAVEALL = 0;
	public static final int MENU_ITEM_DELETEALL = 1;
	public static final int MENU_ITEM_SAVE = 2;
	public static final int MENU_ITEM_DELETE = 3;
	public static final int MENU_ITEM_RINGTONE = 4;
	public static final int MENU_ITEM_NOTIFICATION = 5;
	public static final int MENU_ITEM_ALARM = 6;
	public static final int MENU_ITEM_OPTIONS = 7;
	public static final int MENU_ITEM_HELP = 8;
	public static final int MENU_ITEM_FACEBOOK = 9;
	public static final int MENU_ITEM_TWITTER = 10;
	public static final int MENU_ITEM_WEB = 11;
	public static final int MENU_ITEM_FAVORITES = 12;
}
