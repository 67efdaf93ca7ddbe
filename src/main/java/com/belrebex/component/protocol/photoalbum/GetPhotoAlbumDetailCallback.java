/*
 * Abstract class whose __process hands the ResponseNode, a new PhotoAlbumDetail and a new e object
 * to PhotoAlbumClient.__unpackGetPhotoAlbumDetail, then passes the int result, that same detail
 * object and errMsg.a() to the subclass's process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetPhotoAlbumDetailCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		PhotoAlbumDetail paDetail = new PhotoAlbumDetail();
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackGetPhotoAlbumDetail(_r, paDetail,
				errMsg);
		process(_ret, paDetail, errMsg.a());
	}

	protected abstract void process(int respCode, PhotoAlbumDetail paDetail,
			String error);

}
