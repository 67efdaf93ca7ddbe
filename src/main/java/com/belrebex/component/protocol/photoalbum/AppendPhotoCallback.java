/*
 * Abstract class whose __process passes the ResponseNode and a new e object to
 * PhotoAlbumClient.__unpackAppendPhoto, then gives its int result and errMsg.a() to the subclass's
 * process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class AppendPhotoCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackAppendPhoto(_r, errMsg);
		process(_ret, errMsg.a());
	}

	protected abstract void process(int respCode, String error);

}
