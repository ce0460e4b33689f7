/*
 * Wraps a greenDAO data-access object that each subclass supplies through getAbstractDao, and
 * fetches it again on every call. Each write method turns a SQLiteException into a logged AppLog.e
 * entry and a false result, and load returns null in that case. Only SQLiteException is caught, so
 * other runtime exceptions still reach the caller. queryBuilder and queryRaw pass straight through
 * with no catch.
 */
package com.telnerex.mylibrary.db;

import android.database.sqlite.SQLiteException;

import com.telnerex.mylibrary.logger.AppLog;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理者，所有数据库操作的入口
 */

public abstract class DbManager<M, K> implements IDatabase<M, K> {
	
	public DbManager(){

	}
	
	/**
	 * Subclasses return the DAO for entity type M with key type K, and every operation below calls
	 * this once per invocation.
	 */
	public abstract AbstractDao<M, K> getAbstractDao();
	
	@Override
	public boolean insert(M entity) {
		try {
			// A duplicate primary key raises SQLiteConstraintException, which is a subclass of
			// SQLiteException, so that case returns false instead of throwing.
			getAbstractDao().insert(entity);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}
	
	@Override
	public  boolean save(M entity){
		try {
			// insertOrReplace overwrites any existing row that has the same key, so unlike insert
			// it does not fail on duplicates.
			getAbstractDao().insertOrReplace(entity);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean insertInTx(List<M> list) {
		try {
			getAbstractDao().insertInTx(list);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}
	
	
	@Override
	public boolean saveInTx(List<M> list){
		try {
			// greenDAO's saveInTx inserts entities that have no key and updates those that do, all
			// within one transaction.
			getAbstractDao().saveInTx(list);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}
	
	
	@Override
	public boolean delete(M entity) {
		try {
			getAbstractDao().delete(entity);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean deleteByKey(K key) {
		try {
			getAbstractDao().deleteByKey(key);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean deleteInTx(List<M> list) {
		try {
			getAbstractDao().deleteInTx(list);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean deleteByKeyInTx(K[] keys) {
		try {
			getAbstractDao().deleteByKeyInTx(keys);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean deleteAll() {
		try {
			getAbstractDao().deleteAll();
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean update(M entity) {
		try {
			// This calls save rather than update, so an entity without a key is inserted instead
			// of being rejected.
			getAbstractDao().save(entity);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public boolean updateInTx(M[] entities)  {
		try {
			getAbstractDao().updateInTx(entities);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}
	
	@Override
	public boolean updateInTx(List<M> list) {
		try {
			getAbstractDao().updateInTx(list);
			return true;
		} catch (SQLiteException e) {
			AppLog.e(e);

			return false;
		}
	}

	@Override
	public void runInTx(Runnable runnable){
		try {
			// Runs the runnable inside the session's transaction. A SQLiteException is only
			// logged, and the caller gets no signal that the transaction failed.
			getAbstractDao().getSession().runInTx(runnable);
		} catch (SQLiteException e) {
			AppLog.e(e);
		}
	}

	@Override
	public M load(K key) {
		try {
			// Callers cannot tell a missing row from a database error, since both give null.
			return getAbstractDao().load(key);
		} catch (SQLiteException e) {
			AppLog.e(e);

			return null;
		}
	}

	@Override
	public QueryBuilder<M> queryBuilder() {
		// This is not wrapped, so errors raised while building or running the query reach the
		// caller.
		return getAbstractDao().queryBuilder();
	}
	
	@Override
	public List<M> queryRaw(String where, String... selectionArg) {
		return getAbstractDao().queryRaw(where,selectionArg);
	}
}
