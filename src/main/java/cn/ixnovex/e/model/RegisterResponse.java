/*
 * Register reply that holds only state, which Gson fills without needing a setter.
 */
package cn.ixnovex.e.model;

/**
 * 注册返回状态，"1"为成功
 */
public class RegisterResponse {
	private String state;

	public String getState() {
		return state;
	}
}
