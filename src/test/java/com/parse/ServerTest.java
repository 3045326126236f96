package com.parse;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.AppUser;

/**
 * Base of the tests: Robolectric starts the app's Application from the manifest, which connects
 * Parse to the local Parse Server. Parse 1.13.1 initializes once a process, so it is reset after
 * each test; it sits in com.parse for the package-private reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    @After
    public void resetParse() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // 1.13.1 can fail in ParseCommandCache.onDestroy before it resets the plugins
            ParseCorePlugins.getInstance().reset();
            ParsePlugins.reset();
        }
    }

    /**
     * Signs up a new user with a unique name; it becomes the current user.
     */
    protected static AppUser signUp() throws ParseException {
        AppUser user = new AppUser();
        user.setUsername("user" + System.nanoTime());
        user.setPassword("secret");
        user.signUp();
        return user;
    }
}
