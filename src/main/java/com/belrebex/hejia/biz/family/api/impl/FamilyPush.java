/*
 * Receives family-center change notifications and routes them to FamilyManager, refreshing,
 * clearing or removing families depending on whether the notified id is the current family.
 */
package com.belrebex.hejia.biz.family.api.impl;

import com.belrebex.component.protocol.familycenter.FamilyCenterImpl;
import com.belrebex.hejia.biz.family.api.FamilyManager;

public class FamilyPush extends FamilyCenterImpl {

    @Override
    public void notifyModify(long familyId) {
        // A change to another family refreshes only that family; when there is no current family,
        // or the id matches it, the current family is refreshed instead.
        if (FamilyManager.getInstance().getCurrentFamily() != null && familyId != FamilyManager.getInstance().getCurrentFamilyId()) {
            FamilyManager.getInstance().refreshFamily(familyId);
        } else {
            FamilyManager.getInstance().refreshCurrentFamily();
        }
    }

    @Override
    public void notifyRemove(long familyId) {
        // Removing the current family clears it before refreshCurrentFamily runs; any other id is
        // only removed from FamilyManager.
        if (familyId == FamilyManager.getInstance().getCurrentFamilyId()) {
            FamilyManager.getInstance().clearCurrentFamily();
            FamilyManager.getInstance().refreshCurrentFamily();
        } else {
            FamilyManager.getInstance().removeFamily(familyId);
        }
    }

    @Override
    public void notifyUserRelation(long familyId, String uid, int relationType) {
        if (familyId == FamilyManager.getInstance().getCurrentFamilyId()) {
            FamilyManager.getInstance().refreshCurrentFamily();
        } else {
            FamilyManager.getInstance().refreshFamily(familyId);
        }
    }
}
