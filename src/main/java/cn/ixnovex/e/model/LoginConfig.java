/*
 * Holds the four login values that ActivitySupport reads from and writes to preferences. Its ID is
 * what the screens send as the idcard value in requests.
 */
package cn.ixnovex.e.model;

/**
 * 登录配置信息
 */
public class LoginConfig {
	private String username;
	private String password;
	private boolean isRemember;
	private String ID;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemember() {
		return isRemember;
	}

	public void setIsRemember(boolean isRemember) {
		this.isRemember = isRemember;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
