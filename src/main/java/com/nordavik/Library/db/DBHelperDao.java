/*
 * Generic ORMLite data access for any entity type: each method opens a new DatabaseHelper on the
 * stored Context, gets the Dao for the entity class, runs one operation and closes the helper in a
 * finally block, so no helper outlives a call. Write methods report failure as -1 and queries
 * report it as an empty list, after printing the SQLException's stack trace. DeviceInfoDao and
 * EventMsgDao each bind one entity type to this class.
 */
package com.nordavik.Library.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DBHelperDao<T> {
	
	private Context mContext;
	
	public DBHelperDao(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	public int add(T t) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			// The Dao is looked up by the runtime class of t, so the unchecked cast depends on
			// that class being T; entity ids are typed Integer.
			@SuppressWarnings("unchecked")
			Dao<T, Integer> mDao = (Dao<T, Integer>) mHelper.getDao(t.getClass());
			// Returns the row count ORMLite reports for the insert, or -1 from the catch below
			// when it throws.
			return mDao.create(t);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			// The finally block runs after the return value is computed, so the helper is closed
			// on success and on failure alike.
			mHelper.close();
		}
	}
	
	public int delete(T t) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> mDao = (Dao<T, Integer>) mHelper.getDao(t.getClass());
			return mDao.delete(t);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			mHelper.close();
		}
	}
	
	public int deleteForEq(Class<T> clazz, String field, Object value) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			Dao<T, Integer> mDao = mHelper.getDao(clazz);
			DeleteBuilder<T, Integer> mDeleteBuilder = mDao.deleteBuilder();
			// Matches every row whose column named by field equals value, so one call can remove
			// many rows or none.
			mDeleteBuilder.where().eq(field, value);
			return mDeleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			mHelper.close();
		}
	}
	
	public List<T> queryForAll(Class<T> clazz) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			Dao<T, Integer> mDao = mHelper.getDao(clazz);
			return mDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mHelper.close();
		}
		// Reached only when the query threw, so callers get an empty list rather than null.
		return new ArrayList<T>();
	}
	
	public List<T> queryForEq(Class<T> clazz, String field, Object value) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			Dao<T, Integer> mDao = mHelper.getDao(clazz);
			return mDao.queryForEq(field, value);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			mHelper.close();
		}
		return new ArrayList<T>();
	}
	
	public int update(T t) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			@SuppressWarnings("unchecked")
			Dao<T, Integer> mDao = (Dao<T, Integer>) mHelper.getDao(t.getClass());
			return mDao.update(t);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		} finally {
			mHelper.close();
		}
	}
	
	public void updateInTransaction(final Class<T> clazz, final List<T> list) {
		DatabaseHelper mHelper = new DatabaseHelper(mContext);
		try {
			final Dao<T, Integer> dao = mHelper.getDao(clazz);
			// ORMLite runs all the updates as one batch; because the catch takes Exception, a
			// failure thrown inside the Callable is also only printed and the method returns
			// normally.
			dao.callBatchTasks(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					for (T temp : list) {
						dao.update(temp);
					}
					return null;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mHelper.close();
		}
	}
	
}
