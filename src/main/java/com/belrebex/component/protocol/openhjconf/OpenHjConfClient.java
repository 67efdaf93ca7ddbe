/*
 * Client for the getConfValue and batchGetConfValue methods of the "OpenHjConf" service, reached
 * through one shared instance from get(). Each call packs its arguments into a byte array sized in
 * advance with the same length helpers the records use. It then either waits on invoke for a
 * ResponseNode or hands the request to asyncCall with a callback. Responses are decoded by static
 * __unpack methods that the callback classes also call; these read a service return code, then the
 * result record or list, then an ErrorMsg, filling objects the caller supplies.
 */
package com.belrebex.component.protocol.openhjconf;

import com.belrebex.component.aace.handler.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.c_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class OpenHjConfClient extends a_2
{
	/* Singleton class */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile OpenHjConfClient uniqInstance = null;

	/**
	 * Double-checked creation: the unlocked check serves the common case, and the second check
	 * under the lock stops two threads that both saw null from building two instances. The field
	 * is volatile, so a published instance is seen fully constructed.
	 */
	public static OpenHjConfClient get()
	{
		if (uniqInstance != null) return uniqInstance;
		
		uniqLock_.lock();
		
		if (uniqInstance == null)
			uniqInstance = new OpenHjConfClient();

		uniqLock_.unlock();
		
		return uniqInstance;
	}
	
	public static byte[] __packGetConfValue(String confKey_)
	{
		c_2 packer = new c_2();
		// The 2 extra bytes are the argument count and the string type code; the rest is the key's
		// own length.
		byte[] payload = new byte[2+c_2.b(confKey_)];
		packer.b(payload);
		
		packer.b((byte)1);
		packer.b((byte)3);
		packer.c(confKey_);
		return payload;
	} 
	
	/**
	 * A nonzero transport return code is returned at once and leaves the outputs untouched.
	 * Otherwise the payload starts with the service's int return code, then a count of at least 2,
	 * then a type-6 record for the config value and another for the error.
	 */
	public static int __unpackGetConfValue(ResponseNode node, ConfigValueDTO _configValueDTO, ErrorMsg _errorMsg)
	{
		int retcode = node.getRetcode();
		if(retcode!=0)
		{
			return retcode;
		}else{
			c_2 packer = new c_2();
			packer.a(node.getRspdata());
			try{
				retcode = packer.g();
			
				byte fieldNum = packer.c();
				if ( fieldNum < 2 )
				{
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}		
				
				
				//Field: _configValueDTO
				if (!c_2.a(packer.j().a, (byte)6))
				{
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				// A null argument is replaced by a local object so that the field is still
				// consumed and the error record after it is read from the right place; the caller
				// never sees that object.
				if (_configValueDTO == null)
				{
					_configValueDTO = new ConfigValueDTO();
				}
				_configValueDTO.unpackData(packer);
				
				//Field: _errorMsg
				if (!c_2.a(packer.j().a, (byte)6))
				{
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				if (_errorMsg == null)
				{
					_errorMsg = new ErrorMsg();
				}
				_errorMsg.unpackData(packer);
				
			} catch (PackException packError) {
				// On a decode failure, a nonzero service code that was already read is kept; if
				// none was read, or it was 0, the result is -90006.
				if ( 0 != retcode )
					return retcode;
				else
					return -90006;
			}
		}
		return retcode;
	}
	
	public int getConfValue(String confKey_, ConfigValueDTO _configValueDTO, ErrorMsg _errorMsg)
	{
		// Defaults are a 10*1000 = 10000 ms timeout and udpMode true.
		return getConfValue(confKey_, _configValueDTO, _errorMsg, 10*1000, true);
	}
	
	public int getConfValue(String confKey_, ConfigValueDTO _configValueDTO, ErrorMsg _errorMsg, int timeOutMs, boolean udpMode)
	{
		byte[] reqData = __packGetConfValue(confKey_);
		ResponseNode node = invoke("OpenHjConf","getConfValue",reqData, timeOutMs, udpMode);
		return __unpackGetConfValue(node, _configValueDTO, _errorMsg);
	}
	
	public boolean async_getConfValue(String confKey_, GetConfValueCallback cb)
	{
		return async_getConfValue(confKey_, cb, 10*1000, true);
	}
	
	public boolean async_getConfValue(String confKey_, GetConfValueCallback cb, int timeOutMs, boolean udpMode)
	{
		byte[] reqData = __packGetConfValue(confKey_);
		return asyncCall("OpenHjConf","getConfValue",reqData, cb, timeOutMs, udpMode);
	}
	public static byte[] __packBatchGetConfValue(ArrayList<String> confKeyList_)
	{
		c_2 packer = new c_2();
		int __needSize = 0;
		{
			// The 3 header bytes are the argument count and two type codes: 4 for the list and 3
			// for its string elements.
			__needSize += 3;	//method header
			// A null list costs one byte and is written below as byte 0 in place of an element
			// count.
			if ( null == confKeyList_ ){
				__needSize += 1;
			}else{
				__needSize += c_2.c(confKeyList_.size());
				for ( int i = 0; i < confKeyList_.size(); i++ )
				{
					__needSize += c_2.b(confKeyList_.get(i));
				}
			}
		}
		byte[] payload = new byte[__needSize];
		packer.b(payload);
		
		packer.b((byte)1);
		packer.b((byte)4);
		packer.b((byte)3);
		
		if ( null == confKeyList_ )
		{   //处理空List
			packer.b((byte)0);
		}else{
			packer.d(confKeyList_.size());
			for ( int i = 0; i < confKeyList_.size(); i++ )
			{
				packer.c(confKeyList_.get(i));
			}
		}
		return payload;
	} 
	
	/**
	 * Follows the same flow as __unpackGetConfValue, except that the first field is a list (type
	 * code 4) whose decoded elements are appended to the caller's list, so that list must not be
	 * null.
	 */
	public static int __unpackBatchGetConfValue(ResponseNode node, ArrayList<ConfigValueDTO> _configValueDTOList, ErrorMsg _errorMsg)
	{
		int retcode = node.getRetcode();
		if(retcode!=0)
		{
			return retcode;
		}else{
			c_2 packer = new c_2();
			packer.a(node.getRspdata());
			try{
				retcode = packer.g();
			
				byte fieldNum = packer.c();
				if ( fieldNum < 2 )
				{
					throw new PackException(3, "PACK_LENGTH_ERROR");
				}		
				
				
				//Field: _configValueDTOList
				if (!c_2.a(packer.j().a, (byte)4))
				{
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				{
					int __use_size = packer.g();
					// Counts above 10<<20 = 10485760 or below 0 fail with code 3 before
					// ensureCapacity, so a corrupt count never sizes the list.
					if (__use_size > (10<<20) || __use_size < 0 )
					{
						throw new PackException(3, "PACK_LENGTH_ERROR");
					}
					_configValueDTOList.ensureCapacity(__use_size);
					
					for ( int i = 0; i < __use_size; i++ )
					{
						ConfigValueDTO ___configValueDTO = new ConfigValueDTO();
						// Elements carry no type code of their own; each is read straight as a
						// ConfigValueDTO, whose unpackData must consume exactly its own fields for
						// the next element to line up.
						___configValueDTO.unpackData(packer);
						_configValueDTOList.add(___configValueDTO);
					}
				}
				
				//Field: _errorMsg
				if (!c_2.a(packer.j().a, (byte)6))
				{
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				}
				if (_errorMsg == null)
				{
					_errorMsg = new ErrorMsg();
				}
				_errorMsg.unpackData(packer);
				
			} catch (PackException packError) {
				if ( 0 != retcode )
					return retcode;
				else
					return -90006;
			}
		}
		return retcode;
	}
	
	public int batchGetConfValue(ArrayList<String> confKeyList_, ArrayList<ConfigValueDTO> _configValueDTOList, ErrorMsg _errorMsg)
	{
		return batchGetConfValue(confKeyList_, _configValueDTOList, _errorMsg, 10*1000, true);
	}
	
	public int batchGetConfValue(ArrayList<String> confKeyList_, ArrayList<ConfigValueDTO> _configValueDTOList, ErrorMsg _errorMsg, int timeOutMs, boolean udpMode)
	{
		byte[] reqData = __packBatchGetConfValue(confKeyList_);
		ResponseNode node = invoke("OpenHjConf","batchGetConfValue",reqData, timeOutMs, udpMode);
		return __unpackBatchGetConfValue(node, _configValueDTOList, _errorMsg);
	}
	
	public boolean async_batchGetConfValue(ArrayList<String> confKeyList_, BatchGetConfValueCallback cb)
	{
		return async_batchGetConfValue(confKeyList_, cb, 10*1000, true);
	}
	
	public boolean async_batchGetConfValue(ArrayList<String> confKeyList_, BatchGetConfValueCallback cb, int timeOutMs, boolean udpMode)
	{
		byte[] reqData = __packBatchGetConfValue(confKeyList_);
		return asyncCall("OpenHjConf","batchGetConfValue",reqData, cb, timeOutMs, udpMode);
	}
	
}
