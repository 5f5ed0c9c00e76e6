/*
 * In-memory bitmap cache with a fixed entry limit and a pluggable eviction policy. Each entry
 * records a bitmap, a use count and a last-access time. Reads let the policy update that data, and
 * inserting a new key into a full map asks the policy which key to remove; that entry's bitmap is
 * then recycled. The default policy evicts the entry with the oldest access time, and the cache
 * methods are synchronized on the instance.
 */
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

class f implements com.baidu.android.pushservice.a.a.c {
    /**
     * 缓存实体
     * 时间戳为最后访问的时间戳，以便于更新删除其中的缓存
     */
    static class a {
        /**
         * Set to System.currentTimeMillis() on insert and on each read; the default policy evicts
         * the smallest value.
         */
        public long c;
        /**
         * 1 on insert and incremented by the default policy on each read; eviction here does not
         * read it.
         */
        public int b;
        public Bitmap a;
    }

    /**
     * Eviction 清理
     */
    public interface b {
        /**
         * 找到需要清理的key
         */
        String a(Map<String, a> entries);

        /**
         * 实体被访问之后更新它的权重
         */
        void a(a entry);
    }

    /**
     * 默认的清理策略 LRU = Least Recently Used 最近较少使用
     */
    public static class c implements b {

        @Override
        public String a(Map<String, a> entries) {
            // 寻找最久未被访问的实体
            String oldestKey = null;
            a oldestEntry = null;
            // A linear scan over all entries: on equal times the first key met wins, and an empty
            // map gives null.
            for (String key : entries.keySet()) {
                a entry = entries.get(key);

                if (oldestEntry == null || entry.c < oldestEntry.c) {
                    oldestKey = key;
                    oldestEntry = entry;
                }
            }
            return oldestKey;   // may return null!
        }

        @Override
        public void a(a entry) {
            entry.b++;
            entry.c = System.currentTimeMillis();
        }
    }

    private b policy;
    private int maxSize;
    private Map<String, a> entries;

    /**
     * Uses the default oldest-access policy.
     */
    public f(int maxSize) {
        this(maxSize, null);
    }

    public f(int maxSize, b policy) {
        this.maxSize = maxSize;
        this.entries = new HashMap<String, a>();
        this.policy = policy;
        if (policy == null) {
            this.policy = new c();
        }
    }

    /**
     * A miss returns null without touching the policy; a hit lets the policy update the entry
     * before its bitmap is returned.
     */
    public synchronized Bitmap a(String URI) {
        a entry = entries.get(URI);

        if (entry == null) {
            return null;
        }

        policy.a(entry);
        return entry.a;
    }

    @Override
    public synchronized void a(String URI, Bitmap bitmap) {
        // An existing key is left as it is: its bitmap is not replaced and its access time is not
        // refreshed.
        if (!c(URI)) {

            // With maxSize 20 and 20 entries, one is evicted first, leaving 19, and the new one
            // makes 20.
            if (entries.size() >= maxSize) {
                // Evicts one entry to make room, so the size never exceeds maxSize.
                b(policy.a(entries));
            }

            a entry = new a();
            entry.b = 1;
            entry.c = System.currentTimeMillis();
            entry.a = bitmap;
            entries.put(URI, entry);
        }
    }

    /**
     * Removing also recycles the bitmap, so a caller still holding it from an earlier read can no
     * longer draw it; unknown keys do nothing.
     */
    public synchronized void b(String URI) {
        a entry = entries.remove(URI);

        if (entry != null && entry.a != null && !entry.a.isRecycled()) {
            entry.a.recycle();
        }
    }

    /**
     * Tests membership only; unlike a(String) it leaves the policy's access data unchanged.
     */
    public synchronized boolean c(String URI) {
        return (entries.get(URI) != null);
    }

}
