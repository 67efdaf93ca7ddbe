/*
 * Turns a get-user-family-all response into process(ret, familyMap), whose values are
 * FamilyTotalCo records. The map is a TreeMap keyed by Long, so entries reach process in ascending
 * key order, and it is forwarded whatever ret says.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.familystruct.FamilyTotalCo;

import java.util.TreeMap;

public abstract class GetUserFamilyAllCoCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        TreeMap<Long, FamilyTotalCo> familyMap = new TreeMap<Long, FamilyTotalCo>();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackGetUserFamilyAllCo(response_, familyMap);
        process(__ec, familyMap);
    }
    protected abstract void process(int ret, TreeMap<Long, FamilyTotalCo> familyMap);
}
