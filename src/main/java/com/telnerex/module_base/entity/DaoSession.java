/*
 * A greenDAO session that owns the data-access object for Announcement entities. The constructor
 * copies that DAO's config, gives the copy an identity scope of the requested type, builds the
 * AnnouncementDao on it and registers it with the session.
 */
package com.telnerex.module_base.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig announcementDaoConfig;

    private final AnnouncementDao announcementDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from the shared map
        // entry. A missing AnnouncementDao entry makes get return null and fail here.
        announcementDaoConfig = daoConfigMap.get(AnnouncementDao.class).clone();
        announcementDaoConfig.initIdentityScope(type);

        announcementDao = new AnnouncementDao(announcementDaoConfig, this);

        registerDao(Announcement.class, announcementDao);
    }
    
    /**
     * Empties the cached Announcement identity scope, so later loads read from the database again.
     */
    public void clear() {
        announcementDaoConfig.clearIdentityScope();
    }

    public AnnouncementDao getAnnouncementDao() {
        return announcementDao;
    }

}
