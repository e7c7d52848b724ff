/*
 * Holds one database session for the user-dynamic drafts table: the constructor builds and
 * registers that table's DAO with its own identity scope, callers fetch the DAO through the
 * getter, and clear drops the cached entities.
 */
package cn.melvirio.duojiaoplatform.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.melvirio.duojiaoplatform.bean.UserDynamicDrafts;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 
 * @descript:用户动态草稿箱 DaoSession
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig userDynamicDraftsDaoConfig;

	private final UserDynamicDraftsDao userDynamicDraftsDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// The map must hold a config for UserDynamicDraftsDao, otherwise get returns null and
		// clone throws; cloning gives this session its own identity scope.
		userDynamicDraftsDaoConfig = daoConfigMap.get(UserDynamicDraftsDao.class).clone();
		userDynamicDraftsDaoConfig.initIdentityScope(type);
		userDynamicDraftsDao = new UserDynamicDraftsDao(userDynamicDraftsDaoConfig, this);
		registerDao(UserDynamicDrafts.class, userDynamicDraftsDao);
	}

	public void clear() {
		userDynamicDraftsDaoConfig.getIdentityScope().clear();
	}

	public UserDynamicDraftsDao getUserDynamicDraftsDao() {
		return userDynamicDraftsDao;
	}

}
