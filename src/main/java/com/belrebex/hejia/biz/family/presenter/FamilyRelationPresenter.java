/*
 * Drives the family relation screen: it loads relation choices, deduplicated by name before they
 * reach RelationListCallback, and adds, updates or removes a member, each through its own callback
 * that refreshes the current family and notifies FamilyRelationView.
 */
package com.belrebex.hejia.biz.family.presenter;

import com.belrebex.component.base.RequestPresenter;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.hejia.biz.family.api.impl.FamilyApi;
import com.belrebex.hejia.biz.family.model.FamilyMemberVO;
import com.belrebex.hejia.biz.family.model.FamilyRelationVO;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FamilyRelationPresenter extends RequestPresenter<FamilyRelationView> {
    public void loadRelations() {
        this.subscribe(FamilyApi.getInstance()
                        .getFamilyRelations()
                        .map(FamilyRelationPresenter::removeDuplicateRelations),
                new RelationListCallback(this));
    }

    /**
     * Keeps the first relation of each name and removes later ones from the same list in place, so
     * the list must support Iterator.remove. Names A, B, A, C leave A, B, C. An empty list is
     * returned untouched.
     */
    private static List<FamilyRelationVO> removeDuplicateRelations(final List<FamilyRelationVO> relationVOList) throws Exception {
        if (CollectionUtils.isNotEmpty(relationVOList)) {
            final Set<String> relationNameSet = new HashSet<>(relationVOList.size());
            final Iterator<FamilyRelationVO> iterator = relationVOList.iterator();
            while (iterator.hasNext()) {
                FamilyRelationVO relationVO = iterator.next();
                // Comparison uses equals on the name, so two relations with null names also count
                // as duplicates.
                if (relationNameSet.contains(relationVO.getName())) {
                    iterator.remove();
                } else {
                    relationNameSet.add(relationVO.getName());
                }
            }
        }

        return relationVOList;
    }

    public void addMember(final long familyId, final FamilyMemberVO member) {
        this.subscribe(FamilyApi.getInstance()
                        .addFamilyMember(familyId, member),
                new AddMemberCallback(this));
    }

    public void updateMember(final long familyId, final FamilyMemberVO member) {
        this.subscribe(FamilyApi.getInstance()
                        .updateFamilyMember(familyId, member),
                new UpdateMemberCallback(this, member));
    }

    public void deleteMember(final long familyId, final FamilyMemberVO member) {
        this.subscribe(FamilyApi.getInstance()
                        .removeFamilyMember(familyId, member),
                new DeleteMemberCallback(this, member));
    }
}
