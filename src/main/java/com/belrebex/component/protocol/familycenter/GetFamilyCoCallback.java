/*
 * Turns a get-family response into process(ret, co, memberList). A single unpack call fills both
 * the family record and the member list, and both are handed over with its status.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.familystruct.FamilyCo;
import com.belrebex.component.protocol.familystruct.FamilyMemberCo;

import java.util.ArrayList;

public abstract class GetFamilyCoCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        FamilyCo __ret = new FamilyCo();
        ArrayList<FamilyMemberCo> memberList = new ArrayList<FamilyMemberCo>();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackGetFamilyCo(response_, __ret, memberList);
        // Both holders are passed even when ret reports failure, so implementations should check
        // ret before using them.
        process(__ec, __ret, memberList);
    }
    protected abstract void process(int ret, FamilyCo co, ArrayList<FamilyMemberCo> memberList);
}
