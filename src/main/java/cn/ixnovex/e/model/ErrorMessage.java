/*
 * Holds the msg text of a server reply; Scanner parses scan replies into it and toasts msg.
 */
package cn.ixnovex.e.model;

/**
 * 服务器返回的提示信息
 */
public class ErrorMessage {
	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
