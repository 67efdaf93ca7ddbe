package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoInfo implements d{

    public static ArrayList<String> names(){
        ArrayList<String> name = new ArrayList<String>(4);
        name.add("property");
        name.add("code");
        name.add("url");
        name.add("pId");
        return name;
    }	

    public PhotoInfo(){
        property_ = new PhotoProperty();
        url_ = "";
        pId_ = 0;
    }

    public PhotoProperty getProperty() { return property_; }
    public void setProperty(PhotoProperty val) { property_ = val; }

    public String getCode() { return code_; }
    public void setCode(String val) { code_ = val; }

    public String getUrl() { return url_; }
    public void setUrl(String val) { url_ = val; }

    public long getPId() { return pId_; }
    public void setPId(long val) { pId_ = val; }

    public int size() {
        int retOffset_ = 3;
        byte tag = 4;
        if(pId_ == 0){
            tag--;
            if("".equals(url_)) tag--;
        }
        retOffset_ += property_.size();
        retOffset_ += c_2.b(code_);
        if(tag == 2) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.b(url_);
        if(tag == 3) return retOffset_;
        retOffset_ ++;
        retOffset_ += c_2.a(pId_);

        return retOffset_;
    }

    public void packData(c_2 packer) {
        byte tag = 4;
        if(pId_ == 0){
            tag--;
            if("".equals(url_)) tag--;
        }
        packer.b(tag);

        packer.b((byte)('\u0006'));
        property_.packData(packer);
        packer.b((byte)('\u0003'));
        packer.c(code_);
        if(tag == 2) return;
        packer.b((byte)('\u0003'));
        packer.c(url_);
        if(tag == 3) return;
        packer.b((byte)('\u0002'));
        packer.b(pId_);
    }

    @Override
    public void unpackData(c_2 packer) throws PackException{
        byte size_ = packer.c();
        if(size_ < 2) throw new PackException(3, "PACK_LENGTH_ERROR");
        if(!c_2.a(packer.j().a, (byte)('\u0006'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        if(this.property_ == null) this.property_ = new PhotoProperty();
        this.property_.unpackData(packer);
        if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.code_ = packer.i();
        if(size_ < 3) return;
        if(!c_2.a(packer.j().a, (byte)('\u0003'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.url_ = packer.i();
        if(size_ < 4) return;
        if(!c_2.a(packer.j().a, (byte)('\u0002'))) throw new PackException(5, "PACK_TYPEMATCH_ERROR");
        this.pId_ = packer.e();
        for(int i = 4; i < size_; i++){
            packer.k();
        }
    }

    protected PhotoProperty property_;// 相片信息

    protected String code_;

    protected String url_;// 相片的url地址

    protected long pId_;// 相片唯一Id
}
