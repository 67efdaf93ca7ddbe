/*
 * Turns a raw single-key config response into a typed call: a fresh ConfigValueDTO and ErrorMsg
 * are filled by OpenHjConfClient.__unpackGetConfValue, then passed with the return code to the
 * subclass's process.
 */
package com.belrebex.component.protocol.openhjconf;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

/**
 * 配置获取
 */
public abstract class GetConfValueCallback implements a_2
{
	protected abstract void process(int retcode, ConfigValueDTO _configValueDTO, ErrorMsg _errorMsg);
	@Override
	public void __process(ResponseNode node)
	{
		// If the node carries a nonzero return code, these objects reach process unfilled.
		ConfigValueDTO _configValueDTO = new ConfigValueDTO();
		ErrorMsg _errorMsg = new ErrorMsg();
		
		int retcode = OpenHjConfClient.__unpackGetConfValue(node, _configValueDTO, _errorMsg);
		
		process(retcode, _configValueDTO, _errorMsg);
	}
}
