/*
 * Machine record parsed from JSON. Gson matches field names exactly by default, so the capitalized
 * names must equal the reply's keys. Only far can be set after parsing, and FarComparator sorts by
 * it. Serializable lets the record travel in an Intent.
 */
package cn.ixnovex.e.model;

import java.io.Serializable;

/**
 * 发放机信息
 */
public class MachineInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sn;
	private String location;
	private String LocationX;// 纬度
	private String LocationY;// 经度
	private String Channel1;
	private String Channel2;
	private String Channel3;
	private String Channel4;
	private int far;// 距离(米)

	public String getSn() {
		return sn;
	}

	public String getLocation() {
		return location;
	}

	public String getLocationX() {
		return LocationX;
	}

	public String getLocationY() {
		return LocationY;
	}

	public String getChannel1() {
		return Channel1;
	}

	public String getChannel2() {
		return Channel2;
	}

	public String getChannel3() {
		return Channel3;
	}

	public String getChannel4() {
		return Channel4;
	}

	public int getFar() {
		return far;
	}

	public void setFar(int far) {
		this.far = far;
	}
}
