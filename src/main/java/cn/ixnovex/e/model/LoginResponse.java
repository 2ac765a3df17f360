/*
 * sfhm has no setter, so only reflective parsing such as Gson can fill it.
 */
package cn.ixnovex.e.model;

/**
 * 登录返回的用户信息
 */
public class LoginResponse {
	private String sfhm;

	public String getSfhm() {
		return sfhm;
	}
}
