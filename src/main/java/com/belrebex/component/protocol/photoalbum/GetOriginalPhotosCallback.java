/*
 * Abstract class whose __process hands the ResponseNode, a new TreeMap<Long, String> and a new e
 * object to PhotoAlbumClient.__unpackGetOriginalPhotos, then passes the int result, that same map
 * instance and errMsg.a() to process, so process sees whatever the unpack call put in the map.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetOriginalPhotosCallback implements a_2 {

	@Override
	public void __process(ResponseNode _r) {
		java.util.TreeMap<Long, String> originals = new java.util.TreeMap<Long, String>();
		e errMsg = new e();
		int _ret = PhotoAlbumClient.__unpackGetOriginalPhotos(_r, originals,
				errMsg);
		process(_ret, originals, errMsg.a());
	}

	protected abstract void process(int respCode,
			java.util.TreeMap<Long, String> originals, String error);

}
