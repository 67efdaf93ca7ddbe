package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;
import com.belrebex.component.protocol.openhjconf.ConfigValueDTO;
import com.belrebex.hejia.biz.family.model.FamilyMemberViewVO;
import com.belrebex.hejia.biz.family.model.FamilyVO;
import com.belrebex.hejia.biz.main.model.ConfigContentItemVO;

import java.util.List;

public interface FamilyMemberListView extends LoadingView {
    void showRechargeConfig(final ConfigValueDTO data);

    /**
     * familyVO may be null. data always starts with a type 1 item and ends with a type 3 item.
     */
    void showMemberList(final FamilyVO familyVO, final List<FamilyMemberViewVO> data);

    void showVirtualNetConfig(final ConfigContentItemVO data);
}
