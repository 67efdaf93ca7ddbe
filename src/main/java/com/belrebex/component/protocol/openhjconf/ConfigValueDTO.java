/*
 * Carries one configuration entry (key, format number, description and value text) and converts it
 * to and from the packer layout used by OpenHjConfClient. packData writes a count of 4, then each
 * field after its type code. size() adds up the same bytes, and unpackData reads them back in that
 * order, checking each type code. The client decodes these records directly from responses, one
 * per element of a batch list, so this field order is part of the response layout.
 */
package com.belrebex.component.protocol.openhjconf;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class ConfigValueDTO implements d
{
	protected String confKey_;			// 配置key
	protected int format_;			// 配置key所对应的格式
	protected String confDesc_;			// 配置描述
	protected String context_;			// 配置所对应的value

	/**
	 * Names are listed in wire order, with index i matching "Field :i:".
	 */
	public static ArrayList<String> names()
	{
		ArrayList<String> list = new ArrayList<String>(4);
		list.add("confKey");
		list.add("format");
		list.add("confDesc");
		list.add("context");
		return list;
	}

	/* getter and setter */
	public String getConfKey() {
		return confKey_;
	}

	public void setConfKey(String confKey) {
		this.confKey_ = confKey;
	}

	public int getFormat() {
		return format_;
	}

	public void setFormat(int format) {
		this.format_ = format;
	}

	public String getConfDesc() {
		return confDesc_;
	}

	public void setConfDesc(String confDesc) {
		this.confDesc_ = confDesc;
	}

	public String getContext() {
		return context_;
	}

	public void setContext(String context) {
		this.context_ = context;
	}

	public int size()
	{
		// Base of 5 is the count byte plus four type-code bytes.
		int nLen = 5;
		nLen += c_2.b(confKey_);		// 配置key
		nLen += c_2.c(format_);		// 配置key所对应的格式
		nLen += c_2.b(confDesc_);		// 配置描述
		nLen += c_2.b(context_);		// 配置所对应的value
			
		return nLen;
	}
	
	public void packData(c_2 packer)
	{
		packer.b((byte)4);
		
		//Field :0: confKey
		packer.b((byte)3);
		packer.c(confKey_);
		
		//Field :1: format
		packer.b((byte)2);
		packer.d(format_);
		
		//Field :2: confDesc
		packer.b((byte)3);
		packer.c(confDesc_);
		
		//Field :3: context
		packer.b((byte)3);
		packer.c(context_);
		
		
	}

	@Override
	public void unpackData(c_2 packer) throws PackException
	{
		byte fieldNum = packer.c();
		
		// A count below 4 cannot fill the record and fails with code 3; larger counts are
		// accepted.
		if ( fieldNum < 4 )
		{
            throw new PackException(3, "PACK_LENGTH_ERROR");
		}		
		
		//Field :0: confKey
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.confKey_ = packer.i();
		
		//Field :1: format
		if ( !c_2.a(packer.j().a, (byte)2) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.format_ = packer.g();
		
		//Field :2: confDesc
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.confDesc_ = packer.i();
		
		//Field :3: context
		if ( !c_2.a(packer.j().a, (byte)3) )
		{
            throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}		
		this.context_ = packer.i();
		
		//skip futher fields
		for ( int i = 4; i < fieldNum; i++ )
		{
			// Fields beyond the fourth are skipped so that the next element of a batch list starts
			// at the right place.
			packer.k();
		}
	}

}
