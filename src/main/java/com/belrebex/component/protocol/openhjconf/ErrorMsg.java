/*
 * Holds an error code and message text and converts them to and from the packer layout: a count of
 * 2, then the int code and the string, each after its type code. The responses for both
 * getConfValue and batchGetConfValue end with this record.
 */
package com.belrebex.component.protocol.openhjconf;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class ErrorMsg implements d
{
	protected int code_;			// 错误码
	protected String msg_;			// 错误消息

	public static ArrayList<String> names()
	{
		ArrayList<String> list = new ArrayList<String>(2);
		list.add("code");
		list.add("msg");
		return list;
	}

	/* getter and setter */
	public int getCode() {
		return code_;
	}

	public void setCode(int code) {
		this.code_ = code;
	}

	public String getMsg() {
		return msg_;
	}

	public void setMsg(String msg) {
		this.msg_ = msg;
	}

	public int size()
	{
		// Base of 3 is the count byte plus two type-code bytes.
		int nLen = 3;
		nLen += c_2.c(code_);		// 错误码
		nLen += c_2.b(msg_);		// 错误消息
			
		return nLen;
	}
	
	public void packData(c_2 packer)
	{
		packer.b((byte)2);
		
		//Field :0: code
		packer.b((byte)2);
		packer.d(code_);
		
		//Field :1: msg
		packer.b((byte)3);
		packer.c(msg_);
		
		
	}

	@Override
	public void unpackData(c_2 packer) throws PackException
	{
		byte fieldNum = packer.c();
		
		if ( fieldNum < 2 )
		{
            throw new PackException(3, "PACK_LENGTH_ERROR");
		}		
		
		//Field :0: code
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.code_ = packer.g();
		
		//Field :1: msg
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.msg_ = packer.i();
		
		//skip futher fields
		for ( int i = 2; i < fieldNum; i++ )
		{
			// Fields after the second are skipped; for example, a count of 4 skips two.
			packer.k();
		}
	}

}
