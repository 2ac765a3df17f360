/*
 * Order record parsed from JSON with capitalized keys; it is Serializable so UserActivity can pass
 * it to OrderDetails in an Intent.
 */
package cn.ixnovex.e.model;

import java.io.Serializable;

/**
 * 物流订单
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Logistics;// 物流公司
	private String No;// 订单号
	private String Cdate;// 日期

	public String getLogistics() {
		return Logistics;
	}

	public String getNo() {
		return No;
	}

	public String getCdate() {
		return Cdate;
	}
}
