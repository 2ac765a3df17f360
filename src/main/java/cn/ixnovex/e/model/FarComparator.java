/*
 * Sorts MachineInfo by far in ascending order, nearest first; Integer.compare cannot overflow the
 * way subtraction can.
 */
package cn.ixnovex.e.model;

import java.util.Comparator;

/**
 * 按距离由近及远排序
 */
public class FarComparator implements Comparator<MachineInfo> {
	@Override
	public int compare(MachineInfo lhs, MachineInfo rhs) {
		return Integer.compare(lhs.getFar(), rhs.getFar());
	}
}
