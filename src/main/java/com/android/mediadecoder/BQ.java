/*
 * Bounded queue of encoded frames between a producer and the decode loop. Offer trims the backlog
 * and inserts under the write lock, Poll removes one frame under the read lock, and both wait only
 * briefly.
 */
package com.android.mediadecoder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BQ {
    /**
     * The capacity is twice this value, 30 frames, but Offer trims well before that.
     */
    private static int MAX_FRAME_SIZE = 15;

    private BlockingQueue<byte[]> frames = null;
    private ReadWriteLock lock = null;
    private byte[] polled = null;

    public BQ() {
        lock = new ReentrantReadWriteLock();
        frames = new ArrayBlockingQueue<byte[]>(MAX_FRAME_SIZE * 2);
    }

    public void Clear() {
        if (frames == null) return;
        frames.clear();
    }

    public void Offer(byte[] frame) {
        if (frames != null) {
            lock.writeLock().lock();
            if (frames != null) {
                // Once more than 21 frames are waiting, the 10 oldest are dropped: at 22 queued
                // the queue falls to 12, and the new frame makes 13, so insertion never meets a
                // full queue.
                if (frames.size() > (MAX_FRAME_SIZE + 6)) {
                    for (int i = 0; i < 10; i++) {
                        frames.remove();
                    }
                }
                try {
                    frames.offer(frame, 66, TimeUnit.MICROSECONDS);
                } catch (InterruptedException e) {
                }
            }
            lock.writeLock().unlock();
        }
    }

    /**
     * 此处为超时读取
     */
    public byte[] Poll() {
        if (frames != null) {
            lock.readLock().lock();
            try {
                // Waits at most 66 microseconds and yields null if no frame arrives, so the decode
                // loop is not held here.
                polled = frames.poll(66, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
            }
            lock.readLock().unlock();
            return polled;
        }
        return null;
    }

    public int Size() {
        if (frames != null) {
            return frames.size();
        }
        return 0;
    }
}
