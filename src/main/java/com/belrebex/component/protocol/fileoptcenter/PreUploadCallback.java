/*
 * Async preUpload handler base: each reply gets a new list for __unpackPreUpload to fill. process
 * then receives the return code and that list, which after a decode failure keeps only the entries
 * read before it.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;

import java.util.ArrayList;

public abstract class PreUploadCallback implements a_2 {

	public void __process(ResponseNode rspNode) {
		ArrayList<FilePreUploadInfo> pout_vFilePreUploadInfo = new ArrayList<FilePreUploadInfo>();		
		process(FileOptCenterClient.__unpackPreUpload(rspNode, pout_vFilePreUploadInfo), pout_vFilePreUploadInfo);
	}

	protected abstract void process(int retcode, ArrayList<FilePreUploadInfo> vFilePreUploadInfo);
}
