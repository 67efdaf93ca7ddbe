package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoUploadBasic implements d {

    public static ArrayList<String> names(){
        ArrayList<String> name = new ArrayList<String>(2);
        name.add("puId");
        name.add("pIds");
        return name;
    }

    public PhotoUploadBasic(){
        puId_ = 0;
        pIds_ = null;
    }

    public long getPuId() { return puId_; }
    public void setPuId(long val) { puId_ = val; }

    public ArrayList<Long> getPIds() { return pIds_; }
    public void setPIds(ArrayList<Long> p) { pIds_ = p; }

    public int size() {
        int retOffset_ = 4;
        retOffset_ += c_2.a(puId_);if(pIds_ == null) retOffset_ += 1;
        else {
            retOffset_ += c_2.c(pIds_.size());for(int idx = 0;idx < pIds_.size();idx++){retOffset_ += c_2.a(pIds_.get(idx));

            }
        }

        return retOffset_;
    }

    public void packData(c_2 packer) {
        packer.b((byte)('\u0002'));
        packer.b((byte)('\u0002'));
        packer.b(puId_);
        packer.b((byte)('\u0004'));
        packer.b((byte)('\u0002'));if(pIds_ == null) {
            packer.b((byte)0);
        }
        else {
            packer.d(pIds_.size()); for(int i = 0;i < pIds_.size();i++){packer.b(pIds_.get(i));

            }
        }
    }

    @Override
    public void unpackData(c_2 packer) throws PackException{
        byte size_ = packer.c();
        if(size_ < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
        byte tagresult_ = 2;
        if(!c_2.a(packer.j().a, (byte)('\u0002'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.puId_ = packer.e();
        if(!c_2.a(packer.j().a, (byte)('\u0004'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR"); int pIds_size0_ = packer.g();if(pIds_size0_ > 10485760 || pIds_size0_ < 0) throw new PackException(3, "PACK_LENGTH_ERROR");if(pIds_size0_ > 0) this.pIds_ = new ArrayList<Long>(pIds_size0_); for(int j = 0;j < pIds_size0_;j++){Long v = new Long(packer.e());
            this.pIds_.add(v);

        }
        for(int i = tagresult_; i < size_; i++){
            packer.k();
        }
    }

    protected long puId_;// 上传记录的唯一标识

    protected ArrayList<Long> pIds_;// 相片的唯一标识
}
