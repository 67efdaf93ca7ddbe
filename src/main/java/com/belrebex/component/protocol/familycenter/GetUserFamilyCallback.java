/*
 * Turns a get-user-family response into process(ret, familyMap), a TreeMap from Long to Integer
 * filled by the unpack call. Keys come out in ascending order, and the map is forwarded regardless
 * of ret.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.TreeMap;

public abstract class GetUserFamilyCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        TreeMap<Long, Integer> familyMap = new TreeMap<Long, Integer>();
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackGetUserFamily(response_, familyMap);
        process(__ec, familyMap);
    }
    protected abstract void process(int ret, TreeMap<Long, Integer> familyMap);
}
