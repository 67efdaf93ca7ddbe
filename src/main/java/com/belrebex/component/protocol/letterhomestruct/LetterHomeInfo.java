/*
 * Holds a full letter: ids for the letter, paper and stamp, the content, the receiver list, the
 * sender uid, the send time and the status. packData writes a count of 8 and then each field
 * behind a descriptor code, unpackData reads them back in that order and checks each code, and
 * size sums per-field terms in the same order. After letterId, the next four fields use the same
 * layout as AddLetterHomeInfo, and three more follow the list. names lists all eight in packing
 * order.
 */
package com.belrebex.component.protocol.letterhomestruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LetterHomeInfo implements d {
	public static ArrayList<String> names() {
		ArrayList<String>name = new ArrayList<String>(8);
		name.add("letterId");
		name.add("paperId");
		name.add("stampId");
		name.add("content");
		name.add("receivers");
		name.add("sendUid");
		name.add("sendTime");
		name.add("status");
		
		return name;
	}

	public long getLetterId(){
		return letterId_;
	}

	public void setLetterId(long letterId){
		letterId_ = letterId;
	}

	protected long letterId_;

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

	public String getSendUid(){
		return sendUid_;
	}

	public void setSendUid(String sendUid){
		sendUid_ = sendUid;
	}

	protected String sendUid_;

	public long getSendTime(){
		return sendTime_;
	}

	public void setSendTime(long sendTime){
		sendTime_ = sendTime;
	}

	protected long sendTime_;

	public int getStatus(){
		return status_;
	}

	public void setStatus(int status){
		status_ = status;
	}

	protected int status_;

	public int size(){
		// After the leading 1 for the field count, each 1 pairs with one field's descriptor. The 2
		// covers the two descriptors (4 then 3) before the receivers list.
		int size = 0 + 1 + 1 + c_2.a(letterId_) + 1 + c_2.a(paperId_) + 1 + c_2.a(stampId_) + 1 + c_2.b(content_) + 2;
		if(receivers_ == null){
			size += 1;
		}
		else{
			size += c_2.c(receivers_.size());
			for(int i=0; i < receivers_.size(); i++){
				size += c_2.b(receivers_.get(i));
			}
		}
		// Adds the three fields packed after the list. status is an int, so it uses c_2.c where
		// the long sendTime uses c_2.a.
		size += 1 + c_2.b(sendUid_) + 1 + c_2.a(sendTime_) + 1 + c_2.c(status_);
		return size;
	}

	public void packData(c_2 p){
		byte descriptor;
		p.b((byte)8);// field num

		// end packheader


		////pack letterId_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(letterId_);
 			
 		////end pack letterId_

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
		// Code 4 marks a list, and the following 3 is the code of its string items.
		p.b(descriptor);
		// pack 1D 
		descriptor = 3;
		p.b(descriptor);

		// A null list becomes a single zero where a count would go. Otherwise the count goes
		// through p.d and each string through p.c.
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

 		////pack sendUid_
		descriptor = 3;	
		p.b(descriptor);
 	  	p.c(sendUid_);
 
 		////end pack sendUid_

 		////pack sendTime_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(sendTime_);
 			
 		////end pack sendTime_

 		////pack status_
		descriptor = 2;	
		p.b(descriptor);
		p.d(status_);
 
 		////end pack status_

	}

	public void unpackData(c_2 rawp) throws PackException{

		short fieldNum = rawp.c();
		int requiredFieldNum = 8;
		// Fewer than 8 fields fails with code 3. A mismatched descriptor on any field fails with
		// code 5, and the fields before it are already assigned.
		if(fieldNum < requiredFieldNum){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if(c_2.a(rawp.j().a, (byte)2)){
				letterId_ = rawp.e();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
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
			// as it was, which is null on a fresh object.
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

		if(c_2.a(rawp.j().a, (byte)3)){
				sendUid_ = rawp.i();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)2)){
				sendTime_ = rawp.e();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		if(c_2.a(rawp.j().a, (byte)2)){
				status_ = rawp.g();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Skips any fields beyond eight with one rawp.k() call per extra field, so fieldNum 10
		// gives two calls.
		for(int i = requiredFieldNum; i < fieldNum; i++){rawp.k();}
	}

	
};
