/*
 * Sends requests to the "FileOptCenter" service name and decodes its replies. Each operation has a
 * static __pack method that builds the request bytes, a static __unpack method that turns a
 * ResponseNode into a return code plus caller-supplied output holders, and blocking and async
 * wrappers around them. Blocking wrappers pass the packed bytes to the inherited invoke and decode
 * the reply at once. Async wrappers pass the same bytes and a callback to the inherited asyncCall,
 * and each callback class in this package decodes with the matching __unpack method. Overloads
 * without timeout and use_ssl use 10000 and true, and get() supplies one shared instance.
 */
package com.belrebex.component.protocol.fileoptcenter;

import com.belrebex.component.aace.d.e;
import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;
import com.belrebex.component.protocol.fileoptstruct.FilePreUploadInfo;
import com.belrebex.component.protocol.fileoptstruct.FileUploadBaseInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * invoke and asyncCall are not declared in this class; they come from the superclass a_2.
 */
public class FileOptCenterClient extends a_2 {
	// singleton
	private static volatile FileOptCenterClient uniqInstance = null;
	/**
	 * Together with the volatile uniqInstance above, this lock gives double-checked creation in
	 * get(); it is taken only while the instance is still null.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();

	/**
	 * The unlocked check serves every call after the first. Because the check is repeated under
	 * the lock, two threads arriving at once still build one client. Declaring uniqInstance
	 * volatile makes the finished object visible to threads that take the fast path.
	 */
	public static FileOptCenterClient get() {
		if (uniqInstance != null) {
			return uniqInstance;
		}

		uniqLock_.lock();
		// Another thread may have created the instance between the first check and acquiring the
		// lock; the lock is released before returning on this path as well.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}

		uniqInstance = new FileOptCenterClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// readyUpload
	public static byte[] __packReadyUpload(FileUploadBaseInfo stReq) {
		c_2 buffers = new c_2();
		
	    // The length 2 + stReq.size() matches the two single-byte writes below plus whatever
	    // stReq.packData adds. res is handed to buffers before any write and is the array the
	    // method returns.
	    byte[] res = new byte[2 + stReq.size()];
	    buffers.b(res);
	    buffers.b((byte) 1);
	    buffers.b((byte) 6);

	    stReq.packData(buffers);
	    
	    return res;
	}
	
	/**
	 * A nonzero rspNode retcode is returned at once, and no holder is touched. Otherwise the value
	 * read by buffers.g() becomes the result. Four fields are then read in order, each after its
	 * code is compared against the expected one (1 for is_exists, 3 for each string), and a
	 * mismatch raises PACK_TYPEMATCH_ERROR.
	 */
	public static int __unpackReadyUpload(ResponseNode rspNode, com.belrebex.component.aace.d.a_2 pout_is_exists, e pout_old_filekey, e pout_old_down_url, e pout_upload_info) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			// The value read here replaces the zero retcode and is kept as the result even when
			// nonzero; the fields are still read after it.
			ret = buffers.g();
	        // The threshold 4 equals the number of outputs read next; if buffers.c() is below it,
	        // PACK_LENGTH_ERROR is raised before any holder is set.
	        if(buffers.c()<4)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 1)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			// Holders are filled one at a time, so a failure at a later field leaves the earlier
			// holders already set.
			pout_is_exists.a(buffers.d());

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_old_filekey.a(buffers.i());

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_old_down_url.a(buffers.i());

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_upload_info.a(buffers.i());

		}
	    catch(PackException ex)
	    {
	        // Every PackException from the block lands here. A nonzero ret is the value read from
	        // the data and is returned as is. A ret of 0 gives -90006, which also happens if g()
	        // itself failed before replacing the zero retcode. Example: a data value of 0 and a
	        // wrong code before old_down_url returns -90006 with is_exists and old_filekey already
	        // set.
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		// Reached only when every field was read; the result is the value from the data, not the
		// rspNode retcode.
		return ret;
	}
	
	public int readyUpload(FileUploadBaseInfo stReq, com.belrebex.component.aace.d.a_2 pout_is_exists, e pout_old_filekey, e pout_old_down_url, e pout_upload_info) {
		// Defaults: timeout 10000 and use_ssl true.
		return readyUpload(stReq,pout_is_exists,pout_old_filekey,pout_old_down_url,pout_upload_info,10000,true);
	}
	
	public int readyUpload(FileUploadBaseInfo stReq, com.belrebex.component.aace.d.a_2 pout_is_exists, e pout_old_filekey, e pout_old_down_url, e pout_upload_info, int timeout, boolean use_ssl) {
	    // The blocking call returns the reply, and it is decoded right away, so the holders are
	    // filled when this method returns.
	    ResponseNode rspNode = invoke("FileOptCenter",
									"readyUpload",
									__packReadyUpload(stReq),
									timeout,
									use_ssl);
		return __unpackReadyUpload(rspNode, pout_is_exists, pout_old_filekey, pout_old_down_url, pout_upload_info);
	}

	public boolean async_readyUpload(FileUploadBaseInfo stReq, ReadyUploadCallback callback) {
		// Same defaults as the blocking form; the boolean is whatever asyncCall returns.
		return async_readyUpload(stReq,callback,10000,true);
	}
	
	public boolean async_readyUpload(FileUploadBaseInfo stReq, ReadyUploadCallback callback, int timeout, boolean use_ssl) {
	    // No holders are involved here; ReadyUploadCallback decodes the reply with
	    // __unpackReadyUpload when its __process runs.
	    return asyncCall("FileOptCenter",
						"readyUpload",
						__packReadyUpload(stReq),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// uploadFail
	public static byte[] __packUploadFail(String sKey) {
		c_2 buffers = new c_2();
		
	    // 2 covers the two single-byte writes, and c_2.b(sKey) is the room reserved for
	    // buffers.c(sKey); __packUploadSuc uses the identical layout.
	    byte[] res = new byte[2 + c_2.b(sKey)];
	    buffers.b(res);
	    buffers.b((byte) 1);
	    buffers.b((byte) 3);

	    buffers.c(sKey);
	    
	    return res;
	}
	
	public static int __unpackUploadFail(ResponseNode rspNode) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			// Only this one value is read from the reply data, so no length check precedes it. If
			// g() fails, ret is still 0 and the catch returns -90006.
			ret = buffers.g();

		}
	    catch(PackException ex)
	    {
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int uploadFail(String sKey) {
		// Defaults: timeout 10000 and use_ssl true.
		return uploadFail(sKey,10000,true);
	}
	
	public int uploadFail(String sKey, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"uploadFail",
									__packUploadFail(sKey),
									timeout,
									use_ssl);
		return __unpackUploadFail(rspNode);
	}

	public boolean async_uploadFail(String sKey, UploadFailCallback callback) {
		return async_uploadFail(sKey,callback,10000,true);
	}
	
	public boolean async_uploadFail(String sKey, UploadFailCallback callback, int timeout, boolean use_ssl) {
	    // UploadFailCallback receives only the return code decoded by __unpackUploadFail.
	    return asyncCall("FileOptCenter",
						"uploadFail",
						__packUploadFail(sKey),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// uploadSuc
	public static byte[] __packUploadSuc(String sKey) {
		c_2 buffers = new c_2();
		
	    // Same bytes as __packUploadFail; only the method name passed to invoke or asyncCall tells
	    // the two operations apart.
	    byte[] res = new byte[2 + c_2.b(sKey)];
	    buffers.b(res);
	    buffers.b((byte) 1);
	    buffers.b((byte) 3);

	    buffers.c(sKey);
	    
	    return res;
	}
	
	/**
	 * Same scheme as __unpackReadyUpload with two string outputs: the threshold 2 matches them,
	 * and each is checked against code 3 before it is read.
	 */
	public static int __unpackUploadSuc(ResponseNode rspNode, e pout_old_down_url, e pout_file_code) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			ret = buffers.g();
	        if(buffers.c()<2)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			// old_down_url stays set if reading file_code fails afterwards.
			pout_old_down_url.a(buffers.i());

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_file_code.a(buffers.i());

		}
	    catch(PackException ex)
	    {
	        // As in the other decoders, a nonzero value read from the data wins; otherwise the
	        // result is -90006.
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int uploadSuc(String sKey, e pout_old_down_url, e pout_file_code) {
		// Defaults: timeout 10000 and use_ssl true.
		return uploadSuc(sKey,pout_old_down_url,pout_file_code,10000,true);
	}
	
	public int uploadSuc(String sKey, e pout_old_down_url, e pout_file_code, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"uploadSuc",
									__packUploadSuc(sKey),
									timeout,
									use_ssl);
		return __unpackUploadSuc(rspNode, pout_old_down_url, pout_file_code);
	}

	public boolean async_uploadSuc(String sKey, UploadSucCallback callback) {
		return async_uploadSuc(sKey,callback,10000,true);
	}
	
	public boolean async_uploadSuc(String sKey, UploadSucCallback callback, int timeout, boolean use_ssl) {
	    // UploadSucCallback decodes the reply with __unpackUploadSuc into fresh holders.
	    return asyncCall("FileOptCenter",
						"uploadSuc",
						__packUploadSuc(sKey),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// preUpload
	public static byte[] __packPreUpload(ArrayList<FileUploadBaseInfo> vFileUploadInfo, byte itype) {
		c_2 buffers = new c_2();
		
	    // buffersize totals the writes. It adds 3 for the three single-byte writes before the
	    // list, then either 1 for the single 0 a null list gets, or c_2.c(n) for the count plus
	    // each element's size(). It ends with 2 for the closing 1 and itype. Example: a null list
	    // gives 3 + 1 + 2 = 6; two elements of size 10 and 20 give 3 + c_2.c(2) + 30 + 2.
	    int buffersize = 3;
	    if (vFileUploadInfo == null) {
	    	buffersize += 1;
	    } else {
	    	buffersize += c_2.c(vFileUploadInfo.size());
			for(int i = 0; i<vFileUploadInfo.size(); i++)
		    {
		    	// A null element throws NullPointerException here, before anything is written.
		    	buffersize += vFileUploadInfo.get(i).size();
			}
	    }
	    buffersize += 2;
	    byte[] res = new byte[buffersize];
	    buffers.b(res);
	    buffers.b((byte) 2);
	    buffers.b((byte) 4);
	    buffers.b((byte) 6);

	    // This branch must mirror the sizing above: a null list is written as a single 0 byte,
	    // while an empty non-null list goes through d(0), which was sized by c_2.c(0).
	    if (vFileUploadInfo == null) {
	    	buffers.b((byte) 0);
	    } else {
	    	buffers.d(vFileUploadInfo.size());
			for(int i = 0; i<vFileUploadInfo.size(); i++)
		    {
		    	// Elements are packed in list order.
		    	vFileUploadInfo.get(i).packData(buffers);
			}
	    }

	    // itype comes after the list, so the list writes must match their sized length for it to
	    // land in the reserved last bytes.
	    buffers.b((byte) 1);
	    buffers.b(itype);

	    
	    return res;
	}
	
	public static int __unpackPreUpload(ResponseNode rspNode, ArrayList<FilePreUploadInfo> vFilePreUploadInfo) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			ret = buffers.g();
	        // Threshold 1 matches the single list read next.
	        if(buffers.c()<1)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 4)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			// The element count must lie in 0..10485760, or PACK_LENGTH_ERROR is raised; only then
			// does ensureCapacity reserve that many slots.
			int isize = buffers.g();
			if(isize>10485760 || isize<0)
			{
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			vFilePreUploadInfo.ensureCapacity(isize);
			// Entries are appended to the caller's list without clearing it, so earlier contents
			// stay in front. If an element fails with a PackException midway, the entries added so
			// far remain.
			for(int i = 0; i<isize; i++)
			{
				FilePreUploadInfo vunit = new FilePreUploadInfo();
				vunit.unpackData(buffers);
				vFilePreUploadInfo.add(vunit);
			}         

		}
	    catch(PackException ex)
	    {
	        // A nonzero value read from the data is returned; otherwise the result is -90006, and
	        // the list may be partly filled.
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int preUpload(ArrayList<FileUploadBaseInfo> vFileUploadInfo, byte itype, ArrayList<FilePreUploadInfo> vFilePreUploadInfo) {
		// Defaults: timeout 10000 and use_ssl true; the caller's list receives the decoded
		// entries.
		return preUpload(vFileUploadInfo,itype,vFilePreUploadInfo,10000,true);
	}
	
	public int preUpload(ArrayList<FileUploadBaseInfo> vFileUploadInfo, byte itype, ArrayList<FilePreUploadInfo> vFilePreUploadInfo, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"preUpload",
									__packPreUpload(vFileUploadInfo, itype),
									timeout,
									use_ssl);
		return __unpackPreUpload(rspNode, vFilePreUploadInfo);
	}

	public boolean async_preUpload(ArrayList<FileUploadBaseInfo> vFileUploadInfo, byte itype, PreUploadCallback callback) {
		return async_preUpload(vFileUploadInfo,itype,callback,10000,true);
	}
	
	public boolean async_preUpload(ArrayList<FileUploadBaseInfo> vFileUploadInfo, byte itype, PreUploadCallback callback, int timeout, boolean use_ssl) {
	    // PreUploadCallback supplies its own new list per reply, so nothing accumulates across
	    // replies.
	    return asyncCall("FileOptCenter",
						"preUpload",
						__packPreUpload(vFileUploadInfo, itype),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// uploadPreSuc
	public static byte[] __packUploadPreSuc(String sKey, byte itype) {
		c_2 buffers = new c_2();
		
	    // 4 covers the four single-byte writes: two before sKey, then the closing 1 and itype.
	    byte[] res = new byte[4 + c_2.b(sKey)];
	    buffers.b(res);
	    buffers.b((byte) 2);
	    buffers.b((byte) 3);

	    buffers.c(sKey);
	    buffers.b((byte) 1);
	    buffers.b(itype);

	    
	    return res;
	}
	
	/**
	 * Decodes exactly like __unpackUploadSuc: threshold 2, then old_down_url and file_code, each
	 * checked against code 3.
	 */
	public static int __unpackUploadPreSuc(ResponseNode rspNode, e pout_old_down_url, e pout_file_code) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			ret = buffers.g();
	        if(buffers.c()<2)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_old_down_url.a(buffers.i());

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_file_code.a(buffers.i());

		}
	    catch(PackException ex)
	    {
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int uploadPreSuc(String sKey, byte itype, e pout_old_down_url, e pout_file_code) {
		// Defaults: timeout 10000 and use_ssl true.
		return uploadPreSuc(sKey,itype,pout_old_down_url,pout_file_code,10000,true);
	}
	
	public int uploadPreSuc(String sKey, byte itype, e pout_old_down_url, e pout_file_code, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"uploadPreSuc",
									__packUploadPreSuc(sKey, itype),
									timeout,
									use_ssl);
		return __unpackUploadPreSuc(rspNode, pout_old_down_url, pout_file_code);
	}

	public boolean async_uploadPreSuc(String sKey, byte itype, UploadPreSucCallback callback) {
		return async_uploadPreSuc(sKey,itype,callback,10000,true);
	}
	
	public boolean async_uploadPreSuc(String sKey, byte itype, UploadPreSucCallback callback, int timeout, boolean use_ssl) {
	    // UploadPreSucCallback decodes the reply with __unpackUploadPreSuc.
	    return asyncCall("FileOptCenter",
						"uploadPreSuc",
						__packUploadPreSuc(sKey, itype),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// copyFileAgain
	public static byte[] __packCopyFileAgain(String sKey, String sTargetKey) {
		c_2 buffers = new c_2();
		
	    // 3 covers the three single-byte writes, including the 3 written between the strings; each
	    // string adds its own c_2.b size.
	    byte[] res = new byte[3 + c_2.b(sKey) + c_2.b(sTargetKey)];
	    buffers.b(res);
	    buffers.b((byte) 2);
	    buffers.b((byte) 3);

	    buffers.c(sKey);
	    buffers.b((byte) 3);
	    buffers.c(sTargetKey);

	    
	    return res;
	}
	
	public static int __unpackCopyFileAgain(ResponseNode rspNode, e pout_key) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			ret = buffers.g();
	        // With one string output the threshold is 1; pout_key is set only if the code check
	        // against 3 passes.
	        if(buffers.c()<1)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_key.a(buffers.i());

		}
	    catch(PackException ex)
	    {
	        // A nonzero value read from the data is returned; otherwise the result is -90006, and
	        // pout_key may be unset.
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int copyFileAgain(String sKey, String sTargetKey, e pout_key) {
		// Defaults: timeout 10000 and use_ssl true.
		return copyFileAgain(sKey,sTargetKey,pout_key,10000,true);
	}
	
	public int copyFileAgain(String sKey, String sTargetKey, e pout_key, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"copyFileAgain",
									__packCopyFileAgain(sKey, sTargetKey),
									timeout,
									use_ssl);
		return __unpackCopyFileAgain(rspNode, pout_key);
	}

	public boolean async_copyFileAgain(String sKey, String sTargetKey, CopyFileAgainCallback callback) {
		return async_copyFileAgain(sKey,sTargetKey,callback,10000,true);
	}
	
	public boolean async_copyFileAgain(String sKey, String sTargetKey, CopyFileAgainCallback callback, int timeout, boolean use_ssl) {
	    // CopyFileAgainCallback decodes the reply with __unpackCopyFileAgain.
	    return asyncCall("FileOptCenter",
						"copyFileAgain",
						__packCopyFileAgain(sKey, sTargetKey),
						callback,
						timeout,
						use_ssl);
	}
	
	
	// getCopyDownUrl
	public static byte[] __packGetCopyDownUrl(String sKey, String sCopyFileKey) {
		c_2 buffers = new c_2();
		
	    // Same layout and sizing as __packCopyFileAgain, with sCopyFileKey as the second string.
	    byte[] res = new byte[3 + c_2.b(sKey) + c_2.b(sCopyFileKey)];
	    buffers.b(res);
	    buffers.b((byte) 2);
	    buffers.b((byte) 3);

	    buffers.c(sKey);
	    buffers.b((byte) 3);
	    buffers.c(sCopyFileKey);

	    
	    return res;
	}
	
	public static int __unpackGetCopyDownUrl(ResponseNode rspNode, e pout_down_url) {
		int ret;
		ret = rspNode.getRetcode();
		if (ret != 0) {
			return ret;
		}
		
		c_2 buffers = new c_2();

	    buffers.a(rspNode.getRspdata());

	    try
	    {
			ret = buffers.g();
	        // One string output, so the threshold is 1; pout_down_url is set only after its code
	        // check passes.
	        if(buffers.c()<1)
	        {
		        throw new PackException(3, "PACK_LENGTH_ERROR");
		    }

	        if(!c_2.a(buffers.j().a, (byte) 3)) 
	        {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}        
			pout_down_url.a(buffers.i());

		}
	    catch(PackException ex)
	    {
	        if(ret!=0)
	        {
	            return ret;
	        }
	        else
	        {
	            return -90006;
	        }
	    }

		return ret;
	}
	
	public int getCopyDownUrl(String sKey, String sCopyFileKey, e pout_down_url) {
		// Defaults: timeout 10000 and use_ssl true.
		return getCopyDownUrl(sKey,sCopyFileKey,pout_down_url,10000,true);
	}
	
	public int getCopyDownUrl(String sKey, String sCopyFileKey, e pout_down_url, int timeout, boolean use_ssl) {
	    ResponseNode rspNode = invoke("FileOptCenter",
									"getCopyDownUrl",
									__packGetCopyDownUrl(sKey, sCopyFileKey),
									timeout,
									use_ssl);
		return __unpackGetCopyDownUrl(rspNode, pout_down_url);
	}

	public boolean async_getCopyDownUrl(String sKey, String sCopyFileKey, GetCopyDownUrlCallback callback) {
		return async_getCopyDownUrl(sKey,sCopyFileKey,callback,10000,true);
	}
	
	public boolean async_getCopyDownUrl(String sKey, String sCopyFileKey, GetCopyDownUrlCallback callback, int timeout, boolean use_ssl) {
	    // GetCopyDownUrlCallback decodes the reply with __unpackGetCopyDownUrl.
	    return asyncCall("FileOptCenter",
						"getCopyDownUrl",
						__packGetCopyDownUrl(sKey, sCopyFileKey),
						callback,
						timeout,
						use_ssl);
	}
	
	
}
