/*
 * Tests PaintingLocks, a static map from each painting to the player editing it. The tests cover
 * one holder at a time, re-entry by the holder, release only by the holder, and dropping all of
 * one player's locks. The state is static, so clear runs after each test to keep tests apart.
 */
package xyz.dorrinor.repainted.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PaintingLocksTest {

	private final UUID painting = UUID.randomUUID();
	private final UUID alice = UUID.randomUUID();
	private final UUID bob = UUID.randomUUID();

	@AfterEach
	void clear() {
		PaintingLocks.clear();
	}

	@Test
	void onePlayerHoldsAPaintingAtATimeAndMayTakeItAgain() {
		assertTrue(PaintingLocks.acquire(painting, alice));
		assertFalse(PaintingLocks.acquire(painting, bob));
		// The holder acquiring again succeeds and keeps the lock.
		assertTrue(PaintingLocks.acquire(painting, alice));
		assertEquals(alice, PaintingLocks.holderOf(painting));
	}

	@Test
	void onlyTheHolderReleases() {
		PaintingLocks.acquire(painting, alice);
		// A release by someone else leaves the lock as it was.
		PaintingLocks.release(painting, bob);
		assertTrue(PaintingLocks.holds(painting, alice));
		PaintingLocks.release(painting, alice);
		assertNull(PaintingLocks.holderOf(painting));
	}

	@Test
	void releaseAllForDropsThatPlayersLocksOnly() {
		UUID other = UUID.randomUUID();
		PaintingLocks.acquire(painting, alice);
		PaintingLocks.acquire(other, bob);
		PaintingLocks.releaseAllFor(alice);
		assertNull(PaintingLocks.holderOf(painting));
		assertEquals(bob, PaintingLocks.holderOf(other));
	}
}
