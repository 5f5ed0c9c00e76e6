/*
 * Thin access layer for EventMsg rows: each method forwards to a DBHelperDao<EventMsg>, passing
 * EventMsg.class where the generic helper needs it, and returns its result unchanged, including -1
 * on failed writes and an empty list on failed queries.
 */
package com.nordavik.Library.db;

import android.content.Context;

import com.nordavik.Library.model.EventMsg;

import java.util.List;

public class EventMsgDao {
	
	private Context mContext;
	private DBHelperDao<EventMsg> mEventMessageDBHelperDao;
	
	public EventMsgDao(Context mContext) {
		super();
		this.mContext = mContext;
		mEventMessageDBHelperDao = new DBHelperDao<EventMsg>(this.mContext);
	}
	
	public int add(EventMsg eventMessage) {
		return mEventMessageDBHelperDao.add(eventMessage);
	}
	
	public int delete(EventMsg eventMessage) {
		return mEventMessageDBHelperDao.delete(eventMessage);
	}
	
	/**
	 * field names a database column, and every row matching value is removed.
	 */
	public int deleteForEq(String field, Object value) {
		return mEventMessageDBHelperDao.deleteForEq(EventMsg.class, field, value);
	}
	
	public List<EventMsg> queryAll() {
		return mEventMessageDBHelperDao.queryForAll(EventMsg.class);
	}
	
	public List<EventMsg> queryForEq(String field, Object value) {
		return mEventMessageDBHelperDao.queryForEq(EventMsg.class, field, value);
	}
	
	public int update(EventMsg eventMessage) {
		return mEventMessageDBHelperDao.update(eventMessage);
	}
	
}
