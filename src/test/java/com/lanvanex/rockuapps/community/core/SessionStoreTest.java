/*
 * Checks SessionStore against Robolectric's application context. A full account saved by one store
 * must come back field by field through a second store built on the same context, and clearSession
 * must leave nothing to load. An e-mail account saved as pending must count as an identity but not
 * yet as a ready session, until updateState moves it to activated.
 */
package com.lanvanex.rockuapps.community.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The session as the login screens keep it: saved, read back by a new store, cleared on logout.
@RunWith(RobolectricTestRunner.class)
public class SessionStoreTest {

    private final SessionStore store = new SessionStore(RuntimeEnvironment.getApplication());

    @Test
    public void savesLoadsAndClearsTheSession() {
        assertNull(store.loadSession());
        store.saveSession(new UserAccount("u-1", "c-1", "Ann", "http://x/a.png", "fb-1", "tok-1", 2));

        // Reading through a new SessionStore instance shows that the saved values are found by
        // another instance, as a later screen would find them, and not only by the store that
        // wrote them.
        UserAccount loaded = new SessionStore(RuntimeEnvironment.getApplication()).loadSession();
        assertEquals("u-1", loaded.getUserId());
        assertEquals("c-1", loaded.getClientId());
        assertEquals("Ann", loaded.getName());
        assertEquals("http://x/a.png", loaded.getAvatar());
        assertEquals("fb-1", loaded.getFacebookId());
        assertEquals("tok-1", loaded.getToken());
        assertEquals(2, loaded.getGender());
        assertTrue(store.hasIdentity());
        assertTrue(store.isSessionReady());

        store.clearSession();
        assertNull(store.loadSession());
        assertFalse(store.hasIdentity());
    }

    @Test
    public void aPendingEmailAccountIsReadyOnceActivated() {
        // The six-argument constructor builds an e-mail account: e-mail, password, state and an
        // expiry duration, which must come back from getExpiredDuration unchanged.
        store.saveSession(new UserAccount("u-2", "c-2", "ann@example.com", "secret", AccountStatus.pending, 86400L));
        assertTrue(store.hasIdentity());
        // Pending is the case where the two checks differ: hasIdentity holds but isSessionReady
        // does not.
        assertFalse(store.isSessionReady());

        // updateState changes only the state; the e-mail, password and duration asserted below are
        // still the values saved before it.
        store.updateState(AccountStatus.activated);
        UserAccount loaded = store.loadSession();
        assertEquals(AccountStatus.activated, loaded.getState());
        assertEquals("ann@example.com", loaded.getEmail());
        assertEquals("secret", loaded.getPassword());
        assertEquals(86400L, loaded.getExpiredDuration());
        assertTrue(store.isSessionReady());
    }
}
