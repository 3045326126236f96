/*
 * Checks that Robolectric started the App class as the application, and that a signup through the
 * server leaves that same object as the current user.
 */
package app;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.parse.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.model.AppUser;

public class AppTest extends ServerTest {

    @Test
    public void startsAndConnectsParseToTheServer() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        AppUser user = signUp();
        assertSame(user, AppUser.getCurrent());
    }
}
