/*
 * Encodes and decodes a system message made of a type, message bytes, extension bytes, a sender
 * name and an optional numeric id. The id is optional on the wire: when familyId_ is 0 it is left
 * out and the count is 4, otherwise the count is 5 and the id comes last. size() and packData make
 * this choice the same way, so the computed length matches what is written. unpackData accepts
 * either count and skips any fields beyond the fifth.
 */
package com.belrebex.component.protocol.msgstruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

/**
 * 系统消息
 */
public class SysMessage implements d
{
	protected int type_;				// 消息类型
	protected byte[] message_;				// 消息内容
	protected byte[] extdata_;				// 扩展字段
	protected String senderName_;			// 发送者名字
	/**
	 * Zero means absent: a 0 is never written, and a record decoded from only four fields keeps
	 * whatever value this already held.
	 */
	protected long familyId_=0l;				// 金融号

	public static ArrayList<String> names()
	{
		ArrayList<String> list = new ArrayList<String>(5);
		list.add("type");
		list.add("message");
		list.add("extdata");
		list.add("senderName");
		list.add("familyId");
		return list;
	}

	/* getter and setter */
	public int getType() {
		return type_;
	}

	public void setType(int type) {
		this.type_ = type;
	}

	public byte[] getMessage() {
		return message_;
	}

	public void setMessage(byte[] message) {
		this.message_ = message;
	}

	public byte[] getExtdata() {
		return extdata_;
	}

	public void setExtdata(byte[] extdata) {
		this.extdata_ = extdata;
	}

	public String getSenderName() {
		return senderName_;
	}

	public void setSenderName(String senderName) {
		this.senderName_ = senderName;
	}
	
	public long getFamilyId() {
		return familyId_;
	}

	public void setFamilyId(long familyId) {
		this.familyId_ = familyId;
	}

	public int size()
	{
		
		// Base length is the count byte plus one type code per field: 1 + 4 = 5 without the id and
		// 1 + 5 = 6 with it. For example, familyId_ 0 gives 5 plus the four value lengths.
		byte bFamilyid = (familyId_==0) ? (byte)4 : (byte)5 ;
		int nLen = (bFamilyid==(byte)4) ? 5 : 6 ;
		nLen += c_2.c(type_);		// 消息类型
		nLen += c_2.c(message_);		// 消息内容
		nLen += c_2.c(extdata_);		// 扩展字段
		nLen += c_2.b(senderName_);		// 发送者名字
		if ( bFamilyid!=(byte)4 )
			nLen += c_2.a(familyId_);							// 金融号（可选字段）
		return nLen;
	}
	
	public void packData(c_2 packer)
	{
		byte bFamilyid = (familyId_==0) ? (byte)4 : (byte)5 ;
		
		packer.b(bFamilyid);		//field count: 5: 5fields; 4: 4fields
		
		//Field :0: type
		packer.b((byte)2);
		packer.d(type_);
		
		//Field :1: message
		packer.b((byte)8);
		packer.d(message_);
		
		//Field :2: extdata
		packer.b((byte)8);
		packer.d(extdata_);
		
		//Field :3: senderName
		packer.b((byte)3);	
		packer.c(senderName_);
		
		//Field :4: familyId 注：此项为可选字段
		if ( bFamilyid!=(byte)4 )
		{ 
			// The id is written only when it is nonzero, which matches the count byte chosen
			// above.
			packer.b((byte)2);
			packer.b(familyId_);	
		}
	}

	@Override
	public void unpackData(c_2 packer) throws PackException
	{
		byte fieldNum = packer.c();
		
		// Four is the minimum because the id may be missing; anything below that fails with code
		// 3.
		if ( fieldNum < 4 )
		{
            throw new PackException(3, "PACK_LENGTH_ERROR");
		}		
		
		//Field :0: type
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.type_ = packer.g();
		
		//Field :1: message
		if ( !c_2.a(packer.j().a, (byte)8) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.message_ = packer.h();
		
		//Field :2: extdata
		if ( !c_2.a(packer.j().a, (byte)8) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.extdata_ = packer.h();
		
		//Field :3: senderName
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.senderName_ = packer.i();
		
		//Field :4: familyId 注：此项为可选字段
		if( fieldNum >= 5 )
		{
			// A fifth field is taken as the id and must carry type code 2.
			if ( !c_2.a(packer.j().a, (byte)2) )
			{
	            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}				
			this.familyId_ = packer.e();							
		}
		
		//skip futher fields
		for ( int i = 5; i < fieldNum; i++ )
		{
			// Skipping starts at index 5 whether or not the id was present, so a count of 4 or 5
			// skips nothing.
			packer.k();
		}
	}

}
