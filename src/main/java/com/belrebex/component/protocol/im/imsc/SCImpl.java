package com.belrebex.component.protocol.im.imsc;

public class SCImpl extends SCInterface {

	/**
	 * Empty handlers; subclasses override the pushes they act on.
	 */
	@Override
	public void logoff()
	{
	}
	@Override
	public void forceDisconnect(int reason)
	{
	}
	@Override
	public void renewLoginSession(int result, byte[] bytResponse)
	{
	}

}
