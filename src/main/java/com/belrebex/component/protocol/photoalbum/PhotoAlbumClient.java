package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.d.d;
import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;
import com.belrebex.component.protocol.fileoptstruct.FileUploadBaseInfo;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client for the "PhotoAlbum" service. Each operation has a static packer for the request, a
 * static unpacker for the reply, and two blocking and two callback overloads, all sending the same
 * method name.
 */
public class PhotoAlbumClient extends a_2 {

    /**
     * 返回运行时的唯一实例
     */
    public static PhotoAlbumClient get(){
        // Fast path: once the instance exists it is returned without taking the lock.
        if (uniqInstance != null)
            return uniqInstance;

        // Checked again under the lock, so concurrent first callers all receive the one instance
        // created by whoever locks first.
        uniqLock_.lock();
        if (uniqInstance != null) {
            uniqLock_.unlock();
            return uniqInstance;
        }

        uniqInstance = new PhotoAlbumClient();
        uniqLock_.unlock();
        return uniqInstance;
    }
    
    /**
     * 打包创建相册请求数据包
     */
    public static byte[] __packCreatePhotoAlbum(long oid, PhotoAlbumCreate create) {
        c_2 packer = new c_2();

        // The array size must equal exactly what is written below. The 2 + 1 counts the three
        // single-byte writes: the leading 2, the marker before oid and the marker before create.
        byte[] data = new byte[c_2.a(oid) + 2 + 1 + create.size()];
        packer.b(data);
        // The leading byte equals the number of fields that follow (oid, create). Adding a field
        // means raising it and the size sum together.
        packer.b((byte)2);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)6); create.packData(packer);

        return data;
    }

    /**
     * 解析创建相册应答数据包
     */
    public static int __unpackCreatePhotoAlbum(ResponseNode resp, d albumId, e retInfo) {
        int retcode = resp.getRetcode();
        // A non-zero code from the response node is returned as is and the body is not parsed, so
        // albumId and retInfo stay untouched.
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            // The value read first from the body replaces the response node's zero code. A
            // non-zero server result is therefore returned even when the rest of the body parses.
            retcode = packer.g();
            // The lower bound equals the number of outputs read below (albumId, retInfo); fewer is
            // a length error.
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // albumId is set before the next marker is checked, so a failure there leaves albumId
            // filled and retInfo unchanged.
            albumId.a(packer.e());
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            // On a parse error, -90006 is returned only when the value read from the body was 0; a
            // non-zero value from the body wins over the parse error. Out-parameters filled before
            // the failure keep what they got.
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 创建相册，同步调用
     * @param oid oid
     * @param create create
     * @param albumId albumId
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int createPhotoAlbum (long oid, PhotoAlbumCreate create, d albumId, e retInfo, int timeout, boolean fragment) {
        // The request is packed before invoke runs, so a null create throws here and nothing is
        // sent.
        return __unpackCreatePhotoAlbum(invoke("PhotoAlbum", "createPhotoAlbum", __packCreatePhotoAlbum(oid, create), timeout, fragment), albumId, retInfo);
    }

    /**
     * 创建相册，同步调用
     * @param oid oid
     * @param create create
     * @param albumId albumId
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int createPhotoAlbum (long oid, PhotoAlbumCreate create, d albumId, e retInfo) {
        // These literals, 10000 ms (10 s) and fragmentation allowed, are the defaults described on
        // the longer overload. Every short overload in this class repeats them, so change them
        // together.
        return createPhotoAlbum(oid, create, albumId, retInfo, 10000, true);
    }

    /**
     * 创建相册，异步调用，使用默认超时
     * @param oid oid
     * @param create create
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_createPhotoAlbum (long oid, PhotoAlbumCreate create, CreatePhotoAlbumCallback callback) {
        return async_createPhotoAlbum(oid, create, callback, 10000, true);
    }

    /**
     * 创建相册，异步调用
     * @param oid oid
     * @param create create
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_createPhotoAlbum (long oid, PhotoAlbumCreate create, CreatePhotoAlbumCallback callback, int timeout, boolean fragment) {
        // The request bytes are built on the calling thread before asyncCall. Packing errors
        // therefore surface as exceptions to the caller, not through the callback.
        return asyncCall("PhotoAlbum", "createPhotoAlbum", __packCreatePhotoAlbum(oid, create), callback, timeout, fragment);
    }  

    /**
     * 打包修改相册请求数据包
     */
    public static byte[] __packModPhotoAlbum(long oid, long albumId, PhotoAlbumMod mod) {
        c_2 packer = new c_2();

        // 2 + 2 covers four single-byte writes: the leading 3 and one marker each for oid, albumId
        // and mod.
        byte[] data = new byte[c_2.a(oid) + 2 + c_2.a(albumId) + 2 + mod.size()];
        packer.b(data);
        packer.b((byte)3);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)6); mod.packData(packer);

        return data;
    }

    /**
     * 解析修改相册应答数据包
     */
    public static int __unpackModPhotoAlbum(ResponseNode resp, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            // Only retInfo is expected in this reply, hence the bound of 1.
            if (packer.c() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 修改相册，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param mod mod
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int modPhotoAlbum (long oid, long albumId, PhotoAlbumMod mod, e retInfo, int timeout, boolean fragment) {
        return __unpackModPhotoAlbum(invoke("PhotoAlbum", "modPhotoAlbum", __packModPhotoAlbum(oid, albumId, mod), timeout, fragment), retInfo);
    }

    /**
     * 修改相册，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param mod mod
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int modPhotoAlbum (long oid, long albumId, PhotoAlbumMod mod, e retInfo) {
        return modPhotoAlbum(oid, albumId, mod, retInfo, 10000, true);
    }

    /**
     * 修改相册，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param mod mod
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_modPhotoAlbum (long oid, long albumId, PhotoAlbumMod mod, ModPhotoAlbumCallback callback) {
        return async_modPhotoAlbum(oid, albumId, mod, callback, 10000, true);
    }

    /**
     * 修改相册，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param mod mod
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_modPhotoAlbum (long oid, long albumId, PhotoAlbumMod mod, ModPhotoAlbumCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "modPhotoAlbum", __packModPhotoAlbum(oid, albumId, mod), callback, timeout, fragment);
    }  

    /**
     * 打包删除相册请求数据包
     */
    public static byte[] __packDelPhotoAlbum(long oid, long albumId) {
        c_2 packer = new c_2();

        // 3 covers the leading 2 and the markers before oid and albumId.
        byte[] data = new byte[c_2.a(oid) + 3 + c_2.a(albumId)];
        packer.b(data);
        packer.b((byte)2);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);

        return data;
    }

    /**
     * 解析删除相册应答数据包
     */
    public static int __unpackDelPhotoAlbum(ResponseNode resp, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 删除相册，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int delPhotoAlbum (long oid, long albumId, e retInfo, int timeout, boolean fragment) {
        return __unpackDelPhotoAlbum(invoke("PhotoAlbum", "delPhotoAlbum", __packDelPhotoAlbum(oid, albumId), timeout, fragment), retInfo);
    }

    /**
     * 删除相册，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int delPhotoAlbum (long oid, long albumId, e retInfo) {
        return delPhotoAlbum(oid, albumId, retInfo, 10000, true);
    }

    /**
     * 删除相册，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_delPhotoAlbum (long oid, long albumId, DelPhotoAlbumCallback callback) {
        return async_delPhotoAlbum(oid, albumId, callback, 10000, true);
    }

    /**
     * 删除相册，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_delPhotoAlbum (long oid, long albumId, DelPhotoAlbumCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "delPhotoAlbum", __packDelPhotoAlbum(oid, albumId), callback, timeout, fragment);
    }  

    /**
     * 打包删除照片请求数据包
     */
    public static byte[] __packDelPhotos(long oid, long albumId, ArrayList<PhotoUploadBasic> photos) {
        c_2 packer = new c_2();

        // 2 + 3 covers five single-byte writes: the leading 3, the markers before oid and albumId,
        // and the 4 and 6 written before the list. A null list adds one byte for the single 0
        // written in place of the count.
        int __size = c_2.a(oid) + 2 + c_2.a(albumId) + 3;
        if (photos==null) __size += 1; else {
            __size += c_2.c(photos.size());
            // This sizing loop and the writing loop below walk the same list in the same order.
            // The list must not change between them, or the buffer size stops matching the bytes
            // written.
            for (int __n = 0; __n < photos.size(); __n ++) {
                __size += photos.get(__n).size();
            }
        }
        byte[] data = new byte[__size];
        packer.b(data);
        packer.b((byte)3);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)4); packer.b((byte)6);
        // A null list is sent as a single 0 byte, matching the +1 in the size.
        if (photos==null) packer.b((byte)0); else {
            packer.d(photos.size());
            for (int __n = 0; __n < photos.size(); __n ++) {
                photos.get(__n).packData(packer);
            }
        }

        return data;
    }

    /**
     * 解析删除照片应答数据包
     */
    public static int __unpackDelPhotos(ResponseNode resp, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 删除照片，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int delPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, e retInfo, int timeout, boolean fragment) {
        return __unpackDelPhotos(invoke("PhotoAlbum", "delPhotos", __packDelPhotos(oid, albumId, photos), timeout, fragment), retInfo);
    }

    /**
     * 删除照片，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int delPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, e retInfo) {
        return delPhotos(oid, albumId, photos, retInfo, 10000, true);
    }

    /**
     * 删除照片，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_delPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, DelPhotosCallback callback) {
        return async_delPhotos(oid, albumId, photos, callback, 10000, true);
    }

    /**
     * 删除照片，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_delPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, DelPhotosCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "delPhotos", __packDelPhotos(oid, albumId, photos), callback, timeout, fragment);
    }  

    /**
     * 打包获取原图请求数据包
     */
    public static byte[] __packGetOriginalPhotos(long oid, long albumId, ArrayList<PhotoUploadBasic> photos) {
        c_2 packer = new c_2();

        // Same layout and size rule as __packDelPhotos; only the method name sent with it differs.
        int __size = c_2.a(oid) + 2 + c_2.a(albumId) + 3;
        if (photos==null) __size += 1; else {
            __size += c_2.c(photos.size());
            for (int __n = 0; __n < photos.size(); __n ++) {
                __size += photos.get(__n).size();
            }
        }
        byte[] data = new byte[__size];
        packer.b(data);
        packer.b((byte)3);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)4); packer.b((byte)6);
        if (photos==null) packer.b((byte)0); else {
            packer.d(photos.size());
            for (int __n = 0; __n < photos.size(); __n ++) {
                photos.get(__n).packData(packer);
            }
        }

        return data;
    }

    /**
     * 解析获取原图应答数据包
     */
    public static int __unpackGetOriginalPhotos(ResponseNode resp, TreeMap<Long, String> origins, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            // Two outputs are expected: the map and retInfo.
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Marker 5 must come before the map count. Any other marker is a type error raised
            // before any entry is read.
            if(!c_2.a(packer.j().a, (byte)5)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long __yz;
            __yz = packer.g();
            // Rejects a negative count, or one above 0x00A00000 (10,485,760), before any entry is
            // read. A corrupt count then ends as a length error instead of driving a huge loop.
            if (__yz > 0x00A00000 || __yz < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            for(int __n=0;__n<__yz;__n++){
                // Arguments are evaluated left to right, so each entry is read key first, then
                // value; swapping them breaks the reply order. A repeated id overwrites the
                // earlier entry. Entries are added to whatever the caller's map already holds,
                // since the map is never cleared.
                origins.put(new Long(packer.e()), packer.i());
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 获取原图，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param origins origins
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int getOriginalPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, TreeMap<Long, String> origins, e retInfo, int timeout, boolean fragment) {
        return __unpackGetOriginalPhotos(invoke("PhotoAlbum", "getOriginalPhotos", __packGetOriginalPhotos(oid, albumId, photos), timeout, fragment), origins, retInfo);
    }

    /**
     * 获取原图，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param origins origins
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int getOriginalPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, TreeMap<Long, String> origins, e retInfo) {
        return getOriginalPhotos(oid, albumId, photos, origins, retInfo, 10000, true);
    }

    /**
     * 获取原图，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_getOriginalPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, GetOriginalPhotosCallback callback) {
        return async_getOriginalPhotos(oid, albumId, photos, callback, 10000, true);
    }

    /**
     * 获取原图，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param photos photos
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_getOriginalPhotos (long oid, long albumId, ArrayList<PhotoUploadBasic> photos, GetOriginalPhotosCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "getOriginalPhotos", __packGetOriginalPhotos(oid, albumId, photos), callback, timeout, fragment);
    }  

    /**
     * 打包获取照片请求数据包
     */
    public static byte[] __packGetBigPhoto(long oid, long albumId, long fid, long hd2fid) {
        c_2 packer = new c_2();

        // 2 + 2 + 1 covers the leading 4 and one marker for each of the four longs.
        byte[] data = new byte[c_2.a(oid) + 2 + c_2.a(albumId) + 2 + c_2.a(fid) + 1 + c_2.a(hd2fid)];
        packer.b(data);
        packer.b((byte)4);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)2); packer.b(fid);
        packer.b((byte)2); packer.b(hd2fid);

        return data;
    }

    /**
     * 解析获取照片应答数据包
     */
    public static int __unpackGetBigPhoto(ResponseNode resp, e origin, e hd2) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // origin is read before hd2, and this reply carries no message text. A failure on the
            // second marker leaves origin filled and hd2 unchanged.
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            origin.a(packer.i());
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            hd2.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 获取照片，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param fid fid
     * @param hd2fid hd2fid
     * @param origin origin
     * @param hd2 hd2
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int getBigPhoto (long oid, long albumId, long fid, long hd2fid, e origin, e hd2, int timeout, boolean fragment) {
        return __unpackGetBigPhoto(invoke("PhotoAlbum", "getBigPhoto", __packGetBigPhoto(oid, albumId, fid, hd2fid), timeout, fragment), origin, hd2);
    }

    /**
     * 获取照片，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param fid fid
     * @param hd2fid hd2fid
     * @param origin origin
     * @param hd2 hd2
     * @return 返回码
     */
    public int getBigPhoto (long oid, long albumId, long fid, long hd2fid, e origin, e hd2) {
        return getBigPhoto(oid, albumId, fid, hd2fid, origin, hd2, 10000, true);
    }

    /**
     * 获取照片，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param fid fid
     * @param hd2fid hd2fid
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_getBigPhoto (long oid, long albumId, long fid, long hd2fid, GetBigPhotoCallback callback) {
        return async_getBigPhoto(oid, albumId, fid, hd2fid, callback, 10000, true);
    }

    /**
     * 获取照片，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param fid fid
     * @param hd2fid hd2fid
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_getBigPhoto (long oid, long albumId, long fid, long hd2fid, GetBigPhotoCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "getBigPhoto", __packGetBigPhoto(oid, albumId, fid, hd2fid), callback, timeout, fragment);
    }  

    /**
     * 打包上传照片请求数据包
     */
    public static byte[] __packUploadPhoto(long photoId, long albumId) {
        c_2 packer = new c_2();

        // There is no oid here: the two fields are photoId then albumId. The 3 covers the leading
        // 2 and two markers.
        byte[] data = new byte[c_2.a(photoId) + 3 + c_2.a(albumId)];
        packer.b(data);
        packer.b((byte)2);
        packer.b((byte)2); packer.b(photoId);
        packer.b((byte)2); packer.b(albumId);

        return data;
    }

    /**
     * 解析上传照片应答数据包
     */
    public static int __unpackUploadPhoto(ResponseNode resp, d taskId, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            // Two outputs follow: taskId, then retInfo. taskId is set before retInfo's marker is
            // checked.
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)2)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            taskId.a(packer.e());
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 上传照片，同步调用
     * @param photoId photoId
     * @param albumId albumId
     * @param taskId taskId
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int uploadPhoto (long photoId, long albumId, d taskId, e retInfo, int timeout, boolean fragment) {
        return __unpackUploadPhoto(invoke("PhotoAlbum", "uploadPhoto", __packUploadPhoto(photoId, albumId), timeout, fragment), taskId, retInfo);
    }

    /**
     * 上传照片，同步调用
     * @param photoId photoId
     * @param albumId albumId
     * @param taskId taskId
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int uploadPhoto (long photoId, long albumId, d taskId, e retInfo) {
        return uploadPhoto(photoId, albumId, taskId, retInfo, 10000, true);
    }

    /**
     * 上传照片，异步调用，使用默认超时
     * @param photoId photoId
     * @param albumId albumId
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_uploadPhoto (long photoId, long albumId, UploadPhotoCallback callback) {
        return async_uploadPhoto(photoId, albumId, callback, 10000, true);
    }

    /**
     * 上传照片，异步调用
     * @param photoId photoId
     * @param albumId albumId
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_uploadPhoto (long photoId, long albumId, UploadPhotoCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "uploadPhoto", __packUploadPhoto(photoId, albumId), callback, timeout, fragment);
    }  

    /**
     * 打包批量上传照片请求数据包
     */
    public static byte[] __packAppendPhoto(long oid, long photoId, long albumId, ArrayList<PhotoInfo> imgs) {
        c_2 packer = new c_2();

        // 2 + 2 + 2 covers the leading 4, the markers before the three longs, and the 4 and 6
        // before the list. A null list adds one byte.
        int __size = c_2.a(oid) + 2 + c_2.a(photoId) + 2 + c_2.a(albumId) + 2;
        if (imgs==null) __size += 1; else {
            __size += c_2.c(imgs.size());
            for (int __n = 0; __n < imgs.size(); __n ++) {
                __size += imgs.get(__n).size();
            }
        }
        byte[] data = new byte[__size];
        packer.b(data);
        packer.b((byte)4);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(photoId);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)4); packer.b((byte)6);
        if (imgs==null) packer.b((byte)0); else {
            packer.d(imgs.size());
            for (int __n = 0; __n < imgs.size(); __n ++) {
                imgs.get(__n).packData(packer);
            }
        }

        return data;
    }

    /**
     * 解析批量上传照片应答数据包
     */
    public static int __unpackAppendPhoto(ResponseNode resp, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 1) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 批量上传照片，同步调用
     * @param oid oid
     * @param photoId photoId
     * @param albumId albumId
     * @param imgs imgs
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int appendPhoto (long oid, long photoId, long albumId, ArrayList<PhotoInfo> imgs, e retInfo, int timeout, boolean fragment) {
        return __unpackAppendPhoto(invoke("PhotoAlbum", "appendPhoto", __packAppendPhoto(oid, photoId, albumId, imgs), timeout, fragment), retInfo);
    }

    /**
     * 批量上传照片，同步调用
     * @param oid oid
     * @param photoId photoId
     * @param albumId albumId
     * @param imgs imgs
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int appendPhoto (long oid, long photoId, long albumId, ArrayList<PhotoInfo> imgs, e retInfo) {
        return appendPhoto(oid, photoId, albumId, imgs, retInfo, 10000, true);
    }

    /**
     * 批量上传照片，异步调用，使用默认超时
     * @param oid oid
     * @param photoId photoId
     * @param albumId albumId
     * @param imgs imgs
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_appendPhoto (long oid, long photoId, long albumId, ArrayList<PhotoInfo> imgs, AppendPhotoCallback callback) {
        return async_appendPhoto(oid, photoId, albumId, imgs, callback, 10000, true);
    }

    /**
     * 批量上传照片，异步调用
     * @param oid oid
     * @param photoId photoId
     * @param albumId albumId
     * @param imgs imgs
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_appendPhoto (long oid, long photoId, long albumId, ArrayList<PhotoInfo> imgs, AppendPhotoCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "appendPhoto", __packAppendPhoto(oid, photoId, albumId, imgs), callback, timeout, fragment);
    }  

    /**
     * 打包相册详细请求数据包
     */
    public static byte[] __packGetPhotoAlbumDetail(long oid, long albumId, long photoID, int num) {
        c_2 packer = new c_2();

        // num is an int, so it is sized with c and written with d, while the longs use a and b.
        // Mixing the pairs breaks the size match. 2 + 2 + 1 covers the leading 4 and four markers.
        byte[] data = new byte[c_2.a(oid) + 2 + c_2.a(albumId) + 2 + c_2.a(photoID) + 1 + c_2.c(num)];
        packer.b(data);
        packer.b((byte)4);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)2); packer.b(albumId);
        packer.b((byte)2); packer.b(photoID);
        packer.b((byte)2); packer.d(num);

        return data;
    }

    /**
     * 解析相册详细应答数据包
     */
    public static int __unpackGetPhotoAlbumDetail(ResponseNode resp, PhotoAlbumDetail res, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Marker 6 must come before the nested detail. The detail is read by its unpackData
            // before retInfo's marker is checked.
            if(!c_2.a(packer.j().a, (byte)6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The marker check above has passed, so the struct's fields come next in the body.
            if(res == null) res = new PhotoAlbumDetail();
            res.unpackData(packer);
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 相册详细，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photoID photoID
     * @param num num
     * @param res res
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int getPhotoAlbumDetail (long oid, long albumId, long photoID, int num, PhotoAlbumDetail res, e retInfo, int timeout, boolean fragment) {
        return __unpackGetPhotoAlbumDetail(invoke("PhotoAlbum", "getPhotoAlbumDetail", __packGetPhotoAlbumDetail(oid, albumId, photoID, num), timeout, fragment), res, retInfo);
    }

    /**
     * 相册详细，同步调用
     * @param oid oid
     * @param albumId albumId
     * @param photoID photoID
     * @param num num
     * @param res res
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int getPhotoAlbumDetail (long oid, long albumId, long photoID, int num, PhotoAlbumDetail res, e retInfo) {
        return getPhotoAlbumDetail(oid, albumId, photoID, num, res, retInfo, 10000, true);
    }

    /**
     * 相册详细，异步调用，使用默认超时
     * @param oid oid
     * @param albumId albumId
     * @param photoID photoID
     * @param num num
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_getPhotoAlbumDetail (long oid, long albumId, long photoID, int num, GetPhotoAlbumDetailCallback callback) {
        return async_getPhotoAlbumDetail(oid, albumId, photoID, num, callback, 10000, true);
    }

    /**
     * 相册详细，异步调用
     * @param oid oid
     * @param albumId albumId
     * @param photoID photoID
     * @param num num
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_getPhotoAlbumDetail (long oid, long albumId, long photoID, int num, GetPhotoAlbumDetailCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "getPhotoAlbumDetail", __packGetPhotoAlbumDetail(oid, albumId, photoID, num), callback, timeout, fragment);
    }  

    /**
     * 打包相册列表请求数据包
     */
    public static byte[] __packGetPhotoAlbumList(long oid) {
        c_2 packer = new c_2();

        // 2 covers the leading 1 and the marker before oid.
        byte[] data = new byte[c_2.a(oid) + 2];
        packer.b(data);
        packer.b((byte)1);
        packer.b((byte)2); packer.b(oid);

        return data;
    }

    /**
     * 解析相册列表应答数据包
     */
    public static int __unpackGetPhotoAlbumList(ResponseNode resp, ArrayList<PhotoAlbumBasic> flist, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            // Marker 4 must come before the list count.
            if(!c_2.a(packer.j().a, (byte)4)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            long __yz;
            __yz = packer.g();
            // Same bound as the original-photo map: a count outside 0..10,485,760 is a length
            // error. It is checked before ensureCapacity, so a bad count never sizes the list.
            if (__yz > 0x00A00000 || __yz < 0) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            flist.ensureCapacity((int)__yz);
            // Items are appended to the caller's list, which is never cleared, so reusing one list
            // across calls accumulates entries.
            for(int __n=0;__n<__yz;__n++){
                PhotoAlbumBasic item = new PhotoAlbumBasic();
                item.unpackData(packer);
                flist.add(item);
            }
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 相册列表，同步调用
     * @param oid oid
     * @param flist flist
     * @param retInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int getPhotoAlbumList (long oid, ArrayList<PhotoAlbumBasic> flist, e retInfo, int timeout, boolean fragment) {
        return __unpackGetPhotoAlbumList(invoke("PhotoAlbum", "getPhotoAlbumList", __packGetPhotoAlbumList(oid), timeout, fragment), flist, retInfo);
    }

    /**
     * 相册列表，同步调用
     * @param oid oid
     * @param flist flist
     * @param retInfo 错误描述
     * @return 返回码
     */
    public int getPhotoAlbumList (long oid, ArrayList<PhotoAlbumBasic> flist, e retInfo) {
        return getPhotoAlbumList(oid, flist, retInfo, 10000, true);
    }

    /**
     * 相册列表，异步调用，使用默认超时
     * @param oid oid
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_getPhotoAlbumList (long oid, GetPhotoAlbumListCallback callback) {
        return async_getPhotoAlbumList(oid, callback, 10000, true);
    }

    /**
     * 相册列表，异步调用
     * @param oid oid
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_getPhotoAlbumList (long oid, GetPhotoAlbumListCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "getPhotoAlbumList", __packGetPhotoAlbumList(oid), callback, timeout, fragment);
    }  

    /**
     * 打包上传预处理请求数据包
     */
    public static byte[] __packPreUpload(long oid, FileUploadBaseInfo info) {
        c_2 packer = new c_2();

        // Same shape as __packCreatePhotoAlbum: leading 2, oid, then the struct. The 2 + 1 counts
        // those three single-byte writes.
        byte[] data = new byte[c_2.a(oid) + 2 + 1 + info.size()];
        packer.b(data);
        packer.b((byte)2);
        packer.b((byte)2); packer.b(oid);
        packer.b((byte)6); info.packData(packer);

        return data;
    }

    /**
     * 解析上传预处理应答数据包
     */
    public static int __unpackPreUpload(ResponseNode resp, FilePreUploadInfo info, e retInfo) {
        int retcode = resp.getRetcode();
        if (retcode != 0) return retcode;

        c_2 packer = new c_2();
        packer.a(resp.getRspdata());
        try {
            retcode = packer.g();
            // Two outputs follow: the FilePreUploadInfo struct behind marker 6, then the message
            // text.
            if (packer.c() < 2) {
                throw new PackException(3, "PACK_LENGTH_ERROR");
            }
            if(!c_2.a(packer.j().a, (byte)6)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            // The marker check above has passed, so the struct's fields come next in the body.
            if(info == null) info = new FilePreUploadInfo();
            info.unpackData(packer);
            if(!c_2.a(packer.j().a, (byte)3)) {
                throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            }
            retInfo.a(packer.i());
        }
        catch (PackException ex) {
            if (retcode == 0) return -90006;
        }
        return retcode;
    }

    /**
     * 上传预处理，同步调用
     * @param oid oid
     * @param info info
     * @param retInfo retInfo
     * @param errInfo 错误描述
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 返回码
     */
    public int preUpload (long oid, FileUploadBaseInfo info, FilePreUploadInfo retInfo, e errInfo, int timeout, boolean fragment) {
        // Names shift here: the caller's retInfo is the FilePreUploadInfo result, and errInfo
        // receives the message text. They are passed as the unpacker's info and retInfo
        // parameters.
        return __unpackPreUpload(invoke("PhotoAlbum", "preUpload", __packPreUpload(oid, info), timeout, fragment), retInfo, errInfo);
    }

    /**
     * 上传预处理，同步调用
     * @param oid oid
     * @param info info
     * @param retInfo retInfo
     * @param errInfo 错误描述
     * @return 返回码
     */
    public int preUpload (long oid, FileUploadBaseInfo info, FilePreUploadInfo retInfo, e errInfo) {
        return preUpload(oid, info, retInfo, errInfo, 10000, true);
    }

    /**
     * 上传预处理，异步调用，使用默认超时
     * @param oid oid
     * @param info info
     * @param callback 回调对象，接收应答通知
     * @return 请求发送失败时返回false
     */
    public boolean async_preUpload (long oid, FileUploadBaseInfo info, PreUploadCallback callback) {
        return async_preUpload(oid, info, callback, 10000, true);
    }

    /**
     * 上传预处理，异步调用
     * @param oid oid
     * @param info info
     * @param callback 回调对象，接收应答通知
     * @param timeout 超时时间(单位毫秒)，默认为10秒
     * @param fragment 请求数据包太大时，是否允许分片，默认为true
     * @return 请求发送失败时返回false
     */
    public boolean async_preUpload (long oid, FileUploadBaseInfo info, PreUploadCallback callback, int timeout, boolean fragment) {
        return asyncCall("PhotoAlbum", "preUpload", __packPreUpload(oid, info), callback, timeout, fragment);
    }  

    /**
     * Both statics are set when the class is initialised, before get() can run.
     */
    private static ReentrantLock uniqLock_ = new ReentrantLock();
    private static volatile PhotoAlbumClient uniqInstance = null;
}
