/*
 * Minimal concrete FamilyCenterInterface whose three push hooks have empty bodies, so parsed
 * notifications are accepted and then dropped.
 */
package com.belrebex.component.protocol.familycenter;

public class FamilyCenterImpl extends FamilyCenterInterface {	

	@Override
	public void notifyModify(long uid)
	{
	}
	@Override
	public void notifyRemove(long uid)
	{
	}
	@Override
	public void notifyUserRelation(long uid, String nick, int relation_type)
	{
	}
	
}
