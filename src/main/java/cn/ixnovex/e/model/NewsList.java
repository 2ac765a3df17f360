/*
 * News reply wrapper whose entries sit under the key rows.
 */
package cn.ixnovex.e.model;

import java.util.List;

/**
 * 资讯列表
 */
public class NewsList {
	private List<NewsItem> rows;

	public List<NewsItem> getRows() {
		return rows;
	}
}
