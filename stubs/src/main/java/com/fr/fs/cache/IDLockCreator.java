// Stand-in for the absent report-server runtime.
package com.fr.fs.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * One lock object per id, shared by the threads that work on that id at the same time. A thread
 * takes the lock of an id and releases it when done; the lock is dropped when nobody holds it.
 */
public class IDLockCreator {
    /** Per id: the lock and how many threads hold it. */
    private final Map<Long, Object[]> locks = new HashMap<Long, Object[]>();

    private final ThreadLocal<Long> taken = new ThreadLocal<Long>();

    public synchronized Object getIDLock(long id) {
        Object[] lock = locks.get(id);
        if (lock == null) {
            lock = new Object[]{new Object(), 0};
            locks.put(id, lock);
        }
        lock[1] = (Integer) lock[1] + 1;
        taken.set(id);
        return lock[0];
    }

    /**
     * Releases the lock the current thread took last.
     */
    public synchronized void releaseIDLock() {
        Long id = taken.get();
        taken.remove();
        Object[] lock = id == null ? null : locks.get(id);
        if (lock != null) {
            lock[1] = (Integer) lock[1] - 1;
            if ((Integer) lock[1] == 0) {
                locks.remove(id);
            }
        }
    }
}
