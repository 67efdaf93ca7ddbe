/*
 * Holds one row of a letter list: the letter and stamp ids, sender uid, send time, status and read
 * status, with no content or receivers. packData writes a count of 6 and then each field behind a
 * descriptor, unpackData reads and checks them in the same order, and size sums the matching
 * terms. names gives the same order.
 */
package com.belrebex.component.protocol.letterhomestruct;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class LetterHomeList implements d {
	public static ArrayList<String> names() {
		ArrayList<String>name = new ArrayList<String>(6);
		name.add("letterId");
		name.add("stampId");
		name.add("sendUid");
		name.add("sendTime");
		name.add("status");
		name.add("readStatus");
		
		return name;
	}



	public long getLetterId(){
		return letterId_;
	}

	public void setLetterId(long letterId){
		letterId_ = letterId;
	}

	protected long letterId_;

	public long getStampId(){
		return stampId_;
	}

	public void setStampId(long stampId){
		stampId_ = stampId;
	}

	protected long stampId_;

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

	public int getReadStatus(){
		return readStatus_;
	}

	public void setReadStatus(int readStatus){
		readStatus_ = readStatus;
	}

	protected int readStatus_;

	public int size(){
		// One leading 1 matches the field count and one 1 sits beside each field for its
		// descriptor. The two int fields use c_2.c while the long ones use c_2.a.
		int size = 0 + 1 + 1 + c_2.a(letterId_) + 1 + c_2.a(stampId_) + 1 + c_2.b(sendUid_) + 1 + c_2.a(sendTime_) + 1 + c_2.c(status_) + 1 + c_2.c(readStatus_);
		return size;
	}

	public void packData(c_2 p){
		byte descriptor;
		p.b((byte)6);// field num

		// end packheader


		////pack letterId_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(letterId_);
 			
 		////end pack letterId_

 		////pack stampId_
		descriptor = 2;	
		p.b(descriptor);
 		p.b(stampId_);
 			
 		////end pack stampId_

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
		// Both int fields reuse descriptor 2, the same as the longs, and go through p.d rather
		// than p.b.
		p.d(status_);
 
 		////end pack status_

 		////pack readStatus_
		descriptor = 2;	
		p.b(descriptor);
		p.d(readStatus_);
 
 		////end pack readStatus_

	}

	public void unpackData(c_2 rawp) throws PackException{

		short fieldNum = rawp.c();
		int requiredFieldNum = 6;
		// Fewer than 6 fields fails with code 3. A sender with more fields still parses, and the
		// extras are skipped at the end.
		if(fieldNum < requiredFieldNum){
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Descriptors must come in the order 2, 2, 3, 2, 2, 2. The first mismatch fails with code
		// 5 and leaves the earlier fields assigned.
		if(c_2.a(rawp.j().a, (byte)2)){
				letterId_ = rawp.e();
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

		if(c_2.a(rawp.j().a, (byte)2)){
				readStatus_ = rawp.g();
		}
		else{
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Makes one rawp.k() call per field past the sixth, so fieldNum 7 gives one call.
		for(int i = requiredFieldNum; i < fieldNum; i++){rawp.k();}
	}

	
};
