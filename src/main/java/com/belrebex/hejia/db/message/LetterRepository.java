/*
 * Keeps family letters in the current user's session. Writes are posted to the given handler and
 * run there in posting order, each fetching the session only when it runs. loadLetters queries on
 * the caller's thread and reads only the current family.
 */
package com.belrebex.hejia.db.message;

import android.os.Handler;

import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.db.entity.LetterEntity;
import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.db.generator.LetterEntityDao;

import java.util.ArrayList;
import java.util.List;

public class LetterRepository {

    private Handler handler;

    public LetterRepository(Handler handler) {
        this.handler = handler;
    }

    public void saveLetters(final ArrayList<LetterEntity> entities) {
        handler.post(() -> doSaveLetters(entities));
    }

    /**
     * Does nothing when no user is logged in. Otherwise all rows are written in one transaction,
     * and a row with an existing key is replaced.
     */
    private static void doSaveLetters(ArrayList entities) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getLetterEntityDao().insertOrReplaceInTx(entities);
        }
    }


    /**
     * Removes the letters of every family, not only the current one that loadLetters reads.
     */
    public void clearLetters() {
        handler.post(() -> doClearLetters());
    }

    private static void doClearLetters() {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getLetterEntityDao().deleteAll();
        }
    }

    public void deleteLetter(long id) {
        handler.post(() -> doDeleteLetter(id));
    }

    private static void doDeleteLetter(long id) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getLetterEntityDao().deleteByKey(id);
        }
    }

    /**
     * Returns null when no session exists and an empty list when nothing matches, so callers must
     * handle both.
     */
    public List<LetterEntity> loadLetters() {
        List<LetterEntity> letterEntities = null;
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            letterEntities = session.getLetterEntityDao().queryBuilder()
                    .where(LetterEntityDao.Properties.FamilyId.eq(FamilyManager.getInstance().getCurrentFamilyId()))
                    .build()
                    .list();
        }
        return letterEntities;
    }
}
