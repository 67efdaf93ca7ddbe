/*
 * Turns a get-user-family-co response into process(ret, familyMap), a TreeMap from Long to
 * FamilyCo filled by the unpack call. Iteration is in ascending key order, and the map is
 * forwarded regardless of ret.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.protocol.familystruct.FamilyCo;

import java.util.TreeMap;

public abstract class GetUserFamilyCoCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        TreeMap<Long, FamilyCo> familyMap = new TreeMap<Long, FamilyCo>();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackGetUserFamilyCo(response_, familyMap);
        process(__ec, familyMap);
    }
    protected abstract void process(int ret, TreeMap<Long, FamilyCo> familyMap);
}
