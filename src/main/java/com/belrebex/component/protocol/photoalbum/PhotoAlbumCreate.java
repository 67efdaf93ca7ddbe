/*
 * Wraps a single name_ field for a c_2 stream: packData sends field count 1 and type byte 3 before
 * the name, and size() returns 2 plus c_2.b(name_).
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class PhotoAlbumCreate implements d {

	protected String name_;

	public static ArrayList<String> names() {
		ArrayList<String> lst = new ArrayList<String>(1);
		lst.add("name");
		return lst;
	}

	public String getName() {
		return this.name_;
	}

	public void setName(String name) {
		this.name_ = name;
	}

	public int size() {
		return 2 + c_2.b(this.name_);
	}

	public void packData(c_2 _os) {
		_os.b((byte) 1);
		_os.b((byte) 3);
		_os.c(this.name_);
	}

	@Override
	public void unpackData(c_2 _is) throws PackException {
		// A count under 1 throws PACK_LENGTH_ERROR, a type byte other than 3 throws
		// PACK_TYPEMATCH_ERROR, and each field past the first gets one _is.k() call.
		byte _count = _is.c();
		if (_count >= 1) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.name_ = _is.i();
		} else {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		for (int _i = 1; _i < _count; _i++) {
			_is.k();
		}
	}

}
