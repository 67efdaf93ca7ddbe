// Stand-in: part of the in-memory replacement of the app's backend (stubs/server, see StubServer).
package com.belrebex.stubserver;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;
import com.belrebex.component.protocol.fileoptstruct.FileUploadBaseInfo;
import com.belrebex.component.protocol.photoalbum.CoverInfo;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumBasic;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumCreate;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumDetail;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumEnum;
import com.belrebex.component.protocol.photoalbum.PhotoAlbumMod;
import com.belrebex.component.protocol.photoalbum.PhotoInfo;
import com.belrebex.component.protocol.photoalbum.PhotoUploadBasic;
import com.belrebex.component.protocol.photoalbum.PhotoUploadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * PhotoAlbum: a family's albums, each holding upload batches of photos. A photo's bytes go over
 * HTTP first (preUpload hands out the upload address, or none when the same file is already
 * here), then appendPhoto records it in its batch. Every reply ends with an error text, "" when
 * the call worked.
 */
class AlbumService extends Service {
    private static class Album {
        long id;
        long homeId;
        String name;
        String creator;
        long createTime;
        final CoverInfo cover = new CoverInfo();
        /** By batch id (puId), oldest first. */
        final Map<Long, PhotoUploadInfo> batches = new TreeMap<>();

        int photoNum() {
            int n = 0;
            for (PhotoUploadInfo b : batches.values()) {
                n += b.getPhotos().size();
            }
            return n;
        }
    }

    private final Map<Long, Album> albums = new TreeMap<>();
    private final FamilyService family;
    private final HttpFiles http;

    AlbumService(StubServer server, FamilyService family, HttpFiles http) {
        super(server);
        this.family = family;
        this.http = http;
    }

    @Override
    String[] names() {
        return new String[]{"PhotoAlbum"};
    }

    @Override
    synchronized byte[] call(Session s, String service, String method, Req req) throws PackException {
        switch (method) {
            case "getPhotoAlbumList": {
                req.need(1);
                long homeId = req.i64();
                if (!family.isMember(homeId, s.user)) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FAMILY_MEMBER).fields(2)
                            .list(6, new ArrayList<>()).str("不是家庭成员").bytes();
                }
                List<PhotoAlbumBasic> list = new ArrayList<>();
                for (Album a : albums.values()) {
                    if (a.homeId == homeId) {
                        list.add(basic(a));
                    }
                }
                int ret = list.isEmpty() ? PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM : 0;
                return Out.result(ret).fields(2).list(6, list).str("").bytes();
            }
            case "createPhotoAlbum": {
                req.need(2);
                long homeId = req.i64();
                PhotoAlbumCreate create = req.struct(new PhotoAlbumCreate());
                if (!family.isMember(homeId, s.user)) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FAMILY_MEMBER).fields(2).i64(0).str("不是家庭成员").bytes();
                }
                Album a = new Album();
                a.id = store.nextId();
                a.homeId = homeId;
                a.name = create.getName();
                a.creator = s.user.uidText();
                a.createTime = System.currentTimeMillis();
                albums.put(a.id, a);
                return Out.result(0).fields(2).i64(a.id).str("").bytes();
            }
            case "modPhotoAlbum": {
                req.need(3);
                Album a = album(s, req.i64(), req.i64());
                PhotoAlbumMod mod = req.struct(new PhotoAlbumMod());
                if (a == null) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM, "未找到对应相册");
                }
                if (mod.getName() != null && !mod.getName().isEmpty()) {
                    a.name = mod.getName();
                }
                CoverInfo cover = mod.getCover();
                if (cover != null && cover.getPId() != 0) {
                    PhotoInfo p = photo(a, cover.getPId());
                    if (p == null) {
                        return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_FILE, "未找到相关照片");
                    }
                    a.cover.setPuId(cover.getPuId());
                    a.cover.setPId(p.getPId());
                    a.cover.setUrl(p.getUrl());
                }
                return reply(0, "");
            }
            case "delPhotoAlbum": {
                req.need(2);
                Album a = album(s, req.i64(), req.i64());
                if (a == null) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM, "未找到对应相册");
                }
                if (!a.creator.equals(s.user.uidText())) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NO_PERMISSION, "无权限操作");
                }
                albums.remove(a.id);
                return reply(0, "");
            }
            case "delPhotos": {
                req.need(3);
                Album a = album(s, req.i64(), req.i64());
                List<PhotoUploadBasic> which = req.structs(PhotoUploadBasic::new);
                if (a == null) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM, "未找到对应相册");
                }
                for (PhotoUploadBasic b : which) {
                    PhotoUploadInfo batch = a.batches.get(b.getPuId());
                    if (batch == null) {
                        return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_FILE, "未找到相关照片");
                    }
                    batch.getPhotos().removeIf(p -> b.getPIds() != null && b.getPIds().contains(p.getPId()));
                    if (b.getPIds() != null && b.getPIds().contains(a.cover.getPId())) {
                        a.cover.setPuId(0);
                        a.cover.setPId(0);
                        a.cover.setUrl("");
                    }
                }
                return reply(0, "");
            }
            case "getOriginalPhotos": {
                req.need(3);
                Album a = album(s, req.i64(), req.i64());
                List<PhotoUploadBasic> which = req.structs(PhotoUploadBasic::new);
                Map<Long, String> urls = new TreeMap<>();
                if (a == null) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM).fields(2).map(2, 3, urls)
                            .str("未找到对应相册").bytes();
                }
                for (PhotoUploadBasic b : which) {
                    if (b.getPIds() != null) {
                        for (Long id : b.getPIds()) {
                            PhotoInfo p = photo(a, id);
                            if (p != null) {
                                urls.put(id, p.getUrl());
                            }
                        }
                    }
                }
                return Out.result(0).fields(2).map(2, 3, urls).str("").bytes();
            }
            case "getBigPhoto": {
                req.need(4);
                Album a = album(s, req.i64(), req.i64());
                req.i64();
                long photoId = req.i64();
                PhotoInfo p = a == null ? null : photo(a, photoId);
                if (p == null) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_FILE).fields(2).str("").str("未找到相关照片").bytes();
                }
                // The app takes the first text as the address and the second as the error.
                return Out.result(0).fields(2).str(p.getUrl()).str("").bytes();
            }
            case "uploadPhoto": {
                req.need(2);
                Album a = album(s, req.i64(), req.i64());
                if (a == null) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM).fields(2).i64(0).str("未找到对应相册").bytes();
                }
                PhotoUploadInfo batch = new PhotoUploadInfo();
                batch.setPuId(store.nextId());
                batch.setUploadUid(s.user.uidText());
                batch.setUploadTime(System.currentTimeMillis());
                batch.setPhotos(new ArrayList<>());
                a.batches.put(batch.getPuId(), batch);
                return Out.result(0).fields(2).i64(batch.getPuId()).str("").bytes();
            }
            case "appendPhoto": {
                req.need(4);
                Album a = album(s, req.i64(), req.i64());
                long puId = req.i64();
                List<PhotoInfo> photos = req.structs(PhotoInfo::new);
                if (a == null) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM, "未找到对应相册");
                }
                PhotoUploadInfo batch = a.batches.get(puId);
                if (batch == null || !batch.getUploadUid().equals(s.user.uidText())) {
                    return reply(PhotoAlbumEnum.ALBUM_ERROR_NO_PERMISSION, "无权限操作");
                }
                for (PhotoInfo p : photos) {
                    HttpFiles.StoredFile f = http.file(p.getCode());
                    if (f == null || !f.complete()) {
                        return reply(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_FILE, "照片没有上传完");
                    }
                }
                for (PhotoInfo p : photos) {
                    p.setPId(store.nextId());
                    p.setUrl(http.downloadUrl(p.getCode()));
                    batch.getPhotos().add(p);
                    if (a.cover.getPId() == 0) {
                        a.cover.setPuId(batch.getPuId());
                        a.cover.setPId(p.getPId());
                        a.cover.setUrl(p.getUrl());
                    }
                }
                return reply(0, "");
            }
            case "getPhotoAlbumDetail": {
                req.need(4);
                Album a = album(s, req.i64(), req.i64());
                long startId = req.i64();
                int num = Math.max(req.i32(), 1);
                if (a == null) {
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FIND_ALBUM).fields(2).struct(detail(a0(), new ArrayList<>(), true))
                            .str("未找到对应相册").bytes();
                }
                // Newest batch first; a page goes on after the batch id given as startId.
                List<PhotoUploadInfo> newestFirst = new ArrayList<>(a.batches.values());
                Collections.reverse(newestFirst);
                ArrayList<PhotoUploadInfo> page = new ArrayList<>();
                int photos = 0;
                boolean end = true;
                for (PhotoUploadInfo b : newestFirst) {
                    if (b.getPhotos().isEmpty() || (startId != 0 && b.getPuId() >= startId)) {
                        continue;
                    }
                    if (photos >= num) {
                        end = false;
                        break;
                    }
                    page.add(b);
                    photos += b.getPhotos().size();
                }
                return Out.result(0).fields(2).struct(detail(a, page, end)).str("").bytes();
            }
            case "preUpload": {
                req.need(2);
                long homeId = req.i64();
                FileUploadBaseInfo base = req.struct(new FileUploadBaseInfo());
                FilePreUploadInfo info = new FilePreUploadInfo();
                if (!family.isMember(homeId, s.user)) {
                    info.setCode("");
                    info.setUploadUrl("");
                    return Out.result(PhotoAlbumEnum.ALBUM_ERROR_NOT_FAMILY_MEMBER).fields(2).struct(info)
                            .str("不是家庭成员").bytes();
                }
                HttpFiles.StoredFile f = http.findComplete(base.getHashval(), base.getFileSize());
                if (f != null) {
                    info.setCode(f.code);
                    info.setUploadUrl("");
                } else {
                    f = http.expect(base.getHashval(), base.getFileSize(), base.getMimeType());
                    info.setCode(f.code);
                    info.setUploadUrl(http.uploadUrl(f));
                }
                return Out.result(0).fields(2).struct(info).str("").bytes();
            }
            default:
                return null;
        }
    }

    /** The album when it is in that family and the user is a member. */
    private Album album(Session s, long homeId, long albumId) {
        Album a = albums.get(albumId);
        if (a == null || a.homeId != homeId || !family.isMember(homeId, s.user)) {
            return null;
        }
        return a;
    }

    private static PhotoInfo photo(Album a, long pId) {
        for (PhotoUploadInfo b : a.batches.values()) {
            for (PhotoInfo p : b.getPhotos()) {
                if (p.getPId() == pId) {
                    return p;
                }
            }
        }
        return null;
    }

    private static Album a0() {
        Album a = new Album();
        a.name = "";
        a.creator = "";
        return a;
    }

    private static PhotoAlbumBasic basic(Album a) {
        PhotoAlbumBasic b = new PhotoAlbumBasic();
        b.setPaId(a.id);
        b.setName(a.name);
        b.setCreateUid(a.creator);
        b.setCreateTime(a.createTime);
        b.setCover(a.cover);
        b.setPhotoNum(a.photoNum());
        b.setIsDef(false);
        long last = 0;
        for (PhotoUploadInfo batch : a.batches.values()) {
            if (!batch.getPhotos().isEmpty()) {
                last = batch.getPuId();
            }
        }
        b.setLastPuId(last);
        return b;
    }

    private static PhotoAlbumDetail detail(Album a, ArrayList<PhotoUploadInfo> page, boolean end) {
        PhotoAlbumDetail d = new PhotoAlbumDetail();
        d.setName(a.name);
        d.setCreateUid(a.creator);
        d.setCreateTime(a.createTime);
        d.setCover(a.cover);
        d.setRecords(page);
        d.setPhotoNum(a.photoNum());
        d.setIsEnd(end);
        d.setIsDef(false);
        return d;
    }
}
