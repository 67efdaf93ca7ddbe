/*
 * Mobile and name pair, written and read as a record of two strings each tagged 3, used as the
 * member list of openVirtual. size() must match what packData writes, because __packOpenVirtual
 * sizes its buffer from it.
 */
package com.belrebex.component.protocol.virtualcenter;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class NewVirtualMember implements d
{

	protected String mobile_;

	protected String name_;

	public static ArrayList<String> names()
	{
		ArrayList<String> __response = new ArrayList<String>(2);
		__response.add("mobile");
		__response.add("name");
		return __response;
	}

	public String getMobile()
	{
		return mobile_;
	}

	public void setMobile(String mobile)
	{
		mobile_ = mobile;
	}

	public String getName()
	{
		return name_;
	}

	public void setName(String name)
	{
		name_ = name;
	}

	public int size()
	{
		int __l1 = 0;
		// 3 is the count byte plus one tag byte for each of the two fields.
		__l1 += 3;
		__l1 += c_2.b(mobile_);
		__l1 += c_2.b(name_);
		return __l1;
	}

	public void packData(c_2 packer)
	{
		packer.b((byte)2);

		packer.b((byte)3);
		packer.c(mobile_);

		packer.b((byte)3);
		packer.c(name_);
	}

	@Override
	public void unpackData(c_2 unpacker) throws PackException
	{
		int numfields = unpacker.c();
		if(numfields < 2)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// tagidx equals the number of known fields. With numfields 4, the loop below calls k()
		// twice to pass over the two unknown fields, so records with extra fields still decode.
		int tagidx = 2;
		if(!c_2.a(unpacker.j().a,(byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		mobile_ = unpacker.i();

		if(!c_2.a(unpacker.j().a,(byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		name_ = unpacker.i();

		// skip fields beyond the known ones
		for (int i_ = tagidx; i_ < numfields; ++i_)
		{
			unpacker.k();
		}
	}
}
