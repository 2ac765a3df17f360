/*
 * Reply wrapper whose list of machines sits under the key d.
 */
package cn.ixnovex.e.model;

import java.util.List;

/**
 * 附近发放机列表
 */
public class Machines {
	private List<MachineInfo> d;

	public List<MachineInfo> getD() {
		return d;
	}
}
