/*
 * Abstract class whose __process hands the ResponseNode, a new ArrayList<PhotoAlbumBasic> and a
 * new e object to PhotoAlbumClient.__unpackGetPhotoAlbumList, then passes the int result, that
 * same list instance and errMsg.a() to the subclass's process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetPhotoAlbumListCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		java.util.ArrayList<PhotoAlbumBasic> paLst = new java.util.ArrayList<PhotoAlbumBasic>();
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackGetPhotoAlbumList(_r, paLst, errMsg);
		process(_ret, paLst, errMsg.a());
	}

	protected abstract void process(int respCode,
			java.util.ArrayList<PhotoAlbumBasic> paLst, String error);

}
