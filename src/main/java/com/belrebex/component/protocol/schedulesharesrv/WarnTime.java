/*
 * Packs a warning's type and time as two required fields, the int type first and the long time
 * second. The count is fixed at 2, so size() is 3, for the count and two tags, plus the lengths
 * c_2 reports for each value. unpackData rejects any count below 2 and calls os.k() for each item
 * past the second.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class WarnTime implements d {
	protected int warnType_;
	protected long warnTime_;

	public WarnTime() {
		this.warnType_ = 0;
		this.warnTime_ = 0L;
	}

	public static ArrayList<String> names() {
		ArrayList names = new ArrayList(2);
		names.add("warnType");
		names.add("warnTime");
		return names;
	}

	public int getWarnType() {
		return this.warnType_;
	}

	public void setWarnType(int warnType) {
		this.warnType_ = warnType;
	}

	public long getWarnTime() {
		return this.warnTime_;
	}

	public void setWarnTime(long warnTime) {
		this.warnTime_ = warnTime;
	}

	public int size() {
		return 3 + c_2.c(this.warnType_) + c_2.a(this.warnTime_);
	}

	public void packData(c_2 os) {
		byte optionalItemCount = 2;
		os.b(optionalItemCount);
		if (optionalItemCount != 0) {
			os.b((byte) 2);
			os.d(this.warnType_);
			if (optionalItemCount != 1) {
				os.b((byte) 2);
				os.b(this.warnTime_);
			}
		}

	}

	@Override
	public void unpackData(c_2 os) throws PackException {
		byte optionalItemCount = os.c();
		int pos = 2;
		// A count of 0 or 1 throws PackException code 3, so the nested count checks below always
		// pass.
		if (optionalItemCount < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		} else {
			if (optionalItemCount >= 1) {
				if (!c_2.a(os.j().a, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				this.warnType_ = os.g();
				if (optionalItemCount >= 2) {
					if (!c_2.a(os.j().a, (byte) 2)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}

					this.warnTime_ = os.e();
				}
			}

			while (pos < optionalItemCount) {
				os.k();
				++pos;
			}

		}
	}
}
