/*
 * Wraps one xUtils DbUtils client over ZHHBLSNT.db and offers save, update, delete, drop and query
 * methods that turn exceptions into a false or null result instead of throwing. A single instance
 * is created on the first getInstance call, and every entity method is synchronized on it, so
 * calls from different threads run one at a time. Queries return null both on failure and, for
 * single lookups, when nothing matches, so callers such as BaseHelper.getCurrentUser must check
 * for null. The two raw SQL methods are not synchronized.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/***
 * 数据库操作类
 */
public class DBHelper implements DbUtils.DbUpgradeListener{
	
	/**
	 * Version 1 paired with an empty onUpgrade: raising this number would leave existing tables
	 * unchanged.
	 */
	private final static int DB_VERSION = 1;
	private final static String DB_NAME = "ZHHBLSNT.db";
	private DbUtils mDBClient;
	private static DBHelper dbHelper = null;
	
	/**
	 * Only the Context given on the first call configures the database; later arguments are
	 * ignored.
	 */
	public static DBHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}
		return dbHelper;
	}
	
	private DBHelper(Context context) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
		config.setDbName(DB_NAME);
		config.setDbVersion(DB_VERSION);
		config.setDbUpgradeListener(this);
		mDBClient = DbUtils.create(config);
		// Allows the client to wrap its writes in transactions, and the debug setting turns on SQL
		// logging.
		mDBClient.configAllowTransaction(true);
		mDBClient.configDebug(true);
	}
	
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Returns false after printing the stack trace; no exception reaches the caller.
	 */
	public synchronized boolean save(Object entity) {
		boolean result = true;
		try {
			mDBClient.save(entity);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}
	
	public synchronized boolean saveAll(List<?> entity) {
		boolean result = true;
		try {
			mDBClient.saveAll(entity);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}
	
	public synchronized boolean saveOrUpdate(Object entity) {
		boolean result = true;
		try {
			mDBClient.saveOrUpdate(entity);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}

	public synchronized boolean saveOrUpdateAll(List<?> entities) {
		boolean result = true;
		try {
			mDBClient.saveOrUpdateAll(entities);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}
	
	/**
	 * Builds the condition "colun where value", e.g. deleteCriteria(User.class, "loginName", "=",
	 * "u1") removes rows whose loginName is "u1".
	 */
	public synchronized boolean deleteCriteria(Class<?> entity, String colun, String where, String value) {
		boolean result = true;
		try {
			mDBClient.delete(entity, WhereBuilder.b(colun, where, value));
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}

	/**
	 * Calls saveOrUpdate, so an entity that has no row yet is inserted rather than rejected.
	 */
	public synchronized boolean update(Object entity) {
		boolean result = true;
		try {
			mDBClient.saveOrUpdate(entity);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}
	
	/**
	 * Changes only the listed columns, on rows where column equals value.
	 */
	public synchronized boolean update(Object entity, String column, String value, String... updateColumnNames) {
		boolean result = true;
		try {
			mDBClient.update(entity, WhereBuilder.b(column, "=", value), updateColumnNames);
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			result = false;
		}
		return result;
	}

	/**
	 * Returns the first match as Object, so the caller casts it; null means no match or a failed
	 * query.
	 */
	public synchronized <T> Object searchOne(Class<T> entityClass, String column, String value) {
		return searchOneWhereBuilderCriteria(entityClass, WhereBuilder.b(column, "=", value));
	}
	/**
	 * null on any error.
	 */
	public synchronized <T> List<T> search(Class<T> entity) {
		List<T> beans = null;
		try {
			beans = mDBClient.findAll(Selector.from(entity));
		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return beans;
	}

	public synchronized <T> List<T> searchCriteria(Class<T> entityClass, String column, String value) {
		return searchListWhereBuilderCriteria(entityClass, WhereBuilder.b(column, "=", value));
	}
	
	/**
	 * Passes value to WhereBuilder with the "in" operator exactly as given.
	 */
	public synchronized <T> List<T> searchInCriteria(Class<T> entityClass, String column, String value) {
		return searchListWhereBuilderCriteria(entityClass, WhereBuilder.b(column, "in", value));
	}
	
	/**
	 * Filters with equality, not "in", then orders by orderBy, descending when desc is true; any
	 * exception yields null with nothing logged.
	 */
	public synchronized <T> List<T> searchInCriteria(Class<T> entityClass, String column, String value,String orderBy,boolean desc) {
		List<T> result = null;
		try {
			result = mDBClient.findAll(Selector.from(entityClass).where(WhereBuilder.b(column, "=", value)).orderBy(orderBy, desc));
		} catch (Exception e) {}
		return result;
	}
	
	public synchronized <T> List<T> searchListWhereBuilderCriteria(Class<T> entityClass, WhereBuilder whereBuilder) {
		List<T> result = null;
		try {
			result = mDBClient.findAll(Selector.from(entityClass).where(whereBuilder));
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * Shared by searchOne; exceptions are discarded without logging.
	 */
	public synchronized <T> Object searchOneWhereBuilderCriteria(Class<T> entityClass, WhereBuilder whereBuilder) {
		Object result = null;
		try {
			result = mDBClient.findFirst(Selector.from(entityClass).where(whereBuilder));
		} catch (Exception e) {}
		return result;
	}

	/**
	 * true only when dropTable returns without throwing.
	 */
	public synchronized <T> boolean drop(Class<T> entityClass) {
		boolean result = false;
		try {
			mDBClient.dropTable(entityClass);
			result = true;
		} catch (Exception e) {}
		return result;
	}
	
	/**
	 * The caller owns the returned Cursor and must close it; null is returned when the query
	 * throws DbException.
	 */
	public Cursor execQuerySQL(String sql){
		Cursor result=null;
		try {
			result=mDBClient.execQuery(sql);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * For statements with no result set; failures are only printed.
	 */
	public void execNullQuerySQL(String sql){
		try {
			mDBClient.execNonQuery(sql);
		} catch (DbException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
