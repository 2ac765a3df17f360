/*
 * One news entry: the title shown in lists and the url of its page.
 */
package cn.ixnovex.e.model;

/**
 * 资讯条目
 */
public class NewsItem {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
