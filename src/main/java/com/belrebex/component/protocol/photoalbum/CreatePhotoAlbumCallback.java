/*
 * Abstract class whose __process gives the ResponseNode plus new d and e objects to
 * PhotoAlbumClient.__unpackCreatePhotoAlbum, then passes its int result, paId.a() as a long and
 * errMsg.a() to the subclass's process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class CreatePhotoAlbumCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		d paId = new d();
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackCreatePhotoAlbum(_r, paId, errMsg);
		process(_ret, paId.a(), errMsg.a());
	}

	protected abstract void process(int respCode, long paId, String error);

}
