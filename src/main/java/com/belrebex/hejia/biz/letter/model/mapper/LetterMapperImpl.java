/*
 * Implements LetterMapper's abstract conversions by copying fields one by one. Each single-item
 * method returns null for null input. Each list method returns null for a null list; otherwise it
 * walks the list in order and converts every element with the matching single-item method, so a
 * null element becomes a null entry. Entity lists are built through the inherited letterAceToDb,
 * which adds the current family id. Entity-to-view conversion goes through the protected
 * letterEntityToLetterInfo helper.
 */
package com.belrebex.hejia.biz.letter.model.mapper;

import com.belrebex.component.protocol.letterhomestruct.LetterHomeInfo;
import com.belrebex.component.protocol.letterhomestruct.LetterHomeList;
import com.belrebex.hejia.biz.letter.model.LetterDetailInfo;
import com.belrebex.hejia.biz.letter.model.LetterInfo;
import com.belrebex.hejia.db.entity.LetterEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LetterMapperImpl extends LetterMapper {

    @Override
    public ArrayList<LetterInfo> getList(ArrayList<LetterHomeList> homeInfoList) {
        if ( homeInfoList == null ) {
            return null;
        }

        // Output keeps the input's order and size; for example, [a, null, b] gives [info(a), null,
        // info(b)].
        ArrayList<LetterInfo> list = new ArrayList();
        Iterator it = homeInfoList.iterator();

        while(it.hasNext()) {
            LetterHomeList iterator = (LetterHomeList)it.next();
            list.add(this.getLetter(iterator));
        }

        return list;
    }

    @Override
    public LetterInfo getLetter(LetterHomeList letterHomeList) {
        if ( letterHomeList == null ) {
            return null;
        } else {
            LetterInfo letterInfo = new LetterInfo();
            letterInfo.setLetterId(letterHomeList.getLetterId());
            letterInfo.setStampId(letterHomeList.getStampId());
            letterInfo.setSendUid(letterHomeList.getSendUid());
            letterInfo.setSendTime(letterHomeList.getSendTime());
            letterInfo.setStatus(letterHomeList.getStatus());
            letterInfo.setReadStatus(letterHomeList.getReadStatus());
            return letterInfo;
        }
    }

    @Override
    public LetterDetailInfo getDetailList(LetterHomeInfo letterInfo) {
        if ( letterInfo == null ) {
            return null;
        } else {
            LetterDetailInfo letterDetailInfo = new LetterDetailInfo();
            letterDetailInfo.setLetterId(letterInfo.getLetterId());
            letterDetailInfo.setPaperId(letterInfo.getPaperId());
            letterDetailInfo.setStampId(letterInfo.getStampId());
            letterDetailInfo.setContent(letterInfo.getContent());
            // Receivers are copied into a new ArrayList, so later changes to the source list do
            // not reach the detail object; a null list stays null.
            List<String> list = letterInfo.getReceivers();
            if ( list != null ) {
                letterDetailInfo.setReceivers(new ArrayList(list));
            } else {
                letterDetailInfo.setReceivers(null);
            }
            letterDetailInfo.setSendUid(letterInfo.getSendUid());
            letterDetailInfo.setSendTime(letterInfo.getSendTime());
            letterDetailInfo.setStatus(letterInfo.getStatus());
            return letterDetailInfo;
        }
    }


    @Override
    public ArrayList<LetterEntity> letterAceListToDb(ArrayList<LetterHomeList> ArrayList) {
        if ( ArrayList == null ) {
            return null;
        } else {
            ArrayList<LetterEntity> list = new ArrayList();
            Iterator it = ArrayList.iterator();

            while(it.hasNext()) {
                LetterHomeList iterator = (LetterHomeList)it.next();
                // Goes through LetterMapper.letterAceToDb rather than SubLetterMapper directly, so
                // each entity also gets the current family id.
                list.add(this.letterAceToDb(iterator));
            }

            return list;
        }
    }

    @Override
    public ArrayList<LetterInfo> letterDbListToVo(List<LetterEntity> etterInfo) {
        if ( etterInfo == null ) {
            return null;
        } else {
            ArrayList<LetterInfo> list = new ArrayList();
            Iterator it = etterInfo.iterator();

            while(it.hasNext()) {
                LetterEntity iterator = (LetterEntity)it.next();
                // Entities map back to the same six fields that getLetter fills from the protocol
                // type; the helper does not copy familyId.
                list.add(this.letterEntityToLetterInfo(iterator));
            }

            return list;
        }
    }

    /**
     * Protected helper used only by letterDbListToVo; a null entity gives null.
     */
    protected LetterInfo letterEntityToLetterInfo(LetterEntity letterEntity) {
        if ( letterEntity == null ) {
            return null;
        } else {
            LetterInfo letterInfo = new LetterInfo();
            letterInfo.setLetterId(letterEntity.getLetterId());
            letterInfo.setStampId(letterEntity.getStampId());
            letterInfo.setSendUid(letterEntity.getSendUid());
            letterInfo.setSendTime(letterEntity.getSendTime());
            letterInfo.setStatus(letterEntity.getStatus());
            letterInfo.setReadStatus(letterEntity.getReadStatus());
            return letterInfo;
        }
    }
}
