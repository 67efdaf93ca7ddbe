/*
 * Holds one offline message record (id, sender id, type, send time and raw message bytes) and
 * converts it to and from the packer's count-prefixed layout. packData hands the packer a field
 * count of 5, then each field's value after its type code, and unpackData reads them back in the
 * same fixed order, checking every type code. size() adds one byte for the count and one per type
 * code to each value's length. Field order and type codes form the wire layout, so size, packData
 * and unpackData must change together.
 */
package com.belrebex.component.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * 离线消息读取记录
 */
public class OfflineMsgRecord implements d
{
	protected long msgId_;			// 消息ID
	protected String fromId_;				// 发送者ID
	protected int msgType_;			// 消息类型
	protected long sendTime_;			// 发送时间
	protected byte[] message_;				// 消息内容
	
	/**
	 * Names are listed in wire order, so index i matches the "Field :i:" steps in packData and
	 * unpackData.
	 */
	public static ArrayList<String> names()
	{
		ArrayList<String> list = new ArrayList<String>(5);
		list.add("msgId");
		list.add("fromId");
		list.add("msgType");
		list.add("sendTime");
		list.add("message");
		return list;
	}

	/* getter and setter */
	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId) {
		this.msgId_ = msgId;
	}

	public String getFromId() {
		return fromId_;
	}

	public void setFromId(String fromId) {
		this.fromId_ = fromId;
	}

	public int getMsgType() {
		return msgType_;
	}

	public void setMsgType(int msgType) {
		this.msgType_ = msgType;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long sendTime) {
		this.sendTime_ = sendTime;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] message) {
		this.message_ = message;
	}

	public int size()
	{
		// Base of 6 is the count byte plus one type-code byte for each of the five fields (1 + 5).
		int nLen = 6;
		nLen += c_2.a(msgId_);		// 消息ID
		nLen += c_2.b(fromId_);		// 发送者ID
		nLen += c_2.c(msgType_);		// 消息类型
		nLen += c_2.a(sendTime_);		// 发送时间
		nLen += c_2.c(message_);		// 消息内容
			
		return nLen;
	}
	
	public void packData(c_2 packer)
	{
		// Field count goes first; unpackData rejects any count below 5.
		packer.b((byte)5);
		
		//Field :0: msgId
		packer.b((byte)2);
		packer.b(msgId_);
		
		//Field :1: fromId
		packer.b((byte)3);
		packer.c(fromId_);
		
		//Field :2: msgType
		packer.b((byte)2);
		packer.d(msgType_);
		
		//Field :3: sendTime
		packer.b((byte)2);
		packer.b(sendTime_);
		
		//Field :4: message
		packer.b((byte)8);
		packer.d(message_);
		
		
	}

	@Override
	public void unpackData(c_2 packer) throws PackException
	{
		byte fieldNum = packer.c();
		
		// Fewer than five fields cannot fill this record, so the stream is rejected with code 3
		// before any field is read.
		if ( fieldNum < 5 )
		{
            throw new PackException(3, "PACK_LENGTH_ERROR");
		}		
		
		//Field :0: msgId
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            // Each field must carry the type code packData wrote for it (2 here); a mismatch
            // aborts with code 5 and leaves the later fields unread.
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.msgId_ = packer.e();
		
		//Field :1: fromId
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.fromId_ = packer.i();
		
		//Field :2: msgType
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.msgType_ = packer.g();
		
		//Field :3: sendTime
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.sendTime_ = packer.e();
		
		//Field :4: message
		if ( !c_2.a(packer.j().a, (byte)8) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.message_ = packer.h();
		
		//skip futher fields
		for ( int i = 5; i < fieldNum; i++ )
		{
			// Fields past the fifth come from a longer layout and are skipped, so the packer ends
			// up after this whole record; a count of 7 skips two.
			packer.k();
		}
	}

}
