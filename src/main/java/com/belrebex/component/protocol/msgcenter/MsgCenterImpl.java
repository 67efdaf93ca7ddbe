/*
 * Concrete MsgCenterInterface whose notifyMsg returns at once, ignoring every decoded argument.
 */
package com.belrebex.component.protocol.msgcenter;

public class MsgCenterImpl extends MsgCenterInterface {
	public void notifyMsg(String appname, int reqtype, byte[] data, long msgid, long timestamp) {
		return;
	}
}
