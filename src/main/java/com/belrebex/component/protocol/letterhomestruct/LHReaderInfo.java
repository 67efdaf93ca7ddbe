/*
 * Holds a reader's uid string and int read status and moves them through a c_2 stream. packData
 * writes a count of 2 and then each field behind a descriptor, unpackData reads and checks them in
 * the same order, and size sums the matching terms.
 */
package com.belrebex.component.protocol.letterhomestruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LHReaderInfo implements d {
	public static ArrayList<String> names() {
		ArrayList<String>name = new ArrayList<String>(2);
		name.add("uid");
		name.add("readStatus");
		
		return name;
	}



	public String getUid(){
		return uid_;
	}

	public void setUid(String uid){
		uid_ = uid;
	}

	protected String uid_;

	public int getReadStatus(){
		return readStatus_;
	}

	public void setReadStatus(int readStatus){
		readStatus_ = readStatus;
	}

	protected int readStatus_;

	public int size(){
		int size = 0 + 1 + 1 + c_2.b(uid_) + 1 + c_2.c(readStatus_);
		return size;
	}

	public void packData(c_2 p){
		byte descriptor;
		p.b((byte)2);// field num

		// end packheader


		////pack uid_
		descriptor = 3;	
		p.b(descriptor);
 	  	p.c(uid_);
 
 		////end pack uid_

 		////pack readStatus_
		descriptor = 2;	
		p.b(descriptor);
		// The int status shares descriptor 2 with the long ids in the other types but goes through
		// p.d, c_2.c and rawp.g rather than p.b, c_2.a and rawp.e.
		p.d(readStatus_);
 
 		////end pack readStatus_

	}

	public void unpackData(c_2 rawp) throws PackException{

		short fieldNum = rawp.c();
		int requiredFieldNum = 2;
		// Fewer than 2 fields fails with code 3, and any extra fields are skipped at the end.
		if(fieldNum < requiredFieldNum){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if(c_2.a(rawp.j().a, (byte)3)){
				uid_ = rawp.i();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)2)){
				readStatus_ = rawp.g();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		for(int i = requiredFieldNum; i < fieldNum; i++){rawp.k();}
	}

	
};
