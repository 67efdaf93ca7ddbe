/*
 * Display hooks for FamilyRelationPresenter's callbacks: the deduplicated relations and a success
 * signal for each of add, update and delete.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.LoadingView;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;

import java.util.List;

public interface FamilyRelationView extends LoadingView {
    void showRelations(final List<FamilyRelationVO> data);

    void onAddSuccess();

    void onUpdateSuccess();

    void onDeleteSuccess();
}
