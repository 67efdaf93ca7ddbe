/*
 * Abstract class whose __process hands the ResponseNode and two new e objects, url and errMsg, to
 * PhotoAlbumClient.__unpackGetBigPhoto, then passes the int result with url.a() and errMsg.a() to
 * process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetBigPhotoCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		e url = new e();
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackGetBigPhoto(_r, url, errMsg);
		process(_ret, url.a(), errMsg.a());
	}

	protected abstract void process(int respCode, String url, String error);

}
