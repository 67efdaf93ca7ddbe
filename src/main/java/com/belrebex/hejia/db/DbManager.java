/*
 * Holds one greenDAO session for the database of whoever is logged in, and one background looper
 * thread that repositories post writes to. getSession turns the current login token into a key.
 * When that key differs from the open one, or no session exists, it closes the old database and
 * opens "hejia" plus the key. release drops the sessions and quits the thread, and the next
 * ensureThread call starts a fresh one.
 */
package com.belrebex.hejia.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.belrebex.component.util.UrlKeyHelper;
import com.belrebex.hejia.db.generator.DaoMaster;
import com.belrebex.hejia.db.generator.DaoSession;
import com.belrebex.hejia.server.LoginManager;

import org.greenrobot.greendao.database.Database;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DbManager {

    private DaoMaster daoMaster;
    private volatile DaoSession session;
    private DaoSession cachedSession;
    private volatile String currentDbName;
    private Lock lock = new ReentrantLock();
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * manager.
     */
    private static volatile DbManager instance;

    private DbManager() {
    }

    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called only from getSession while the lock is held. It closes the previous database first,
     * so one user's database is open at a time.
     */
    private void openSession() {
        String dbName = currentDbName;
        if (daoMaster != null) {
            daoMaster.getDatabase().close();
        }
        Database db = DatabaseOpener.openDatabase("hejia" + dbName, dbName);
        daoMaster = new DaoMaster(db);
        session = daoMaster.newSession();
    }

    public void release() {
        if (session != null) {
            session.clear();
            session = null;
        }
        if (cachedSession != null) {
            cachedSession.clear();
            cachedSession = null;
        }

        if (handlerThread != null) {
            try {
                handlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            handler = null;
            handlerThread = null;
        }
    }

    /**
     * Returns false when it has just started the thread and true when one was already running.
     * RepositoryProvider reads false as a sign that its cached repositories hold the previous
     * handler.
     */
    public boolean ensureThread() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("db-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
            return false;
        } else {
            return true;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Returns null while no token exists. Example: after a switch from one account to another the
     * key changes, the outer check passes, and the database is reopened for the new key.
     */
    public DaoSession getSession() {
        String token = LoginManager.getInstance().getNewToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        String dbName = UrlKeyHelper.toKey(token);
        if (TextUtils.isEmpty(currentDbName) || !currentDbName.equals(dbName) || session == null) {
            // The lock makes the check and the open one step, so concurrent callers do not both
            // open a session; another user's token opens that user's database.
            lock.lock();
            if (session == null || !dbName.equals(currentDbName)) {
                session = null;
                currentDbName = dbName;
                openSession();
            }
            lock.unlock();
        }
        return session;
    }
}
