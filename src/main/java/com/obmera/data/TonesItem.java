package com.obmera.data;

import android.util.Log;

import com.obmera.eightbit.R;

public class TonesItem {
	
	private String filestring;
	private String dirpath;
	/**
	 * category can be changed by setCategory, while dirpath keeps the constructor's value and has
	 * no accessor.
	 */
	private String category;
	private String filepath;
	/**
	 * Same file name under a noloop subfolder of the category directory.
	 */
	private String filepathNOLOOP;
	private String title;
	private int tonelength;
	private int icon;
	private boolean playpress;
	private int _id;
	private boolean favorite;
	
	
	/**
	 * strFile must end in a four-character extension such as ".ogg"; a name shorter than four
	 * characters makes the substring below throw.
	 */
	public TonesItem(String strFile, boolean blnFavorite, String strCategory, String[] arrTitle, String[] arrIcon) {
		category = strCategory;
		favorite = blnFavorite;		
		filestring = strFile;
		dirpath = strCategory;
		// Both paths are built once here, so a later setCategory or setFileString does not update
		// them.
		filepath = "tones/" + strCategory + "/" + filestring;
		filepathNOLOOP = "tones/" + strCategory + "/noloop/" + filestring;
	
		// Example: "XXX Get more tones.ogg" becomes "XXX Get more tones" here, then "Get more
		// tones" after the prefix strip below.
		title = strFile.substring(0, (strFile.length() - 4));
		// Only titles longer than four characters lose their first four, and "Silent Mode" is kept
		// whole; a file "Ring.ogg" keeps the title "Ring".
		if (title.length() > 4 && title.compareTo("Silent Mode") != 0) {
			title = title.substring(4);
		}
        icon = getIconInt(strFile, arrTitle, arrIcon);
    }

    public int getId() {
		return _id;
	}
	
	public void setFileString(String filestring){
		this.filestring = filestring;
	}

	public String getFileString(){
		return filestring;
	}
	
	public void setCategory(String cat){
		category = cat;
	}
	
	public boolean getPlayPress(){
		return playpress;
	}
	
	public void setPlayPress(boolean playpress){
		this.playpress = playpress;
	}
	
	public String getCategory() {
		return category;
	}
	
	public void setIcon(int icon){
		this.icon = icon;
	}
	
	public int getIcon(){
		return icon;
	}
	
	public void setFilePath(String filepath){
		this.filepath = filepath;
	}
	
	public String getFilePath(){
		return filepath;
	}

	public void setFilePathNoLoop(String filepathNOLOOP) {
		this.filepathNOLOOP = filepathNOLOOP;
	}

	public String getFilePathNoLoop() {
		return filepathNOLOOP;
	}
	
	public void setToneLength(int tonelength){
		this.tonelength = tonelength;
	}
	
	public int getToneLength(){
		return tonelength;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
	/**
	 * The check runs on the title, which has already lost its first four characters in the
	 * constructor. Example: file "XXX RCP Bell.ogg" has title "RCP Bell", so this returns "Bell";
	 * otherwise it returns the full file name with extension.
	 */
	public String getFileNoRCP(){
		String noRCP = filestring;
		
		if (title.length() >= 4 && title.substring(0,4).compareTo("RCP ") == 0){
			noRCP = title.substring(4);
		}
		
		return noRCP;
	}

	public void setFavorite(boolean isFav){
		this.favorite = isFav;
	}

	public boolean getFavorite() {
		return favorite;
	}
	
	// Looks up the drawable for the file by matching its name (without extension) against arrTitle;
	// the last match wins.
	private int getIconInt(String filename, String[] arrTitle, String[] arrIcon) {
		String imgLoc;	
		int toReturn = 0;

		// The loop never breaks, so every entry is checked and a later match overwrites an earlier
		// one.
		for (int x = 0; x < arrTitle.length; x++) {
			// This test depends only on filename, yet it sits inside the loop, so it takes effect
			// only when arrTitle is non-empty; an empty array returns 0 for every file.
			if (filename.compareToIgnoreCase("XXX Get more tones.ogg") == 0){
				toReturn = R.drawable.icogetmore;
			} else if (arrTitle[x].compareTo(filename.substring(0, filename.length() - 4)) == 0) {
				// arrIcon is read at arrTitle's index, so it must be at least as long as arrTitle
				// and in the same order, or this throws.
				imgLoc = arrIcon[x];
				// Each known icon file name maps to the drawable with the same base name. A name
				// not in this list leaves toReturn as it was, which may be a value set by an
				// earlier matching entry.
				if (imgLoc.compareTo("ico8bit.png") == 0){
					toReturn = R.drawable.ico8bit;
				}
				if (imgLoc.compareTo("ico8bit2.png") == 0){
					toReturn = R.drawable.ico8bit2;
				}
				if (imgLoc.compareTo("icoalarm.png") == 0){
					toReturn = R.drawable.icoalarm;
				}
				if (imgLoc.compareTo("icobeep.png") == 0){
					toReturn = R.drawable.icobeep;
				}
				if (imgLoc.compareTo("icobeep2.png") == 0){
					toReturn = R.drawable.icobeep2;
				}
				if (imgLoc.compareTo("icobeeps.png") == 0){
					toReturn = R.drawable.icobeeps;
				}
				if (imgLoc.compareTo("icobusiness.png") == 0){
					toReturn = R.drawable.icobusiness;
				}
				if (imgLoc.compareTo("icocamo.png") == 0){
					toReturn = R.drawable.icocamo;
				}
				if (imgLoc.compareTo("icocellmoto.png") == 0){
					toReturn = R.drawable.icocellmoto;
				}
				if (imgLoc.compareTo("icocellnokia.png") == 0){
					toReturn = R.drawable.icocellnokia;
				}
				if (imgLoc.compareTo("icocellsamsung.png") == 0){
					toReturn = R.drawable.icocellsamsung;
				}
				if (imgLoc.compareTo("icochime.png") == 0){
					toReturn = R.drawable.icochime;
				}
				if (imgLoc.compareTo("icochimegray.png") == 0){
					toReturn = R.drawable.icochimegray;
				}
				if (imgLoc.compareTo("icochimes.png") == 0){
					toReturn = R.drawable.icochimes;
				}
				if (imgLoc.compareTo("icomerlin.png") == 0){
					toReturn = R.drawable.icomerlin;
				}
				if (imgLoc.compareTo("icorobot.png") == 0){
					toReturn = R.drawable.icorobot;
				}
				if (imgLoc.compareTo("icosilent.png") == 0){
					toReturn = R.drawable.icosilent;
				}
				if (imgLoc.compareTo("icospacescifitech.png") == 0){
					toReturn = R.drawable.icospacescifitech;
				}
				if (imgLoc.compareTo("icosystem.png") == 0){
					toReturn = R.drawable.icosystem;
				}
				if (imgLoc.compareTo("icotech.png") == 0){
					toReturn = R.drawable.icotech;
				}
				if (imgLoc.compareTo("icotelephone.png") == 0){
					toReturn = R.drawable.icotelephone;
				}
				if (imgLoc.compareTo("icotextblue.png") == 0){
					toReturn = R.drawable.icotextblue;
				}
				if (imgLoc.compareTo("icotextgray.png") == 0){
					toReturn = R.drawable.icotextgray;
				}
				if (imgLoc.compareTo("icotextgreen.png") == 0){
					toReturn = R.drawable.icotextgreen;
				}
				if (imgLoc.compareTo("icotextred.png") == 0){
					toReturn = R.drawable.icotextred;
				}
				if (imgLoc.compareTo("icovintage.png") == 0){
					toReturn = R.drawable.icovintage;
				}
				if (imgLoc.compareTo("icozen.png") == 0){
					toReturn = R.drawable.icozen;
				}				
				if (imgLoc.compareTo("icoblue.png") == 0){
					toReturn = R.drawable.icoblue;
				}
				if (imgLoc.compareTo("icoblueecho.png") == 0){
					toReturn = R.drawable.icoblueecho;
				}
				if (imgLoc.compareTo("icobluegreen.png") == 0){
					toReturn = R.drawable.icobluegreen;
				}
				if (imgLoc.compareTo("icobluegreenecho.png") == 0){
					toReturn = R.drawable.icobluegreenecho;
				}
				if (imgLoc.compareTo("icogreen.png") == 0){
					toReturn = R.drawable.icogreen;
				}
				if (imgLoc.compareTo("icogreenblueecho.png") == 0){
					toReturn = R.drawable.icogreenblueecho;
				}
				if (imgLoc.compareTo("icored.png") == 0){
					toReturn = R.drawable.icored;
				}
				if (imgLoc.compareTo("icoredblue.png") == 0){
					toReturn = R.drawable.icoredblue;
				}
				if (imgLoc.compareTo("icoredblueecho1.png") == 0){
					toReturn = R.drawable.icoredblueecho1;
				}
				if (imgLoc.compareTo("icoredblueecho2.png") == 0){
					toReturn = R.drawable.icoredblueecho2;
				}
				if (imgLoc.compareTo("icoredbluegreen.png") == 0){
					toReturn = R.drawable.icoredbluegreen;
				}
				if (imgLoc.compareTo("icoredbluegreenecho.png") == 0){
					toReturn = R.drawable.icoredbluegreenecho;
				}
				if (imgLoc.compareTo("icoredgreen.png") == 0){
					toReturn = R.drawable.icoredgreen;
				}
				if (imgLoc.compareTo("icoredgreenecho.png") == 0){
					toReturn = R.drawable.icoredgreenecho;
				}
				if (imgLoc.compareTo("icooffice.png") == 0){
					toReturn = R.drawable.icooffice;
				}
				if (imgLoc.compareTo("icominbeep.png") == 0){
					toReturn = R.drawable.icominbeep;
				}
				if (imgLoc.compareTo("icominbell.png") == 0){
					toReturn = R.drawable.icominbell;
				}
				if (imgLoc.compareTo("icomincall.png") == 0){
					toReturn = R.drawable.icomincall;
				}
				if (imgLoc.compareTo("icominchime.png") == 0){
					toReturn = R.drawable.icominchime;
				}
				if (imgLoc.compareTo("icominmeeting.png") == 0){
					toReturn = R.drawable.icominmeeting;
				}
				if (imgLoc.compareTo("icoericofon.png") == 0){
					toReturn = R.drawable.icoericofon;
				}
				if (imgLoc.compareTo("icocandlestick.png") == 0){
					toReturn = R.drawable.icocandlestick;
				}
				if (imgLoc.compareTo("icomodel500.png") == 0){
					toReturn = R.drawable.icomodel500;
				}
				if (imgLoc.compareTo("icoprincess.png") == 0){
					toReturn = R.drawable.icoprincess;
				}
				if (imgLoc.compareTo("icosound.png") == 0){
					toReturn = R.drawable.icosound;
				}
				if (imgLoc.compareTo("icobutton.png") == 0){
					toReturn = R.drawable.icobutton;
				}
				if (imgLoc.compareTo("icocabinet.png") == 0){
					toReturn = R.drawable.icocabinet;
				}
				if (imgLoc.compareTo("icocamera.png") == 0){
					toReturn = R.drawable.icocamera;
				}
				if (imgLoc.compareTo("icocoins.png") == 0){
					toReturn = R.drawable.icocoins;
				}
				if (imgLoc.compareTo("icocough.png") == 0){
					toReturn = R.drawable.icocough;
				}
				if (imgLoc.compareTo("icodoorclosed.png") == 0){
					toReturn = R.drawable.icodoorclosed;
				}
				if (imgLoc.compareTo("icodrawer.png") == 0){
					toReturn = R.drawable.icodrawer;
				}
				if (imgLoc.compareTo("icofax.png") == 0){
					toReturn = R.drawable.icofax;
				}
				if (imgLoc.compareTo("icokeyboard1.png") == 0){
					toReturn = R.drawable.icokeyboard1;
				}
				if (imgLoc.compareTo("icokeyboard2.png") == 0){
					toReturn = R.drawable.icokeyboard2;
				}
				if (imgLoc.compareTo("icokeys.png") == 0){
					toReturn = R.drawable.icokeys;
				}
				if (imgLoc.compareTo("icomicrowave.png") == 0){
					toReturn = R.drawable.icomicrowave;
				}
				if (imgLoc.compareTo("icomouse1.png") == 0){
					toReturn = R.drawable.icomouse1;
				}
				if (imgLoc.compareTo("icomouse2.png") == 0){
					toReturn = R.drawable.icomouse2;
				}
				if (imgLoc.compareTo("icopaper.png") == 0){
					toReturn = R.drawable.icopaper;
				}
				if (imgLoc.compareTo("icopen.png") == 0){
					toReturn = R.drawable.icopen;
				}
				if (imgLoc.compareTo("icopencil.png") == 0){
					toReturn = R.drawable.icopencil;
				}
				if (imgLoc.compareTo("icopencilmech.png") == 0){
					toReturn = R.drawable.icopencilmech;
				}
				if (imgLoc.compareTo("icoprinter.png") == 0){
					toReturn = R.drawable.icoprinter;
				}
				if (imgLoc.compareTo("icoscanner.png") == 0){
					toReturn = R.drawable.icoscanner;
				}
				if (imgLoc.compareTo("icosneeze.png") == 0){
					toReturn = R.drawable.icosneeze;
				}
				if (imgLoc.compareTo("icostapler.png") == 0){
					toReturn = R.drawable.icostapler;
				}
				if (imgLoc.compareTo("icowater.png") == 0){
					toReturn = R.drawable.icowater;
				}
				// Logs under the tag "missed" only while toReturn is still 0, so an unknown icon
				// name that follows an earlier successful match is not logged.
				if (toReturn == 0){Log.d("missed", arrTitle[x]);}				
			}
		}
		// Returns 0 when no arrTitle entry equals the file's base name and the file is not the
		// special get-more entry.
		return toReturn;
	}
}
