/*
 * Plain holder for one contraceptive item: image, count, name, validity, spec and an int type. img
 * can be set but has no getter, so nothing in this class reads it back.
 */
package cn.ixnovex.e.model;

/**
 * 药具
 */
public class Contraceptive {
	private String img;
	private int num;
	private String name;
	private String validity;
	private String spec;
	private int type;

	public void setImg(String img) {
		this.img = img;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
