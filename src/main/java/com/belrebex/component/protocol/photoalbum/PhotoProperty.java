package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoProperty implements d {

    public static ArrayList<String> names(){
        ArrayList<String> name = new ArrayList<String>(7);
        name.add("photoSize");
        name.add("photoName");
        name.add("hashval");
        name.add("photoTime");
        name.add("photoLocation");
        name.add("longitude");
        name.add("latitude");
        return name;
    }

    public PhotoProperty(){
        photoSize_ = 0;
        photoName_ = "";
        hashval_ = "";
        photoTime_ = "";
        photoLocation_ = "";
        longitude_ = "";
        latitude_ = "";
    }

    public long getPhotoSize() { return photoSize_; }
    public void setPhotoSize(long val) { photoSize_ = val; }

    public String getPhotoName() { return photoName_; }
    public void setPhotoName(String val) { photoName_ = val; }

    public String getHashval() { return hashval_; }
    public void setHashval(String val) { hashval_ = val; }

    public String getPhotoTime() { return photoTime_; }
    public void setPhotoTime(String val) { photoTime_ = val; }

    public String getPhotoLocation() { return photoLocation_; }
    public void setPhotoLocation(String val) { photoLocation_ = val; }

    public String getLongitude() { return longitude_; }
    public void setLongitude(String val) { longitude_ = val; }

    public String getLatitude() { return latitude_; }
    public void setLatitude(String val) { latitude_ = val; }
    

    public int size() {
        int retOffset_ = 1;
        byte tag = 7;
        if("".equals(latitude_)){
            tag--;
            if("".equals(longitude_)){
                tag--;
                if("".equals(photoLocation_)){
                    tag--;
                    if("".equals(photoTime_)){
                        tag--;
                        if("".equals(hashval_)){
                            tag--;
                            if("".equals(photoName_)){
                                tag--;
                                if(photoSize_ == 0) tag--;
                            }
                        }
                    }
                }
            }
        }
        if(tag == 0) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.a(photoSize_);
        if(tag == 1) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(photoName_);
        if(tag == 2) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(hashval_);
        if(tag == 3) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(photoTime_);
        if(tag == 4) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(photoLocation_);
        if(tag == 5) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(longitude_);
        if(tag == 6) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(latitude_);
        

        return retOffset_;
    }

    public void packData(c_2 packer) {
        byte tag = 7;
        if("".equals(latitude_)){
            tag--;
            if("".equals(longitude_)){
                tag--;
                if("".equals(photoLocation_)){
                    tag--;
                    if("".equals(photoTime_)){
                        tag--;
                        if("".equals(hashval_)){
                            tag--;
                            if("".equals(photoName_)){
                                tag--;
                                if(photoSize_ == 0) tag--;
                            }
                        }
                    }
                }
            }
        }
        packer.b(tag);

        if(tag == 0) return;
        packer.b((byte)('\u0002'));
        packer.b(photoSize_);
        if(tag == 1) return;
        packer.b((byte)('\u0003'));
        packer.c(photoName_);
        if(tag == 2) return;
        packer.b((byte)('\u0003'));
        packer.c(hashval_);
        if(tag == 3) return;
        packer.b((byte)('\u0003'));
        packer.c(photoTime_);
        if(tag == 4) return;
        packer.b((byte)('\u0003'));
        packer.c(photoLocation_);
        if(tag == 5) return;
        packer.b((byte)('\u0003'));
        packer.c(longitude_);
        if(tag == 6) return;
        packer.b((byte)('\u0003'));
        packer.c(latitude_);
        

    }

    @Override
    public void unpackData(c_2 packer) throws PackException{
        byte size_ = packer.c();
        byte tagresult_ = 7;
        if(size_ < 1) tagresult_ = 0;
        else {
            if(!c_2.a(packer.j().a, (byte)('\u0002'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
            this.photoSize_ = packer.e();
            if(size_ < 2) tagresult_ = 1;
            else {
                if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                this.photoName_ = packer.i();
                if(size_ < 3) tagresult_ = 2;
                else {
                    if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                    this.hashval_ = packer.i();
                    if(size_ < 4) tagresult_ = 3;
                    else {
                        if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                        this.photoTime_ = packer.i();
                        if(size_ < 5) tagresult_ = 4;
                        else {
                            if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                            this.photoLocation_ = packer.i();
                            if(size_ < 6) tagresult_ = 5;
                            else {
                                if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                this.longitude_ = packer.i();
                                if(size_ < 7) tagresult_ = 6;
                                else {
                                    if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
                                    this.latitude_ = packer.i();
                                    if(size_ < 8) tagresult_ = 7;
                                }
                            }
                        }
                    }
                }
            }
        }
        for(int i = tagresult_; i < size_; i++){
            packer.k();
        }
    }

    protected long photoSize_;// 相片大小

    protected String photoName_;// 相片名称

    protected String hashval_;// 相片的hash值

    protected String photoTime_;// 相片时间

    protected String photoLocation_;// 拍摄位置

    protected String longitude_;// 经度

    protected String latitude_;// 纬度
    
}
