/*
 * Holds one DAO per entity type for a single greenDAO session. The constructor clones each
 * DaoConfig from the master's map, gives the copy an identity scope of the requested type, builds
 * the DAO on that copy with this session, and registers it under its entity class. The getters
 * return those same instances for the session's lifetime. clear() empties the identity scope of
 * every config, so later loads build new objects.
 */
package com.belrebex.hejia.db.generator;

import com.belrebex.hejia.db.entity.AlbumEntity;
import com.belrebex.hejia.db.entity.LetterEntity;
import com.belrebex.hejia.db.entity.MemorialEntity;
import com.belrebex.hejia.db.entity.MessageEntity;
import com.belrebex.hejia.db.entity.PhotoBatchEntity;
import com.belrebex.hejia.db.entity.PhotoInfoEntity;
import com.belrebex.hejia.db.entity.TaskInfoEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; their identity scopes hold this session's cached
     * entities and are what clear() empties.
     */
    private final DaoConfig albumEntityDaoConfig;
    private final DaoConfig letterEntityDaoConfig;
    private final DaoConfig memorialEntityDaoConfig;
    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig photoBatchEntityDaoConfig;
    private final DaoConfig photoInfoEntityDaoConfig;
    private final DaoConfig taskInfoEntityDaoConfig;

    private final AlbumEntityDao albumEntityDao;
    private final LetterEntityDao letterEntityDao;
    private final MemorialEntityDao memorialEntityDao;
    private final MessageEntityDao messageEntityDao;
    private final PhotoBatchEntityDao photoBatchEntityDao;
    private final PhotoInfoEntityDao photoInfoEntityDao;
    private final TaskInfoEntityDao taskInfoEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session, so two
        // sessions from the same DaoMaster do not share cached entities; if the class was never
        // registered, get returns null and clone throws NullPointerException.
        albumEntityDaoConfig = daoConfigMap.get(AlbumEntityDao.class).clone();
        albumEntityDaoConfig.initIdentityScope(type);

        letterEntityDaoConfig = daoConfigMap.get(LetterEntityDao.class).clone();
        letterEntityDaoConfig.initIdentityScope(type);

        memorialEntityDaoConfig = daoConfigMap.get(MemorialEntityDao.class).clone();
        memorialEntityDaoConfig.initIdentityScope(type);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        photoBatchEntityDaoConfig = daoConfigMap.get(PhotoBatchEntityDao.class).clone();
        photoBatchEntityDaoConfig.initIdentityScope(type);

        photoInfoEntityDaoConfig = daoConfigMap.get(PhotoInfoEntityDao.class).clone();
        photoInfoEntityDaoConfig.initIdentityScope(type);

        taskInfoEntityDaoConfig = daoConfigMap.get(TaskInfoEntityDao.class).clone();
        taskInfoEntityDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO's attachEntity hand the session to every entity it
        // loads.
        albumEntityDao = new AlbumEntityDao(albumEntityDaoConfig, this);
        letterEntityDao = new LetterEntityDao(letterEntityDaoConfig, this);
        memorialEntityDao = new MemorialEntityDao(memorialEntityDaoConfig, this);
        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        photoBatchEntityDao = new PhotoBatchEntityDao(photoBatchEntityDaoConfig, this);
        photoInfoEntityDao = new PhotoInfoEntityDao(photoInfoEntityDaoConfig, this);
        taskInfoEntityDao = new TaskInfoEntityDao(taskInfoEntityDaoConfig, this);

        // Registering by entity class lets the generic AbstractDaoSession methods that take an
        // entity or its class find the matching DAO.
        registerDao(AlbumEntity.class, albumEntityDao);
        registerDao(LetterEntity.class, letterEntityDao);
        registerDao(MemorialEntity.class, memorialEntityDao);
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(PhotoBatchEntity.class, photoBatchEntityDao);
        registerDao(PhotoInfoEntity.class, photoInfoEntityDao);
        registerDao(TaskInfoEntity.class, taskInfoEntityDao);
    }
    
    /**
     * Rows in the database are untouched; only cached objects are dropped, so the next load of a
     * key builds a new instance.
     */
    public void clear() {
        albumEntityDaoConfig.clearIdentityScope();
        letterEntityDaoConfig.clearIdentityScope();
        memorialEntityDaoConfig.clearIdentityScope();
        messageEntityDaoConfig.clearIdentityScope();
        photoBatchEntityDaoConfig.clearIdentityScope();
        photoInfoEntityDaoConfig.clearIdentityScope();
        taskInfoEntityDaoConfig.clearIdentityScope();
    }

    public AlbumEntityDao getAlbumEntityDao() {
        return albumEntityDao;
    }

    public LetterEntityDao getLetterEntityDao() {
        return letterEntityDao;
    }

    public MemorialEntityDao getMemorialEntityDao() {
        return memorialEntityDao;
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public PhotoBatchEntityDao getPhotoBatchEntityDao() {
        return photoBatchEntityDao;
    }

    public PhotoInfoEntityDao getPhotoInfoEntityDao() {
        return photoInfoEntityDao;
    }

    public TaskInfoEntityDao getTaskInfoEntityDao() {
        return taskInfoEntityDao;
    }

}
