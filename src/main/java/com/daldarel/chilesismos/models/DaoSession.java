/*
 * greenDAO session that holds a single DAO, for Quake. Its identity scope caches loaded entities,
 * and clear empties that cache.
 */
package com.daldarel.chilesismos.models;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final QuakeDao quakeDao;

    private final DaoConfig quakeDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned, so initIdentityScope changes only this session's copy and not the
        // map entry that other sessions may share.
        quakeDaoConfig = daoConfigMap.get(QuakeDao.class).clone();
        quakeDaoConfig.initIdentityScope(type);

        quakeDao = new QuakeDao(quakeDaoConfig, this);

        registerDao(Quake.class, quakeDao);
    }

    public void clear() {
        quakeDaoConfig.getIdentityScope().clear();
    }

    public QuakeDao getQuakeDao() {
        return quakeDao;
    }

}
