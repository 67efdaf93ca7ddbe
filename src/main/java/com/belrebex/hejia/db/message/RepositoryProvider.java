/*
 * Hands out one cached instance of each repository, built around the db-thread handler from
 * DbManager. Every getter first calls resetIfClosed. If the thread had to be started anew, the
 * cached repositories, which hold the previous handler, are dropped and rebuilt with the new one.
 * close releases DbManager and drops them as well.
 */
package com.belrebex.hejia.db.message;

import com.belrebex.hejia.db.DbManager;
import com.belrebex.hejia.db.generator.DaoSession;

public class RepositoryProvider {

    private TimeflowRepository timeflowRepository;
    private MessageStore genericRepository;
    private MemorialRepository memorialRepository;
    private LetterRepository letterRepository;

    private RepositoryProvider() {
    }

    public static RepositoryProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A newly started thread means any earlier one was released, so repositories created before
     * then would post to a quit looper.
     */
    private synchronized void resetIfClosed() {
        if (DbManager.getInstance().ensureThread()) {
            return;
        }

        clearCache();
    }

    public synchronized void close() {
        DbManager.getInstance().release();
        clearCache();
    }

    private void clearCache() {
        timeflowRepository = null;
        genericRepository = null;
        memorialRepository = null;
        letterRepository = null;
    }

    public synchronized TimeflowRepository getTimeflowRepository() {
        resetIfClosed();
        if (timeflowRepository == null) {
            timeflowRepository = new TimeflowRepository(DbManager.getInstance().getHandler());
        }
        return timeflowRepository;
    }

    public synchronized MessageStore getGenericRepository() {
        resetIfClosed();
        if (genericRepository == null) {
            genericRepository = new MessageStore(DbManager.getInstance().getHandler());
        }
        return genericRepository;
    }

    public synchronized MemorialRepository getMemorialRepository() {
        resetIfClosed();
        if (memorialRepository == null) {
            memorialRepository = new MemorialRepository(DbManager.getInstance().getHandler());
        }
        return memorialRepository;
    }

    public synchronized LetterRepository getLetterRepository() {
        resetIfClosed();
        if (letterRepository == null) {
            letterRepository = new LetterRepository(DbManager.getInstance().getHandler());
        }
        return letterRepository;
    }

    /**
     * Not synchronized; DbManager resolves the session under its own lock.
     */
    public DaoSession getSession() {
        return DbManager.getInstance().getSession();
    }

    /**
     * Created on the first getInstance call; the JVM's class initialization makes that creation
     * happen once.
     */
    private static class InstanceHolder {
        private static final RepositoryProvider INSTANCE = new RepositoryProvider();
    }
}
