/*
 * Turns a relation-info response into process(ret, list). The list starts empty, is filled by the
 * unpack call, and is passed with its status code even on failure, so implementations must check
 * ret first.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.familystruct.FamilyRealation;

import java.util.ArrayList;

public abstract class GetRelationInfoCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        ArrayList<FamilyRealation> list = new ArrayList<FamilyRealation>();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackGetRelationInfo(response_, list);
        process(__ec, list);
    }
    protected abstract void process(int ret, ArrayList<FamilyRealation> list);
}
