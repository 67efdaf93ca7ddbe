/*
 * Keeps memorial entries in the current user's session. Writes and deletes are posted to the given
 * handler, fetch the session when they run, and do nothing if no user is logged in. The two loads
 * query on the caller's thread and read only the current family.
 */
package com.belrebex.hejia.db.message;

import android.os.Handler;

import com.belrebex.hejia.biz.family.api.FamilyManager;
import com.belrebex.hejia.db.entity.MemorialEntity;
import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.db.generator.MemorialEntityDao;

import java.util.ArrayList;
import java.util.List;

public class MemorialRepository {

    private Handler handler;

    public MemorialRepository(Handler handler) {
        this.handler = handler;
    }

    public void saveMemorial(final MemorialEntity entity) {
        handler.post(() -> doSaveMemorial(entity));
    }

    /**
     * A row with the same key is replaced; otherwise a new one is inserted.
     */
    private static void doSaveMemorial(MemorialEntity entity) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getMemorialEntityDao().insertOrReplace(entity);
        }
    }

    public void saveMemorials(final ArrayList<MemorialEntity> entities) {
        handler.post(() -> doSaveMemorials(entities));
    }

    private static void doSaveMemorials(ArrayList entities) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getMemorialEntityDao().insertOrReplaceInTx(entities);
        }
    }

    /**
     * Takes the end first and the begin second, and the lambda swaps them back. Example:
     * deleteMemorialsInRange(200, 100) deletes rows with BeginTime at least 100 and EndTime at
     * most 200.
     */
    public void deleteMemorialsInRange(long endDate, long beginDate) {
        handler.post(() -> doDeleteMemorialsInRange(beginDate, endDate));
    }

    private static void doDeleteMemorialsInRange(long beginTime, long endTime) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            // Not limited to the current family. Entities already loaded stay in the session's
            // identity scope, because this delete does not detach them.
            session.getMemorialEntityDao().queryBuilder()
                    .where(MemorialEntityDao.Properties.BeginTime.ge(beginTime), MemorialEntityDao.Properties.EndTime.le(endTime))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void clearMemorials() {
        handler.post(() -> doClearMemorials());
    }

    /**
     * Empties the whole memorial table of this user's database, across all families.
     */
    private static void doClearMemorials() {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getMemorialEntityDao().deleteAll();
        }
    }

    public void deleteMemorial(long id) {
        handler.post(() -> doDeleteMemorial(id));
    }

    private static void doDeleteMemorial(long id) {
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            session.getMemorialEntityDao().deleteByKey(id);
        }
    }


    /**
     * Returns null without a session and an empty list when no row matches.
     */
    public List<MemorialEntity> loadMemorials() {
        List<MemorialEntity> memorialEntities = null;
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            memorialEntities = session.getMemorialEntityDao().queryBuilder()
                    .where(MemorialEntityDao.Properties.FamilyId.eq(FamilyManager.getInstance().getCurrentFamilyId()))
                    .build()
                    .list();
        }
        return memorialEntities;
    }

    /**
     * Uses the same end-then-begin order as the delete, and only memorials lying wholly inside the
     * range match. Example: a range of 100 to 200 matches a memorial from 120 to 180 but not one
     * from 90 to 150.
     */
    public List<MemorialEntity> loadMemorialsInRange(long endDate, long beginDate) {
        List<MemorialEntity> memorialEntities = null;
        DaoSession session = RepositoryProvider.getInstance().getSession();
        if (session != null) {
            memorialEntities = session.getMemorialEntityDao().queryBuilder()
                    .where(MemorialEntityDao.Properties.FamilyId.eq(FamilyManager.getInstance().getCurrentFamilyId()),
                            MemorialEntityDao.Properties.BeginTime.ge(beginDate), MemorialEntityDao.Properties.EndTime.le(endDate))
                    .build()
                    .list();
        }
        return memorialEntities;
    }

}
