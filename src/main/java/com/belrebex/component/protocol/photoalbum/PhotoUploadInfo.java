package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoUploadInfo implements d {

    public static ArrayList<String> names(){
        ArrayList<String> name = new ArrayList<String>(4);
        name.add("puId");
        name.add("uploadUid");
        name.add("uploadTime");
        name.add("photos");
        return name;
    }

    public PhotoUploadInfo(){
        puId_ = 0;
        uploadTime_ = 0;
        photos_ = null;
    }

    public long getPuId() { return puId_; }
    public void setPuId(long val) { puId_ = val; }

    public String getUploadUid() { return uploadUid_; }
    public void setUploadUid(String val) { uploadUid_ = val; }

    public long getUploadTime() { return uploadTime_; }
    public void setUploadTime(long val) { uploadTime_ = val; }

    public ArrayList<PhotoInfo> getPhotos() { return photos_; }
    public void setPhotos(ArrayList<PhotoInfo> p) { photos_ = p; }

    public int size() {
        int retOffset_ = 6;
        retOffset_ += c_2.a(puId_);
        retOffset_ += c_2.b(uploadUid_);
        retOffset_ += c_2.a(uploadTime_);if(photos_ == null) retOffset_ += 1;
        else {
            retOffset_ += c_2.c(photos_.size());for(int idx = 0;idx < photos_.size();idx++){retOffset_ += photos_.get(idx).size();

            }
        }

        return retOffset_;
    }

    public void packData(c_2 packer) {
        packer.b((byte)('\u0004'));
        packer.b((byte)('\u0002'));
        packer.b(puId_);
        packer.b((byte)('\u0003'));
        packer.c(uploadUid_);
        packer.b((byte)('\u0002'));
        packer.b(uploadTime_);
        packer.b((byte)('\u0004'));
        packer.b((byte)('\u0006'));if(photos_ == null) {
            packer.b((byte)0);
        }
        else {
            packer.d(photos_.size()); for(int i = 0;i < photos_.size();i++){photos_.get(i).packData(packer);

            }
        }
    }

    @Override
    public void unpackData(c_2 packer) throws PackException{
        byte size_ = packer.c();
        if(size_ < 4) throw new PackException(3, "PACK_LENGTH_ERROR");
        byte tagresult_ = 4;
        if(!c_2.a(packer.j().a, (byte)('\u0002'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.puId_ = packer.e();
        if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.uploadUid_ = packer.i();
        if(!c_2.a(packer.j().a, (byte)('\u0002'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.uploadTime_ = packer.e();
        if(!c_2.a(packer.j().a, (byte)('\u0004'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR"); int photos_size0_ = packer.g();if(photos_size0_ > 10485760 || photos_size0_ < 0) throw new PackException(3, "PACK_LENGTH_ERROR");if(photos_size0_ > 0) this.photos_ = new ArrayList<PhotoInfo>(photos_size0_); for(int j = 0;j < photos_size0_;j++){PhotoInfo v = new PhotoInfo();v.unpackData(packer);
            this.photos_.add(v);

        }
        for(int i = tagresult_; i < size_; i++){
            packer.k();
        }
    }

    protected long puId_;// 上传记录的id值,唯一

    protected String uploadUid_;// 上传用户

    protected long uploadTime_;// 上传时间

    protected ArrayList<PhotoInfo> photos_;// 上传相片列表
}
