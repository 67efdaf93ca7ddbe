/*
 * Holds one album's full detail, including a nested CoverInfo and a list of PhotoUploadInfo
 * records, and converts it to and from a c_2 stream. All eight fields are always sent, so the
 * count is fixed at 8 and unpackData rejects fewer. The records list is the only part whose size
 * varies: size() and packData treat a null list differently from a non-null one, and unpackData
 * builds the list one element at a time, leaving each element's format to PhotoUploadInfo.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoAlbumDetail implements d {

	protected String name_;

	protected String createUid_;

	protected long createTime_;

	protected CoverInfo cover_ = new CoverInfo();

	/**
	 * Starts null; for null, packData passes a zero byte where the length would go, and unpackData
	 * replaces this list only when the incoming length is positive.
	 */
	protected java.util.ArrayList<PhotoUploadInfo> records_;

	protected int photoNum_;

	protected boolean isEnd_;

	protected boolean isDef_;

	public static ArrayList<String> names() {
		ArrayList<String> lst = new ArrayList<String>(8);
		lst.add("name");
		lst.add("createUid");
		lst.add("createTime");
		lst.add("cover");
		lst.add("records");
		lst.add("photoNum");
		lst.add("isEnd");
		lst.add("isDef");
		return lst;
	}

	public String getName() {
		return this.name_;
	}

	public void setName(String name) {
		this.name_ = name;
	}

	public String getCreateUid() {
		return this.createUid_;
	}

	public void setCreateUid(String createUid) {
		this.createUid_ = createUid;
	}

	public long getCreateTime() {
		return this.createTime_;
	}

	public void setCreateTime(long createTime) {
		this.createTime_ = createTime;
	}

	public CoverInfo getCover() {
		return this.cover_;
	}

	public void setCover(CoverInfo cover) {
		this.cover_ = cover;
	}

	public java.util.ArrayList<PhotoUploadInfo> getRecords() {
		return this.records_;
	}

	public void setRecords(java.util.ArrayList<PhotoUploadInfo> records) {
		this.records_ = records;
	}

	public int getPhotoNum() {
		return this.photoNum_;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum_ = photoNum;
	}

	public boolean getIsEnd() {
		return this.isEnd_;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd_ = isEnd;
	}

	public boolean getIsDef() {
		return this.isDef_;
	}

	public void setIsDef(boolean isDef) {
		this.isDef_ = isDef;
	}

	public int size() {
		// Fixed 12 plus the per-field c_2 terms and cover_.size(); records then adds 1 when null,
		// or c_2.c of its length plus every element's size(), so two records add c_2.c(2) plus
		// both element sizes.
		int _size = 12 + c_2.b(this.name_) + c_2.b(this.createUid_) + c_2.a(this.createTime_) + this.cover_.size();
		if (this.records_ == null) {
			_size += 1;
		} else {
			_size += c_2.c(this.records_.size());
			for (int i3 = 0; i3 < this.records_.size(); i3++) {
				_size += this.records_.get(i3).size();
			}
		}
		return _size + c_2.c(this.photoNum_);
	}

	public void packData(c_2 _os) {
		_os.b((byte) 8);
		_os.b((byte) 3);
		_os.c(this.name_);
		_os.b((byte) 3);
		_os.c(this.createUid_);
		_os.b((byte) 2);
		_os.b(this.createTime_);
		_os.b((byte) 6);
		this.cover_.packData(_os);
		// Records go out as type byte 4, then element type byte 6, then the length and each
		// element's own packData output in list order.
		_os.b((byte) 4);
		_os.b((byte) 6);
		if (this.records_ == null) {
			_os.b((byte) 0);
		} else {
			_os.d(this.records_.size());
			for (int i3 = 0; i3 < this.records_.size(); i3++) {
				PhotoUploadInfo tmpObject10 = this.records_.get(i3);
				tmpObject10.packData(_os);
			}
		}

		_os.b((byte) 2);
		_os.d(this.photoNum_);
		_os.b((byte) 1);
		_os.a(this.isEnd_);
		_os.b((byte) 1);
		_os.a(this.isDef_);
	}

	@Override
	public void unpackData(c_2 _is) throws PackException {
		byte _count = _is.c();
		// A count under 8 throws PACK_LENGTH_ERROR here before any field changes; a later type
		// mismatch throws after the earlier fields were already overwritten.
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.name_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.createUid_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.createTime_ = _is.e();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			if (this.cover_ == null) {
				this.cover_ = new CoverInfo();
			}
			this.cover_.unpackData(_is);
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int tmpInt2;
			tmpInt2 = _is.g();
			// Lengths outside 0 to 10485760 are rejected before anything is allocated, which
			// bounds the ArrayList capacity requested below.
			if ((tmpInt2 > 10485760) || (tmpInt2 < 0)) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// A length of 0 leaves records_ as it was, null on a new object, rather than setting
			// an empty list; a positive length replaces any earlier list.
			if (tmpInt2 > 0) {
				this.records_ = new java.util.ArrayList<PhotoUploadInfo>(
						tmpInt2);
			}
			for (int i3 = 0; i3 < tmpInt2; i3++) {
				// Each record is a new PhotoUploadInfo filled by its own unpackData and appended,
				// so list order follows stream order.
				PhotoUploadInfo tmpObject10 = new PhotoUploadInfo();
				tmpObject10.unpackData(_is);
				this.records_.add(tmpObject10);
			}
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.photoNum_ = _is.g();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.isEnd_ = _is.d();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.isDef_ = _is.d();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// Each field past the eighth gets one _is.k() call.
		for (int _i = 8; _i < _count; _i++) {
			_is.k();
		}
	}

}
