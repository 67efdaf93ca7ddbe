/*
 * Async readyUpload handler base: __process decodes each reply with __unpackReadyUpload into four
 * fresh holders, then passes the return code and their values to process. Java evaluates the
 * unpack argument first, so the a() reads see the decoded values.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class ReadyUploadCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		com.belrebex.component.aace.d.a_2 pout_is_exists = new com.belrebex.component.aace.d.a_2();
		e pout_old_filekey = new e();
		e pout_old_down_url = new e();
		e pout_upload_info = new e();		
		process(FileOptCenterClient.__unpackReadyUpload(rspNode, pout_is_exists, pout_old_filekey, pout_old_down_url, pout_upload_info), pout_is_exists.a(), pout_old_filekey.a(), pout_old_down_url.a(), pout_upload_info.a());
	}

	protected abstract void process(int retcode, boolean is_exists, String old_filekey, String old_down_url, String upload_info);
}
