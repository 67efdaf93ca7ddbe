/*
 * Turns a ResponseNode into a typed call: __process passes the node with a new FilePreUploadInfo
 * and e holder to PhotoAlbumClient.__unpackPreUpload, then hands its int result, the info object
 * and messageHolder.a() to process.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;

public abstract class PreUploadCallback implements a_2 {

    protected abstract void process(int result, FilePreUploadInfo preuploadInfo,String message);

    @Override
    public void __process(ResponseNode callback_) {

        // Created anew on each call, so nothing carries over between responses.
        FilePreUploadInfo preuploadInfo = new FilePreUploadInfo();

        e messageHolder = new e();

        int __result = PhotoAlbumClient.__unpackPreUpload(callback_, preuploadInfo, messageHolder);

        process(__result, preuploadInfo, messageHolder.a());
    }

}
