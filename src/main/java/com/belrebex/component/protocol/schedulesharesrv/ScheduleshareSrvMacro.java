/*
 * Holds a single int constant, DIV_KEY_NUM, fixed at 100.
 */
package com.belrebex.component.protocol.schedulesharesrv;

public class ScheduleshareSrvMacro {
	public static final int DIV_KEY_NUM = 100;
}
