/*
 * Async uploadPreSuc handler base: __process decodes each reply with __unpackUploadPreSuc into two
 * fresh holders. It then passes the return code, old_down_url and file_code to process.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class UploadPreSucCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		e pout_old_down_url = new e();
		e pout_file_code = new e();		
		process(FileOptCenterClient.__unpackUploadPreSuc(rspNode, pout_old_down_url, pout_file_code), pout_old_down_url.a(), pout_file_code.a());
	}

	protected abstract void process(int retcode, String old_down_url, String file_code);
}
