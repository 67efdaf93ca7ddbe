/*
 * Holds a stamp entry (numeric id, name and url) with the same field order and descriptors as
 * LetterHomePaper. packData writes a count of 3, then the id under code 2 and the two strings
 * under code 3, and unpackData reads them back in that order while checking each code.
 */
package com.belrebex.component.protocol.letterhomestruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LetterHomeStamp implements d {
	public static ArrayList<String> names() {
		ArrayList<String>name = new ArrayList<String>(3);
		name.add("id");
		name.add("name");
		name.add("url");
		
		return name;
	}



	public long getId(){
		return id_;
	}

	public void setId(long id){
		id_ = id;
	}

	protected long id_;

	public String getName(){
		return name_;
	}

	public void setName(String name){
		name_ = name;
	}

	protected String name_;

	public String getUrl(){
		return url_;
	}

	public void setUrl(String url){
		url_ = url;
	}

	protected String url_;

	public int size(){
		// The sum follows packData's order: 1 for the field count, then a 1 and a value term for
		// each field.
		int size = 0 + 1 + 1 + c_2.a(id_) + 1 + c_2.b(name_) + 1 + c_2.b(url_);
		return size;
	}

	public void packData(c_2 p){
		byte descriptor;
		p.b((byte)3);// field num

		// end packheader


		////pack id_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(id_);
 			
 		////end pack id_

 		////pack name_
		descriptor = 3;	
		p.b(descriptor);
 	  	p.c(name_);
 
 		////end pack name_

 		////pack url_
		descriptor = 3;	
		p.b(descriptor);
 	  	p.c(url_);
 
 		////end pack url_

	}

	public void unpackData(c_2 rawp) throws PackException{

		short fieldNum = rawp.c();
		int requiredFieldNum = 3;
		// A count under 3 fails with code 3. A descriptor mismatch fails with code 5 after the
		// earlier fields are set, and extra fields are passed over by rawp.k().
		if(fieldNum < requiredFieldNum){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if(c_2.a(rawp.j().a, (byte)2)){
				id_ = rawp.e();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)3)){
				name_ = rawp.i();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)3)){
				url_ = rawp.i();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		for(int i = requiredFieldNum; i < fieldNum; i++){rawp.k();}
	}

	
};
