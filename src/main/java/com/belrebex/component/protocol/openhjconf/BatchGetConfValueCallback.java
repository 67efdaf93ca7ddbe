/*
 * Adapts a raw batch config response to a typed callback: __process builds an empty result list
 * and an ErrorMsg, lets OpenHjConfClient.__unpackBatchGetConfValue fill them, and passes the
 * return code with both objects to the subclass's process.
 */
package com.belrebex.component.protocol.openhjconf;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

/**
 * 配置获取（批量）
 */
public abstract class BatchGetConfValueCallback implements a_2
{
	protected abstract void process(int retcode, ArrayList<ConfigValueDTO> _configValueDTOList, ErrorMsg _errorMsg);
	@Override
	public void __process(ResponseNode node)
	{
		ArrayList<ConfigValueDTO> _configValueDTOList = new ArrayList<ConfigValueDTO>();
		ErrorMsg _errorMsg = new ErrorMsg();
		
		int retcode = OpenHjConfClient.__unpackBatchGetConfValue(node, _configValueDTOList, _errorMsg);
		
		process(retcode, _configValueDTOList, _errorMsg);
	}
}
