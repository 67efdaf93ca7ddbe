/*
 * Turns the Long-keyed family map from FamilyManager.observeFamilies into a list for
 * FamilyDetailView, and shows failures as messages.
 */
package com.belrebex.hejia.biz.family.presenter;

import android.text.TextUtils;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.exception.AceException;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.model.FamilyDetailVO;
import com.belrebex.hejia.utils.ErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

class FamilyDetailsCallback extends RequestPresenter<FamilyDetailView>.ResultCallback<Map<Long, FamilyDetailVO>> {
    final FamilyDetailPresenter presenter;

    FamilyDetailsCallback(final FamilyDetailPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Map<Long, FamilyDetailVO> data) {
        if (CollectionUtils.isNotEmpty(data)) {
            // The values are copied into a new ArrayList in the map's iteration order; the keys
            // are dropped.
            presenter.getView().showFamilyDetails(new ArrayList<>(data.values()));
        } else {
            // Otherwise the view gets Collections.emptyList(), which is immutable, so the view
            // must not add to it.
            presenter.getView().showFamilyDetails(Collections.emptyList());
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Server-side AceException text is preferred when present; anything else is mapped by
        // ErrorHandler.
        if (e instanceof AceException && !TextUtils.isEmpty(e.getMessage())) {
            presenter.getView().showMessage(e.getMessage());
        } else {
            ErrorHandler.showFamilyError(e, this::showErrorMessage);
        }
    }

    private void showErrorMessage(final Integer code, final String message) {
        presenter.getView().showMessage(message);
    }
}
