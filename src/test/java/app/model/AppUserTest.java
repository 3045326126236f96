/*
 * Exercises AppUser against the local server that ServerTest connects to. Most tests sign up a
 * user, set fields through setters or raw keys, save, and then load a fresh copy by objectId, so
 * the values checked come from the server and not from the local object. Two tests use only a new,
 * unsaved AppUser to check the defaults and clamps that the getters apply. The identity tests
 * build objects with createWithoutData to check that those getters load the data themselves, and
 * that they give empty values when the id does not exist.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ServerTest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppUserTest extends ServerTest {

    /**
     * Milliseconds in one day (86,400,000); the premium test moves the current time ten of these
     * forward or back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Fetches the stored user by objectId, so assertions see what the server kept rather than the
     * caller's local fields.
     */
    private static AppUser reload(AppUser user) throws Exception {
        return AppUser.query().get(user.getObjectId());
    }

    @Test
    public void currentUserFollowsSignUpLogInAndLogOut() throws Exception {
        AppUser user = signUp();
        assertSame(user, AppUser.getCurrent());
        // After logOut the current user is null; logIn with the password that signUp set must
        // yield an AppUser again.
        AppUser.logOut();
        assertNull(AppUser.getCurrent());
        assertTrue(AppUser.logIn(user.getUsername(), "secret") instanceof AppUser);
        // Compared by objectId because the logged-in user need not be the same instance as the one
        // that signed up.
        assertEquals(user.getObjectId(), AppUser.getCurrent().getObjectId());
    }

    @Test
    public void queryFindsSavedUsers() throws Exception {
        List<String> ids = Arrays.asList(signUp().getObjectId(), signUp().getObjectId());
        List<AppUser> found = AppUser.query().whereContainedIn("objectId", ids).find();
        assertEquals(2, found.size());
        // Either order is accepted, since the query sets no sort; filtering by the two ids keeps
        // users from other tests out.
        assertTrue(ids.contains(found.get(0).getObjectId()) && ids.contains(found.get(1).getObjectId()));
    }

    @Test
    public void creditsAreSavedAsIncrements() throws Exception {
        AppUser user = signUp();
        user.addCredits(10);
        user.save();
        AppUser other = reload(user);
        other.addCredits(5);
        other.save();
        // The user still holds its local 10 and does not know of the 5 added through other; the
        // stored total of 12 (10 + 5 - 3) comes out only if both changes reach the server as
        // increments, while writing the local 7 would lose the other addition.
        user.spendCredits(3);
        user.save();
        assertEquals(12, reload(user).getCredit());
    }

    @Test
    public void premiumCountsTheStoredDateOrTheLifetimeFlag() throws Exception {
        AppUser user = signUp();
        assertFalse(user.isPremium());
        assertNull(user.getPremiumDate());
        Date ahead = new Date(System.currentTimeMillis() + 10 * DAY);
        // A date ten days ahead, set through the raw key, makes the reloaded user premium.
        user.put("premium", ahead);
        user.save();
        AppUser read = reload(user);
        assertEquals(ahead, read.getPremiumDate());
        assertTrue(read.isPremium());
        // Not saved: isPremium reads the unsaved past date on the local object and must turn
        // false.
        user.put("premium", new Date(System.currentTimeMillis() - 10 * DAY));
        assertFalse(user.isPremium());
        // With the date removed, only the lifetime flag is left to make the user premium.
        user.remove("premium");
        user.setPremiumLifetime(true);
        assertTrue(user.isPremium());
    }

    @Test
    public void boostsGiveTheirUntilDates() {
        // Needs no server: each raw key in the first array is paired by position with the getter
        // in the second, so reordering one array breaks the test.
        AppUser user = new AppUser();
        assertNull(user.getPopularUntil());
        Date until = new Date();
        for (String key : new String[] {"3xpopular", "extraShows", "getMoreVisits", "moveToTop", "showOnline"}) {
            user.put(key, until);
        }
        for (Date date : new Date[] {user.getPopularUntil(), user.getExtraShowsUntil(),
                user.getMoreVisitsUntil(), user.getMoveToTopUntil(), user.getShowOnlineUntil()}) {
            assertEquals(until, date);
        }
    }

    @Test
    public void profileIsSavedAndReadBack() throws Exception {
        AppUser user = signUp();
        // Two unsaved one-byte files whose contents tell them apart after the reload.
        ParseFile first = new ParseFile("a.jpg", new byte[] {1});
        ParseFile second = new ParseFile("b.jpg", new byte[] {2});
        Date birthday = new Date(0);
        user.put("gender", "female");
        user.put("profile_relationship", "single");
        user.put("profile_body_height", 170);
        user.put("birthday", birthday);
        user.put("photos", Arrays.asList(first, second));
        user.put("activationStatus", true);
        user.setAge(30);
        user.setLocation("Berlin");
        user.setUid(7);
        user.setPopularity(5);
        user.setAvatarPosition(1);
        user.setHasPassword(true);
        user.save();
        AppUser read = reload(user);
        assertEquals("female", read.getGender());
        assertEquals("single", read.getRelationship());
        assertEquals(170, read.getBodyHeight());
        assertEquals(birthday, read.getBirthday());
        // Age is read through the raw key, checking what setAge stored.
        assertEquals(30, read.getInt("age"));
        assertEquals("Berlin", read.getLocation());
        assertEquals(7, read.getUid());
        assertEquals(5, read.getPopularity());
        assertEquals(1, read.getAvatarPosition());
        assertEquals(2, read.getPhotos().size());
        // The second photo's byte is 2, so the stored list keeps the order in which the files were
        // put.
        assertEquals(2, read.getPhotos().get(1).getData()[0]);
        // setHasPassword is read back through its raw key has_password.
        assertTrue(read.isActivated() && read.getBoolean("has_password"));
    }

    @Test
    public void unsetFieldsFallBack() {
        // Nothing is set on this user, so every getter takes its fallback path.
        AppUser user = new AppUser();
        for (String text : new String[] {user.getRelationship(), user.getSexuality(), user.getSmoking(),
                user.getAboutMe(), user.getHonestlyWant(), user.getBodyType(), user.getDrinking(),
                user.getKids(), user.getLiving(), user.getLocation(), user.getGender(), user.getFbId()}) {
            assertEquals("", text);
        }
        // Photos fall back to an empty list, not null, and both hidden flags default to true.
        assertTrue(user.getPhotos().isEmpty());
        assertTrue(user.isDistanceHidden() && user.isOnlineStatusHidden());
        assertEquals("both", user.getPrefGender());
        // Out-of-range values set locally: avatar position -1 reads as 0, minimum age 17 as 18,
        // maximum age 17 as 80, and a distance filter of 0 as 1000.
        user.setAvatarPosition(-1);
        user.setPrefMinAge(17);
        user.setPrefMaxAge(17);
        user.put("distanceFilter", 0);
        assertEquals(0, user.getAvatarPosition());
        assertEquals(18, user.getPrefMinAge());
        assertEquals(80, user.getPrefMaxAge());
        assertEquals(1000, user.getDistanceFilter());
    }

    @Test
    public void identityIsFetchedWhenNeeded() throws Exception {
        // The installation is saved first so that it has an objectId the user can point to.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.save();
        AppUser user = signUp();
        Date online = new Date();
        user.put("first_name", "Ann");
        user.put("name", "Ann B");
        user.setEmail(user.getUsername() + "@example.com");
        user.setLastOnline(online);
        user.setInstallation(installation);
        user.save();
        // This object holds only the id, so each getter below must fetch the user before it can
        // return the saved value.
        AppUser fetched = ParseObject.createWithoutData(AppUser.class, user.getObjectId());
        assertEquals("Ann", fetched.getFirstName());
        assertEquals("Ann B", fetched.getDisplayName());
        assertEquals(user.getUsername() + "@example.com", fetched.getEmailAddress());
        assertEquals(online, fetched.getLastOnline());
        // Compared by objectId because the pointer comes back as a separate ParseInstallation.
        assertEquals(installation.getObjectId(), fetched.getInstallation().getObjectId());
    }

    @Test
    public void failedIdentityFetchGivesEmptyValues() {
        // No user has this id, so the fetch fails; strings come back empty and the date and
        // installation null, with no exception reaching the test.
        AppUser missing = ParseObject.createWithoutData(AppUser.class, "missing");
        assertEquals("", missing.getFirstName());
        assertEquals("", missing.getDisplayName());
        assertEquals("", missing.getEmailAddress());
        assertNull(missing.getLastOnline());
        assertNull(missing.getInstallation());
    }

    @Test
    public void searchPreferencesAreSavedAndReadBack() throws Exception {
        AppUser user = signUp();
        // Ages inside the allowed range are stored as given; prefGender and distanceFilter go
        // through raw keys.
        user.setPrefMinAge(25);
        user.setPrefMaxAge(40);
        user.put("prefGender", "female");
        user.put("distanceFilter", 50);
        user.setPrefLocationType(true);
        user.save();
        AppUser read = reload(user);
        assertEquals(25, read.getPrefMinAge());
        assertEquals(40, read.getPrefMaxAge());
        assertEquals("female", read.getPrefGender());
        assertEquals(50, read.getDistanceFilter());
        assertTrue(read.getPrefLocationType());
    }

    @Test
    public void privacyAndPushSettingsAreSavedAndReadBack() throws Exception {
        AppUser user = signUp();
        // Every privacy and push setter is set to true before one save.
        user.setPrivacyShowDistance(true);
        user.setPrivacyShowOnlineStatus(true);
        user.setPrivacyAlmostInvisible(true);
        user.setPrivacyCloakedInvisibility(true);
        user.setPrivacyHidePremiumStatus(true);
        user.setPushFavoritedYou(true);
        user.setPushLikedYou(true);
        user.setPushLive(true);
        user.setPushMessages(true);
        user.setPushMatches(true);
        user.setPushProfileVisitor(true);
        user.save();
        AppUser read = reload(user);
        // Showing distance and online status turns both hidden getters false, the reverse of their
        // defaults.
        assertFalse(read.isDistanceHidden() || read.isOnlineStatusHidden());
        for (String key : new String[] {"privacyAlmostInvisible", "privacyCloakedInvisibility",
                "privacyHidePremiumStatus", "pushFavoritedYou", "pushLikedYou", "pushLive",
                "pushMessages", "pushMatches", "pushProfileVisitor"}) {
            // The key is the assertion message, so a failure names the flag that was not saved.
            assertTrue(key, read.getBoolean(key));
        }
    }

    @Test
    public void facebookLinkIsRemovedByNullAndLocationIsSaved() throws Exception {
        AppUser user = signUp();
        user.setFbId("123");
        user.setFbLink("https://facebook.example/123");
        user.setGeopoint(new ParseGeoPoint(52.5, 13.4));
        user.setHasGeopoint(true);
        user.save();
        AppUser read = reload(user);
        assertEquals("123", read.getFbId());
        // Only the longitude is checked, with a tolerance for floating-point storage.
        assertEquals(13.4, read.getGeopoint().getLongitude(), 1e-9);
        assertTrue(read.getBoolean("hasGeopoint"));
        // Null passed to both setters is expected to remove the keys from the stored user rather
        // than store null, so has() is false after the reload.
        user.setFbId(null);
        user.setFbLink(null);
        user.save();
        read = reload(user);
        assertFalse(read.has("fbId") || read.has("fbLink"));
    }

    @Test
    public void blockedUsersAreSavedAndReadBack() throws Exception {
        AppUser first = signUp();
        AppUser second = signUp();
        AppUser user = signUp();
        user.put("blockedUsers", Arrays.asList(first, second));
        user.save();
        List<AppUser> blocked = reload(user).getBlockedUsers();
        // Compared by objectId, since the list holds separately loaded objects; checking index 1
        // also shows that the order is kept.
        assertEquals(second.getObjectId(), blocked.get(1).getObjectId());
        assertEquals(2, blocked.size());
    }
}
