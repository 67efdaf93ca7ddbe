/*
 * Holds puId_, pId_ and url_ and converts them to and from a c_2 stream, leaving out trailing
 * fields that still hold their defaults (0L for the ids, "" for url_). size(), packData and
 * unpackData share one field order and one set of type bytes (2 for both ids, 3 for url_), so a
 * change to one must be matched in the others.
 */
package com.belrebex.component.protocol.photoalbum;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class CoverInfo implements d {

	protected long puId_ = 0L;

	protected long pId_ = 0L;

	protected String url_ = "";

	public static ArrayList<String> names() {
		ArrayList<String> lst = new ArrayList<String>(3);
		lst.add("puId");
		lst.add("pId");
		lst.add("url");
		return lst;
	}

	public long getPuId() {
		return this.puId_;
	}

	public void setPuId(long puId) {
		this.puId_ = puId;
	}

	public long getPId() {
		return this.pId_;
	}

	public void setPId(long pId) {
		this.pId_ = pId;
	}

	public String getUrl() {
		return this.url_;
	}

	public void setUrl(String url) {
		this.url_ = url;
	}

	public int size() {
		// Field count: 3 when url_ is non-empty, else 2 when pId_ is nonzero, else 1 when puId_ is
		// nonzero, else 0; for example url_ "" with pId_ 0 and puId_ 7 gives 1, so only puId_ is
		// sent and size() returns 2 + c_2.a(7).
		byte _emj = (byte) (("".equals(this.url_)) ? (2 - ((this.pId_ == 0L) ? (1 + ((this.puId_ == 0L) ? 1 : 0)) : 0)) : 3);
		return (_emj) == 0 ? 1 : ((_emj) == 1 ? 2 + c_2.a(this.puId_) : ((_emj) == 2 ? 3 + c_2.a(this.puId_) + c_2.a(this.pId_) : 4 + c_2.a(this.puId_) + c_2.a(this.pId_) + c_2.b(this.url_)));
	}

	public void packData(c_2 _os) {
		byte _emj = (byte) (("".equals(this.url_)) ? (2 - ((this.pId_ == 0L) ? (1 + ((this.puId_ == 0L) ? 1 : 0)) : 0)) : 3);
		_os.b(_emj);
		if ((_emj) == 0) {
			return;
		}

		_os.b((byte) 2);
		_os.b(this.puId_);
		if ((_emj) == 1) {
			return;
		}

		_os.b((byte) 2);
		_os.b(this.pId_);
		if ((_emj) == 2) {
			return;
		}

		_os.b((byte) 3);
		_os.c(this.url_);
	}

	@Override
	public void unpackData(c_2 _is) throws PackException {
		// Fields beyond _count keep their current values rather than being reset, and _is.k() runs
		// once for each field past the third, so a count of 5 calls it twice.
		byte _count = _is.c();
		if (_count >= 1) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.puId_ = _is.e();
		} else {
			for (int _i = 3; _i < _count; _i++) {
				_is.k();
			}
			return;
		}
		if (_count >= 2) {
			if (!c_2.a((_is.j()).a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.pId_ = _is.e();
		} else {
			for (int _i = 3; _i < _count; _i++) {
				_is.k();
			}
			return;
		}
		if (_count >= 3) {
			if (!c_2.a((_is.j()).a, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			this.url_ = _is.i();
		} else {
			for (int _i = 3; _i < _count; _i++) {
				_is.k();
			}
			return;
		}
		for (int _i = 3; _i < _count; _i++) {
			_is.k();
		}
	}

}
