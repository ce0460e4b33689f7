/*
 * Data-access contract for entity type M with key type K. It offers single and batch writes that
 * each report success as a boolean, load by key, a transaction runner, greenDAO's QueryBuilder and
 * raw where-clause queries.
 */
package com.telnerex.mylibrary.db;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库操作接口
 */
public interface IDatabase<M, K> {

    boolean insert(M entity);

    boolean save(M entity);

    boolean insertInTx(List<M> list);

    boolean saveInTx(List<M> list);

    boolean delete(M entity);

    boolean deleteByKey(K key);

    boolean deleteInTx(List<M> list);

    boolean deleteByKeyInTx(K[] keys);

    boolean deleteAll();

    boolean update(M entity);

    boolean updateInTx(M[] entities);

    boolean updateInTx(List<M> list);

    void runInTx(Runnable runnable);

    M load(K key);

    QueryBuilder<M> queryBuilder();

    List<M> queryRaw(String where, String... selectionArg);
}
