package com.elraro.tv.ca.external.digital;

import java.util.List;

/**
 * Holds Chinese and English versions of the same list. The content lists hold rows of cells, and
 * the text lists hold single strings. Setters keep the given reference, and fields stay null until
 * set.
 */
public class ListViewWidgetValue {
	private List<List<String>> chineseContentList;
	private List<List<String>> englishContentList;
	private List<String> chineseTextList;
	private List<String> englishTextList;
	
	
	/**
	 * @return the chineseContentList
	 */
	public List<List<String>> getChineseContentList() {
		return chineseContentList;
	}
	/**
	 * @param chineseContentList the chineseContentList to set
	 */
	public void setChineseContentList(List<List<String>> chineseContentList) {
		this.chineseContentList = chineseContentList;
	}
	/**
	 * @return the englishContentList
	 */
	public List<List<String>> getEnglishContentList() {
		return englishContentList;
	}
	/**
	 * @param englishContentList the englishContentList to set
	 */
	public void setEnglishContentList(List<List<String>> englishContentList) {
		this.englishContentList = englishContentList;
	}
	/**
	 * @return the chineseTextList
	 */
	public List<String> getChineseTextList() {
		return chineseTextList;
	}
	/**
	 * @param chineseTextList the chineseTextList to set
	 */
	public void setChineseTextList(List<String> chineseTextList) {
		this.chineseTextList = chineseTextList;
	}
	/**
	 * @return the englishTextList
	 */
	public List<String> getEnglishTextList() {
		return englishTextList;
	}
	/**
	 * @param englishTextList the englishTextList to set
	 */
	public void setEnglishTextList(List<String> englishTextList) {
		this.englishTextList = englishTextList;
	}
}
