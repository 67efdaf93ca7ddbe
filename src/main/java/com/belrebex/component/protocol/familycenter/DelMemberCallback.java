/*
 * Turns a delete-member response into process(ret). The unpack call yields only a status code,
 * which is forwarded unchanged, whether it reports success or failure.
 */
package com.belrebex.component.protocol.familycenter;

import com.belrebex.component.aace.a.a_2;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class DelMemberCallback implements a_2 {
	@Override
	public void __process(ResponseNode response_) {
        int __ec = 0;
        __ec = FamilyCenterClient.__unpackDelMember(response_);
        process(__ec);
    }
    protected abstract void process(int ret);
}
