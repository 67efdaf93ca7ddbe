/*
 * Carries name_ and a CoverInfo for a c_2 stream as exactly two fields: packData sends count 2,
 * then type byte 3 and the name, then type byte 6 and the cover's own packData output, and size()
 * returns 3 plus c_2.b(name_) plus cover_.size().
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoAlbumMod implements d {

	protected String name_;

	protected CoverInfo cover_ = new CoverInfo();

	public static ArrayList<String> names() {
		ArrayList<String> lst = new ArrayList<String>(2);
		lst.add("name");
		lst.add("cover");
		return lst;
	}

	public String getName() {
		return this.name_;
	}

	public void setName(String name) {
		this.name_ = name;
	}

	public CoverInfo getCover() {
		return this.cover_;
	}

	public void setCover(CoverInfo cover) {
		this.cover_ = cover;
	}

	public int size() {
		return 3 + c_2.b(this.name_) + this.cover_.size();
	}

	public void packData(c_2 _os) {
		_os.b((byte) 2);
		_os.b((byte) 3);
		_os.c(this.name_);
		_os.b((byte) 6);
		this.cover_.packData(_os);
	}

	@Override
	public void unpackData(c_2 _is) throws PackException {
		byte _count = _is.c();
		// Fewer than 2 fields throws PACK_LENGTH_ERROR, a null cover_ is replaced by a new
		// CoverInfo before it unpacks itself, and each extra field gets one _is.k() call.
		if (_count >= 2) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.name_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (_count >= 2) {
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
		for (int _i = 2; _i < _count; _i++) {
			_is.k();
		}
	}

}
