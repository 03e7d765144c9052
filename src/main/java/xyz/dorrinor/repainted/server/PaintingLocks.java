package xyz.dorrinor.repainted.server;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Who is editing which painting. A painting is editable by one player at a time.
 */
public final class PaintingLocks {

    /** Locks held longer than this are treated as expired. */
    private static final long LOCK_TIMEOUT_MILLIS = 5 * 60 * 1000L;

    /**
     * takenAtMillis is wall-clock time; a lock expires once more than 300000 ms have passed since
     * it was taken or refreshed.
     */
    private record Lock(UUID holder, long takenAtMillis) {
        private boolean expired() {
            return System.currentTimeMillis() - takenAtMillis > LOCK_TIMEOUT_MILLIS;
        }
    }

    private static final Map<UUID, Lock> LOCKS = new ConcurrentHashMap<>();

    private PaintingLocks() {
    }

    /**
     * Try to lock {@code painting} for {@code player}. Re-locking for the current holder
     * refreshes the lock and succeeds.
     */
    public static boolean acquire(UUID painting, UUID player) {
        // Expired locks are removed first, so another player's stale lock does not block this one.
        sweep();
        Lock existing = LOCKS.get(painting);
        if (existing != null && !existing.holder().equals(player)) {
            return false;
        }
        // Overwriting resets the timestamp, which is how the current holder refreshes the lock.
        LOCKS.put(painting, new Lock(player, System.currentTimeMillis()));
        return true;
    }

    /**
     * An expired lock counts as not held even before a sweep removes it.
     */
    public static boolean holds(UUID painting, UUID player) {
        Lock lock = LOCKS.get(painting);
        return lock != null && lock.holder().equals(player) && !lock.expired();
    }

    /** The player editing {@code painting} right now, {@code null} when unlocked. */
    public static UUID holderOf(UUID painting) {
        Lock lock = LOCKS.get(painting);
        return lock == null || lock.expired() ? null : lock.holder();
    }

    public static void release(UUID painting, UUID player) {
        // Returning null from computeIfPresent removes the entry; a lock owned by someone else is
        // left as is.
        LOCKS.computeIfPresent(painting, (key, lock) -> lock.holder().equals(player) ? null : lock);
    }

    /** Drops every lock held by {@code player}. */
    public static void releaseAllFor(UUID player) {
        LOCKS.values().removeIf(lock -> lock.holder().equals(player));
    }

    public static void clear() {
        LOCKS.clear();
    }

    private static void sweep() {
        Iterator<Map.Entry<UUID, Lock>> iterator = LOCKS.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().expired()) {
                iterator.remove();
            }
        }
    }
}
