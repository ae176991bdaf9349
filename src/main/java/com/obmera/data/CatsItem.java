/*
 * Holds a tone category title and turns it into a display subtitle once, in the constructor, and
 * into a drawable id on each getIcon call. Both lookups compare the title, ignoring case, against
 * the same ten fixed names, so a title outside that set gets an empty subtitle and icon 0. Because
 * the subtitle is fixed at construction, a later setTitle changes getIcon's result but not
 * getSubTitle's unless setSubTitle is also called.
 */
package com.obmera.data;

import com.obmera.eightbit.R;

public class CatsItem {
	
	private String title;
	private String subtitle;
	/**
	 * Nothing in this class assigns _id, so getId returns the int default 0.
	 */
	private int _id;
	
	public CatsItem(String strTitle) {
		title = strTitle;
		// Empty is the default for unknown titles; a null title fails at the first
		// compareToIgnoreCase call.
		String strSubTitle = "";
		// The checks are separate ifs rather than else-if, but the ten names differ, so at most
		// one assigns.
		if (title.compareToIgnoreCase("favorites") == 0) {
			strSubTitle = "Your favorite tones";
		}
		if (title.compareToIgnoreCase("alarms") == 0) {
			strSubTitle = "Basic, peaceful, or loud alarms";
		}
		if (title.compareToIgnoreCase("beeps & blips") == 0) {
			strSubTitle = "Simple beeps and cool effects";
		}
		if (title.compareToIgnoreCase("business rings") == 0) {
			strSubTitle = "Our most office-appropriate tones";
		}
		if (title.compareToIgnoreCase("cell tones") == 0) {
			strSubTitle = "Inspired by vintage mobile phones";
		}
		if (title.compareToIgnoreCase("chimes & bells") == 0) {
			strSubTitle = "Bell dings and peaceful chimes";
		}
		if (title.compareToIgnoreCase("notification tones") == 0) {
			strSubTitle = "For a variety of alerts";
		}
		if (title.compareToIgnoreCase("tech, scifi & 8bit") == 0) {
			strSubTitle = "Futuristic and retro sound effects";
		}
		if (title.compareToIgnoreCase("telephone rings") == 0) {
			strSubTitle = "Classic phone ringers";
		}
		if (title.compareToIgnoreCase("zen & ambiance") == 0) {
			strSubTitle = "Subtle, calming tones";
		}

		subtitle = strSubTitle;
	}

	public int getId() {
		return _id;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle(){
		return title;
	}

	public void setSubTitle(String subtitle){
		this.subtitle = subtitle;
	}

	public String getSubTitle(){
		return subtitle;
	}
	
	public int getIcon() {
		// Example: "ALARMS" equals "alarms" ignoring case and yields icoalarm; an unlisted title
		// such as "Misc" falls through every check and returns 0.
		int toReturn = 0;
		
		if (title.compareToIgnoreCase("favorites") == 0) {
			toReturn = R.drawable.icofavorites;
		}
		if (title.compareToIgnoreCase("alarms") == 0) {
			toReturn = R.drawable.icoalarm;
		}
		if (title.compareToIgnoreCase("beeps & blips") == 0) {
			toReturn = R.drawable.icobeeps;
		}
		if (title.compareToIgnoreCase("business rings") == 0) {
			toReturn = R.drawable.icobusiness;
		}
		if (title.compareToIgnoreCase("cell tones") == 0) {
			toReturn = R.drawable.icocellmoto;
		}
		if (title.compareToIgnoreCase("chimes & bells") == 0) {
			toReturn = R.drawable.icochimes;
		}
		if (title.compareToIgnoreCase("notification tones") == 0) {
			toReturn = R.drawable.iconotificationgray;
		}
		if (title.compareToIgnoreCase("tech, scifi & 8bit") == 0) {
			toReturn = R.drawable.icotech;
		}
		if (title.compareToIgnoreCase("telephone rings") == 0) {
			toReturn = R.drawable.icotelephone;
		}
		if (title.compareToIgnoreCase("zen & ambiance") == 0) {
			toReturn = R.drawable.icozen;
		}
		return toReturn;
	}
}
