/*
 * Region tree node read from JSON; sub lists the next level down.
 */
package cn.ixnovex.e.model;

import java.util.List;

/**
 * 省、市、区
 */
public class MyRegion {
	private String name;
	private List<MyRegion> sub;// 下一级

	public String getName() {
		return name;
	}

	public List<MyRegion> getSub() {
		return sub;
	}
}
