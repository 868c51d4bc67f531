package com.lornetec.live800lib.ui.entily;

/**
 * One rating option of the evaluation list: the text shown, the value sent, and whether it is the
 * selected one.
 */
public class EvaluateEntily {
	private String content;
	private String value;
	private boolean isclick;

	public EvaluateEntily(String content, String value, boolean isclick) {
		this.content = content;
		this.value = value;
		this.isclick = isclick;
	}

	public String getContent() {
		return content;
	}

	public String getValue() {
		return value;
	}

	public boolean isIsclick() {
		return isclick;
	}

	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
}
