/*
 * Describes one promoted tone pack, keyed by its exact display name. The constructor picks the
 * preview audio path under moretones/, the icon, the store link and the subtitle from six fixed
 * names; an unknown name leaves the strings null and the icon 0. The title starts equal to the
 * name, while play-press state and tone length are left for callers to set and read.
 */
package com.obmera.data;

import com.obmera.eightbit.R;

public class MoreTonesItem {

	private String filestring;
	private String filepath;
	private String title;
	private int tonelength;
	private int icon;
	private boolean playpress;
	/**
	 * No code in this class assigns _id, so getId returns 0.
	 */
	private int _id;
	private String marketlink;
	private String subtitle;

	public MoreTonesItem(String strFile) {
		filestring = strFile;

        // Unlike CatsItem, matching here uses compareTo and is case-sensitive: "minimal tones"
        // matches none of the branches. The else-if chain stops at the first match.
        if (strFile.compareTo("8bit Ringtones") == 0) {
			filepath = "moretones/Preview-8Bit.mp3";
			icon = R.drawable.ico8bit;
			marketlink = "https://play.google.com/store/apps/details?id=com.example.telephonerings";
            subtitle = "SciFi, robotic and 8bit tones";
		} else if (strFile.compareTo("Beeptronic Tones") == 0) {
			filepath = "moretones/Preview-Beeptronic.mp3";
			icon = R.drawable.icobeeptronic;
			marketlink = "https://tonemaker.example/beeptronic.html";
            subtitle = "Cool, futuristic beeping tones";
		} else if (strFile.compareTo("Minimal Tones") == 0) {
			filepath = "moretones/Preview-Minimal.mp3";
			icon = R.drawable.icominbeep;
			marketlink = "https://play.google.com/store/apps/details?id=com.example.minimal";
            subtitle = "Professional, polite, discreet";
		} else if (strFile.compareTo("Telephone Rings (FREE)") == 0) {			
			filepath = "moretones/Preview-Telephones.mp3";
			icon = R.drawable.icotelephone;
			marketlink = "https://play.google.com/store/apps/details?id=com.example.telephonerings";
            subtitle = "Classic phone rings";
		} else if (strFile.compareTo("Text Tones") == 0) {
			filepath = "moretones/Preview-TextTones.mp3";
			icon = R.drawable.iconotificationgreen;
			marketlink = "https://play.google.com/store/apps/details?id=com.example.telephonerings";
            subtitle = "Short, sleek tones for texts & alerts";
		} else if (strFile.compareTo("Ringtones Complete") == 0) {
			filepath = "moretones/Preview-Complete.mp3";
			icon = R.drawable.icorcp;
			marketlink = "https://play.google.com/store/apps/details?id=com.example.telephonerings";
            subtitle = "All the tones above and more";
		}
		// Set after the chain, so every input, matched or not, gets a title equal to the name
		// passed in.
		title = strFile;		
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
	
	public boolean getPlayPress(){
		return playpress;
	}
	
	public void setPlayPress(boolean playpress){
		this.playpress = playpress;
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
	 * Tests the title for a leading "RCP " but falls back to filestring, so the two can differ
	 * once either setter is used. Example: title "RCP Minimal" returns "Minimal"; title "Minimal
	 * Tones" returns filestring unchanged.
	 */
	public String getFileNoRCP(){
		String noRCP = filestring;
		
		// The length check keeps substring(0,4) from throwing on titles shorter than four
		// characters.
		if (title.length() >= 4 && title.substring(0,4).compareTo("RCP ") == 0){
			noRCP = title.substring(4);
		}
		
		return noRCP;
	}

	public String getMarketlink() {
		return marketlink;
	}

	public void setMarketlink(String marketlink) {
		this.marketlink = marketlink;
	}

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
