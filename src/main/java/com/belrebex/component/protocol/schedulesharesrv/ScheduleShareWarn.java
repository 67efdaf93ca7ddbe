/*
 * Wraps a single WarnTime for the packer. packData always sends a count of 1 followed by the
 * tagged WarnTime. size() adds 2, for the count and the tag, to the WarnTime's own size.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class ScheduleShareWarn implements d {
	protected WarnTime warnTime_;

	public ScheduleShareWarn() {
		this.warnTime_ = new WarnTime();
	}

	public static ArrayList<String> names() {
		ArrayList names = new ArrayList(1);
		names.add("warnTime");
		return names;
	}

	public WarnTime getWarnTime() {
		return this.warnTime_;
	}

	public void setWarnTime(WarnTime warnTime) {
		this.warnTime_ = warnTime;
	}

	public int size() {
		return 2 + this.warnTime_.size();
	}

	public void packData(c_2 os) {
		byte optionalItemCount = 1;
		os.b(optionalItemCount);
		if (optionalItemCount != 0) {
			os.b((byte) 6);
			this.warnTime_.packData(os);
		}

	}

	@Override
	public void unpackData(c_2 os) throws PackException {
		byte optionalItemCount = os.c();
		int pos = 1;
		// A count of 0 is rejected with PackException code 3, since the WarnTime field is required
		// here.
		if (optionalItemCount < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		} else {
			if (optionalItemCount >= 1) {
				if (!c_2.a(os.j().a, (byte) 6)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				if (this.warnTime_ == null) {
					this.warnTime_ = new WarnTime();
				}

				this.warnTime_.unpackData(os);
			}

			// Counts above 1 lead to one os.k() call per extra item.
			while (pos < optionalItemCount) {
				os.k();
				++pos;
			}

		}
	}
}
