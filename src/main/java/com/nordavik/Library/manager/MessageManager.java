/*
 * Gives access to stored event messages through EventMsgDao: add, delete one message or all for a
 * device UID, and read all messages or those of one device, sorted by EventMsg's own ordering.
 */
package com.nordavik.Library.manager;

import android.content.Context;

import com.nordavik.Library.db.EventMsgDao;
import com.nordavik.Library.model.EventMsg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageManager {

    private EventMsgDao eventMsgDao;
    /**
     * Static, so every instance refills and returns the same list.
     */
    private static final List<EventMsg> eventMessageList = new ArrayList<EventMsg>();
    public MessageManager(Context context) {
        this.eventMsgDao = new EventMsgDao(context);
    }

    public int deleteMessage(EventMsg eventMessage) {
        return eventMsgDao.delete(eventMessage);
    }

    public int deleteMessagesByUid(String devUID) {
        return eventMsgDao.deleteForEq("device_uid", devUID);
    }

    public List<EventMsg> getAllMessages() {
        return eventMsgDao.queryAll();
    }

    /**
     * 重新读取全部消息并排序
     */
    public List<EventMsg> getDeviceInfoListUpdated() {
        // Clearing first keeps earlier reads from piling up; the returned list is this shared one,
        // which the next call changes.
        eventMessageList.clear();
        eventMessageList.addAll(getAllMessages());
        Collections.sort(eventMessageList);
        return eventMessageList;
    }

    public int insertMessage(EventMsg eventMessage) {
        return eventMsgDao.add(eventMessage);
    }

    public List<EventMsg> queryMessagesByUid(String devUID) {
        List<EventMsg> list = eventMsgDao.queryForEq("device_uid", devUID);
        // Sorts the DAO's returned list in place.
        Collections.sort(list);
        return list;
    }
}
