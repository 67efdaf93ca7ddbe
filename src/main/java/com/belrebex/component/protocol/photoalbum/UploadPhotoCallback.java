/*
 * Turns a ResponseNode into a typed call: __process gives the node, a new d and an e holder to
 * PhotoAlbumClient.__unpackUploadPhoto, then passes its int result, pId.a() and messageHolder.a()
 * to process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class UploadPhotoCallback implements a_2 {

    protected abstract void process(int result, long pId,String message);

    @Override
    public void __process(ResponseNode callback_) {

        d pId = new d();

        e messageHolder = new e();

        int __result = PhotoAlbumClient.__unpackUploadPhoto(callback_, pId, messageHolder);

        process(__result, pId.a(), messageHolder.a());
    }

}
