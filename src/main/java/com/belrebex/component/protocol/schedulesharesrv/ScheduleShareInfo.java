/*
 * Holds one shared schedule record and converts it to and from the packer's field sequence. Fields
 * go in a fixed order, each behind its own tag byte, and trailing fields left at their default are
 * dropped. size() and packData() compute the field count with the same nested expression, so the
 * size and the packed data describe the same fields. unpackData() reads the count first and fills
 * only that many fields in order, leaving later fields as they were.
 */
package com.belrebex.component.protocol.schedulesharesrv;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.aace.packer.d;

import java.util.ArrayList;

public class ScheduleShareInfo implements d {
	protected long scheduleshareId_;
	protected long familyId_;
	protected String creator_;
	protected ScheduleShareDetail detail_;
	protected int status_;
	protected boolean isUpdate_;
	protected boolean conflict_;

	public ScheduleShareInfo() {
		this.scheduleshareId_ = 0L;
		this.familyId_ = 0L;
		this.creator_ = "";
		this.detail_ = new ScheduleShareDetail();
		this.status_ = 0;
		this.isUpdate_ = false;
		this.conflict_ = false;
	}

	public static ArrayList<String> names() {
		ArrayList names = new ArrayList(7);
		names.add("scheduleshareId");
		names.add("familyId");
		names.add("creator");
		names.add("detail");
		names.add("status");
		names.add("isUpdate");
		names.add("conflict");
		return names;
	}

	public long getScheduleshareId() {
		return this.scheduleshareId_;
	}

	public void setScheduleshareId(long scheduleshareId) {
		this.scheduleshareId_ = scheduleshareId;
	}

	public long getFamilyId() {
		return this.familyId_;
	}

	public void setFamilyId(long familyId) {
		this.familyId_ = familyId;
	}

	public String getCreator() {
		return this.creator_;
	}

	public void setCreator(String creator) {
		this.creator_ = creator;
	}

	public ScheduleShareDetail getDetail() {
		return this.detail_;
	}

	public void setDetail(ScheduleShareDetail detail) {
		this.detail_ = detail;
	}

	public int getStatus() {
		return this.status_;
	}

	public void setStatus(int status) {
		this.status_ = status;
	}

	public boolean getIsUpdate() {
		return this.isUpdate_;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate_ = isUpdate;
	}

	public boolean getConflict() {
		return this.conflict_;
	}

	public void setConflict(boolean conflict) {
		this.conflict_ = conflict;
	}

	public int size() {
		// The count is the position of the last non-default field, so every field before it is
		// sent even when it holds its default. Example: in a fresh object detail_ is non-null, so
		// the count is 4 and status, isUpdate and conflict are left out. Setting status_ to 3
		// raises the count to 5, and setting conflict_ to true gives 7.
		byte optionalItemCount = this.conflict_ ? 7 : (byte) (!this.isUpdate_ ? (byte) (!(this.status_ != 0) ? (byte) (!(this.detail_ != null) ? (byte) ("".equals(this.creator_) ? (byte) (!(this.familyId_ != 0L) ? (byte) (!(this.scheduleshareId_ != 0L) ? 0 : 1) : 2) : 3) : 4) : 5) : 6);
		// Starts at 1 for the count; each present field then adds 1 for its tag plus its own
		// length.
		int result = 1;
		if (optionalItemCount != 0) {
			result += 1 + c_2.a(this.scheduleshareId_);
			if (optionalItemCount != 1) {
				result += 1 + c_2.a(this.familyId_);
				if (optionalItemCount != 2) {
					result += 1 + c_2.b(this.creator_);
					if (optionalItemCount != 3) {
						result += 1 + this.detail_.size();
						if (optionalItemCount != 4) {
							result += 1 + c_2.c(this.status_);
							if (optionalItemCount != 5) {
								// Each boolean field adds a flat 2, tag included.
								result += 2;
								if (optionalItemCount != 6) {
									result += 2;
								}
							}
						}
					}
				}
			}
		}

		return result;
	}

	public void packData(c_2 os) {
		// Must stay identical to the expression in size(), or the size and the packed data will
		// disagree.
		byte optionalItemCount = this.conflict_ ? 7 : (byte) (!this.isUpdate_ ? (byte) (!(this.status_ != 0) ? (byte) (!(this.detail_ != null) ? (byte) ("".equals(this.creator_) ? (byte) (!(this.familyId_ != 0L) ? (byte) (!(this.scheduleshareId_ != 0L) ? 0 : 1) : 2) : 3) : 4) : 5) : 6);
		// The count is passed ahead of the fields because unpackData starts by taking it with
		// os.c() to know how many fields follow.
		os.b(optionalItemCount);
		if (optionalItemCount != 0) {
			os.b((byte) 2);
			os.b(this.scheduleshareId_);
			if (optionalItemCount != 1) {
				os.b((byte) 2);
				os.b(this.familyId_);
				if (optionalItemCount != 2) {
					os.b((byte) 3);
					os.c(this.creator_);
					if (optionalItemCount != 3) {
						os.b((byte) 6);
						this.detail_.packData(os);
						if (optionalItemCount != 4) {
							os.b((byte) 2);
							os.d(this.status_);
							if (optionalItemCount != 5) {
								os.b((byte) 1);
								os.a(this.isUpdate_);
								if (optionalItemCount != 6) {
									os.b((byte) 1);
									os.a(this.conflict_);
								}
							}
						}
					}
				}
			}
		}

	}

	@Override
	public void unpackData(c_2 os) throws PackException {
		byte optionalItemCount = os.c();
		int pos = 7;
		// A count of 0 is accepted and leaves every field unchanged; unlike WarnTime and
		// ScheduleShareWarn, there is no minimum-length check.
		if (optionalItemCount >= 1) {
			// Each tag must match the one packData puts before that field, or PackException code 5
			// is thrown; fields read before the mismatch keep their new values.
			if (!c_2.a(os.j().a, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			this.scheduleshareId_ = os.e();
			if (optionalItemCount >= 2) {
				if (!c_2.a(os.j().a, (byte) 2)) {
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}

				this.familyId_ = os.e();
				if (optionalItemCount >= 3) {
					if (!c_2.a(os.j().a, (byte) 3)) {
						throw new PackException(5, "PACK_TYPEMATCH_ERROR");
					}

					this.creator_ = os.i();
					if (optionalItemCount >= 4) {
						if (!c_2.a(os.j().a, (byte) 6)) {
							throw new PackException(5, "PACK_TYPEMATCH_ERROR");
						}

						// An existing detail_ is reused and filled in place, and one is created
						// only when it is null.
						if (this.detail_ == null) {
							this.detail_ = new ScheduleShareDetail();
						}

						this.detail_.unpackData(os);
						if (optionalItemCount >= 5) {
							if (!c_2.a(os.j().a, (byte) 2)) {
								throw new PackException(5, "PACK_TYPEMATCH_ERROR");
							}

							this.status_ = os.g();
							if (optionalItemCount >= 6) {
								if (!c_2.a(os.j().a, (byte) 1)) {
									throw new PackException(5, "PACK_TYPEMATCH_ERROR");
								}

								this.isUpdate_ = os.d();
								if (optionalItemCount >= 7) {
									if (!c_2.a(os.j().a, (byte) 1)) {
										throw new PackException(5, "PACK_TYPEMATCH_ERROR");
									}

									this.conflict_ = os.d();
								}
							}
						}
					}
				}
			}
		}

		// When the count exceeds the seven known fields, os.k() is called once per extra item, so
		// a count of 9 gives two calls.
		while (pos < optionalItemCount) {
			os.k();
			++pos;
		}

	}
}
