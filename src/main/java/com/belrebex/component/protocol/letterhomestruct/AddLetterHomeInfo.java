/*
 * Holds the fields for adding a letter: paper and stamp ids, content text and a list of receiver
 * strings. packData writes a field count of 4 and then each field behind a descriptor code.
 * unpackData reads the fields back in the same order and checks each code, and size sums a group
 * of terms per field in that same order. names gives the field names in that order too, so all
 * four must change together when a field is added or moved.
 */
package com.belrebex.component.protocol.letterhomestruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class AddLetterHomeInfo implements d {
	public static ArrayList<String> names() {
		ArrayList<String>name = new ArrayList<String>(4);
		name.add("paperId");
		name.add("stampId");
		name.add("content");
		name.add("receivers");
		
		return name;
	}

	public long getPaperId(){
		return paperId_;
	}

	public void setPaperId(long paperId){
		paperId_ = paperId;
	}

	protected long paperId_;

	public long getStampId(){
		return stampId_;
	}

	public void setStampId(long stampId){
		stampId_ = stampId;
	}

	protected long stampId_;

	public String getContent(){
		return content_;
	}

	public void setContent(String content){
		content_ = content;
	}

	protected String content_;

	public ArrayList<String> getReceivers(){
		return receivers_;
	}

	public void setReceivers(ArrayList<String> receivers){
		receivers_ = receivers;
	}

	protected ArrayList<String> receivers_;

	public int size(){
		// The first 1 matches the field count and each later 1 matches one field's descriptor. The
		// 2 matches the pair of descriptors (4 then 3) written ahead of the receivers list.
		int size = 0 + 1 + 1 + c_2.a(paperId_) + 1 + c_2.a(stampId_) + 1 + c_2.b(content_) + 2;
		if(receivers_ == null){
			size += 1;
		}
		else{
			size += c_2.c(receivers_.size());
			for(int i=0; i < receivers_.size(); i++){
				size += c_2.b(receivers_.get(i));
			}
		}
		return size;
	}

	public void packData(c_2 p){
		byte descriptor;
		p.b((byte)4);// field num

		// end packheader


		////pack paperId_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(paperId_);
 			
 		////end pack paperId_

 		////pack stampId_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(stampId_);
 			
 		////end pack stampId_

 		////pack content_
		descriptor = 3;	
		p.b(descriptor);
 	  	p.c(content_);
 
 		////end pack content_

 		////pack receivers_
		descriptor = 4;	
		p.b(descriptor);
		// pack 1D 
		descriptor = 3;
		p.b(descriptor);

		// A null list is written as one zero in place of the count and items, which size counts as
		// 1.
		if(receivers_ == null){
			p.b((byte)0);		
		}
		else{
			p.d(receivers_.size());
			for(int i=0;i<receivers_.size(); i++){
				p.c(receivers_.get(i));
			}
		}
 		////end pack receivers_

	}

	public void unpackData(c_2 rawp) throws PackException{

		short fieldNum = rawp.c();
		int requiredFieldNum = 4;
		if(fieldNum < requiredFieldNum){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if(c_2.a(rawp.j().a, (byte)2)){
				paperId_ = rawp.e();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)2)){
				stampId_ = rawp.e();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)3)){
				content_ = rawp.i();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		int arraysize;
		if(c_2.a(rawp.j().a, (byte)4)){
			arraysize = rawp.g();
			// Counts above 10485760 or below zero fail with code 3. A count of 0 leaves receivers_
			// as it was, so a fresh object keeps null.
			if(arraysize > 10485760 || arraysize < 0){
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			else if(arraysize > 0){
				receivers_ = new ArrayList<String>(arraysize);
			}

			for(int i = 0; i< arraysize; i++){
				String itemreceivers_;
				itemreceivers_ = rawp.i();
				receivers_.add(itemreceivers_);
			}
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Skips fields beyond the four known ones, with one rawp.k() call each; fieldNum 6 gives
		// two calls.
		for(int i = requiredFieldNum; i < fieldNum; i++){rawp.k();}
	}

	
};
