package com.lornetec.live800lib.ui.entily;

/**
 * One photo of the photo grid: its file path and whether it is checked.
 */
public class PhotoEntity {
	private String path;
	private boolean isHave;

	public PhotoEntity(String path, boolean isHave) {
		this.path = path;
		this.isHave = isHave;
	}

	public String getPath() {
		return path;
	}

	public boolean getIsHave() {
		return isHave;
	}
}
