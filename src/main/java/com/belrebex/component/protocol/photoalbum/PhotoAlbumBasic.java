/*
 * Holds one album's summary, with a nested CoverInfo, and converts it to and from a c_2 stream.
 * packData always sends the first seven fields and adds lastPuId_ as an eighth only when it is
 * nonzero; size() applies the same test so its result follows what packData emits. unpackData
 * demands at least seven fields, reads the eighth only when present and hands any further ones to
 * _is.k().
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoAlbumBasic implements d {

	protected long paId_;

	protected String name_;

	protected String createUid_;

	protected long createTime_;

	/**
	 * Starts as a default CoverInfo so size() and packData can call into it; unpackData creates a
	 * new one first if it is null.
	 */
	protected CoverInfo cover_ = new CoverInfo();

	protected int photoNum_;

	protected boolean isDef_;

	/**
	 * Zero means absent: packData then drops this field, and unpackData leaves it unchanged when
	 * the stream carries only seven fields.
	 */
	protected long lastPuId_ = 0L;

	public static ArrayList<String> names() {
		ArrayList<String> lst = new ArrayList<String>(8);
		lst.add("paId");
		lst.add("name");
		lst.add("createUid");
		lst.add("createTime");
		lst.add("cover");
		lst.add("photoNum");
		lst.add("isDef");
		lst.add("lastPuId");
		return lst;
	}

	public long getPaId() {
		return this.paId_;
	}

	public void setPaId(long paId) {
		this.paId_ = paId;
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

	public int getPhotoNum() {
		return this.photoNum_;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum_ = photoNum;
	}

	public boolean getIsDef() {
		return this.isDef_;
	}

	public void setIsDef(boolean isDef) {
		this.isDef_ = isDef;
	}

	public long getLastPuId() {
		return this.lastPuId_;
	}

	public void setLastPuId(long lastPuId) {
		this.lastPuId_ = lastPuId;
	}

	public int size() {
		byte _emj = (byte) ((this.lastPuId_ == 0L) ? 7 : 8);
		// The constant is 9 for seven fields and 10 for eight, plus the c_2 term for each field
		// and cover_.size(); for example lastPuId_ 42 selects the 10 branch and also adds
		// c_2.a(42).
		return (_emj) == 7 ? 9 + c_2.a(this.paId_) + c_2.b(this.name_) + c_2.b(this.createUid_) + c_2.a(this.createTime_) + this.cover_.size() + c_2.c(this.photoNum_) : 10 + c_2.a(this.paId_) + c_2.b(this.name_) + c_2.b(this.createUid_) + c_2.a(this.createTime_) + this.cover_.size() + c_2.c(this.photoNum_) + c_2.a(this.lastPuId_);
	}

	public void packData(c_2 _os) {
		byte _emj = (byte) ((this.lastPuId_ == 0L) ? 7 : 8);
		_os.b(_emj);
		// A type byte precedes each value: 2 for paId_, createTime_, photoNum_ and lastPuId_, 3
		// for the two strings, 6 for cover_, 1 for isDef_; unpackData checks the same bytes in the
		// same order.
		_os.b((byte) 2);
		_os.b(this.paId_);
		_os.b((byte) 3);
		_os.c(this.name_);
		_os.b((byte) 3);
		_os.c(this.createUid_);
		_os.b((byte) 2);
		_os.b(this.createTime_);
		_os.b((byte) 6);
		this.cover_.packData(_os);
		_os.b((byte) 2);
		_os.d(this.photoNum_);
		_os.b((byte) 1);
		_os.a(this.isDef_);
		if ((_emj) == 7) {
			return;
		}

		_os.b((byte) 2);
		_os.b(this.lastPuId_);
	}

	@Override
	public void unpackData(c_2 _is) throws PackException {
		byte _count = _is.c();
		// A count under 7 throws PACK_LENGTH_ERROR here before any field changes, while a type
		// mismatch further on throws PACK_TYPEMATCH_ERROR after the earlier fields were already
		// overwritten.
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.paId_ = _is.e();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.name_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.createUid_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.createTime_ = _is.e();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 7) {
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
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.photoNum_ = _is.g();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 7) {
			if (!c_2.a((_is.j()).a, (byte) 1)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.isDef_ = _is.d();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// With exactly 7 fields lastPuId_ keeps its prior value, 0L on a new object; each field
		// past the eighth triggers one _is.k() call.
		if (_count >= 8) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.lastPuId_ = _is.e();
		} else {
			for (int _i = 8; _i < _count; _i++) {
				_is.k();
			}
			return;
		}
		for (int _i = 8; _i < _count; _i++) {
			_is.k();
		}
	}

}
