// Stands for DevRing's greenDAO table manager (DevRing is not served): hands each call on to the DAO.
package com.ljy.devring.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.InternalQueryDaoAccess;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public abstract class GreenTableManager<M, K> {

    public abstract AbstractDao<M, K> getDao();

    // Errors (a UNIQUE clash included) are thrown to the caller.
    public boolean insertOne(M m) {
        getDao().insert(m);
        // Always true here; DevRing's own manager catches the exception, logs it and returns
        // false, as for the other writes below.
        return true;
    }

    public boolean insertOrReplaceOne(M m) {
        getDao().insertOrReplace(m);
        return true;
    }

    public boolean updateOne(M m) {
        getDao().update(m);
        return true;
    }

    public boolean updateSome(List<M> list) {
        getDao().updateInTx(list);
        return true;
    }

    public boolean deleteOne(M m) {
        getDao().delete(m);
        return true;
    }

    public boolean deleteSome(List<M> list) {
        getDao().deleteInTx(list);
        return true;
    }

    public boolean deleteOneByKey(K key) {
        getDao().deleteByKey(key);
        return true;
    }

    public M loadOne(K key) {
        return getDao().load(key);
    }

    public QueryBuilder<M> queryBuilder() {
        return getDao().queryBuilder();
    }

    // sql is a whole "select * from <table> ..." statement.
    public List<M> queryBySQL(String sql, String[] args) {
        return new InternalQueryDaoAccess<M>(getDao()).loadAllAndCloseCursor(getDao().getDatabase().rawQuery(sql, args));
    }
}
