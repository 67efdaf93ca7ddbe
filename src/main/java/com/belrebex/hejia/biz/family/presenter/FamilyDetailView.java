/*
 * Hooks through which FamilyDetailPresenter's callbacks deliver the member count and the list of
 * families.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;

import java.util.List;

public interface FamilyDetailView extends LoadingView {
    void showMemberCount(Integer data);

    void showFamilyDetails(final List<FamilyDetailVO> data);
}
