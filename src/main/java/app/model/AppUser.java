/*
 * Models the signed-in user as a Parse user and turns its stored keys into typed values with
 * defaults. Getters for profile strings return "" when a key is missing, and the dated perks
 * return null. Getters for ints fall back to preset values when the stored number is out of range.
 * A few getters call fetchIfNeeded, which blocks the calling thread; they swallow ParseException
 * and return a default. Setters only stage changes with put, increment or remove, and nothing in
 * this class saves them.
 */
package app.model;

import android.util.Log;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import app.common.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The "_User" name binds this subclass to Parse's built-in user class. The cast in getCurrent
 * depends on this subclass being registered with Parse.
 */
@ParseClassName("_User")
public class AppUser extends ParseUser {


    /**
     * Returns null when no one is signed in. The background fetch is started but not awaited, so
     * the returned object may still hold stale or unfetched fields.
     */
    public static AppUser getCurrent() {


        AppUser currentUser = (AppUser) AppUser.getCurrentUser();
        if ( currentUser != null ) {
            currentUser.fetchIfNeededInBackground();
        }

        return  currentUser;
    }

    public static ParseQuery<AppUser> query() {

        return ParseQuery.getQuery( AppUser.class );
    }


    /**
     * Applies a negative increment to the same "credit" counter that addCredits raises. Nothing
     * here bounds the result: with credit 3, spendCredits(5) leaves -2 once applied.
     */
    public void spendCredits(int credits) {

        increment("credit", -credits);

    }


    public Date getPremiumDate() {

        if (getDate("premium") != null) {

            return  getDate("premium");
        } else {

            return null;
        }

    }



    /**
     * getBoolean gives false for a missing key, so a user who never set privacyShowDistance counts
     * as hidden. isOnlineStatusHidden below follows the same rule.
     */
    public boolean isDistanceHidden() {

        return !getBoolean("privacyShowDistance");
    }

    public boolean isOnlineStatusHidden() {

        return  !getBoolean("privacyShowOnlineStatus");
    }

    /**
     * Always returns a list. When "photos" is missing or empty, it returns a new empty list, so
     * callers can iterate without a null check. A non-empty list is returned exactly as getList
     * gives it.
     */
    public List<ParseFile> getPhotos()  {

        List<ParseFile> fileVals = new ArrayList<>();

            List<ParseFile> vals = getList("photos");
            if (vals != null) {

                if (vals.size() > 0) {

                    return vals;
                } else {

                    return fileVals;
                }
            } else {

                return fileVals;
            }


    }





    /**
     * The profile string getters share this pattern: a missing key becomes "", so callers can show
     * or compare the value without a null check.
     */
    public String getRelationship() {


        if (getString("profile_relationship") != null) {

            return  getString("profile_relationship");
        } else {

            return "";
        }

    }

    public String getSexuality() {


        if (getString("profile_sexuality") != null) {

            return  getString("profile_sexuality");
        } else {

            return "";
        }

    }

    public String getSmoking() {


        if (getString("profile_smoking") != null) {

            return  getString("profile_smoking");
        } else {

            return "";
        }

    }



    /**
     * getInt yields 0 when "uid" has never been set.
     */
    public int getUid() {

        return  getInt("uid");
    }



    public void setPopularity(int popularity) {

        put("popularity", popularity);
    }

    /**
     * Passing null removes the key rather than storing null, so getFbId then returns "".
     */
    public void setFbId(String fbId) {

        if (fbId == null) {

            remove("fbId");
        } else {

            put("fbId", fbId);
        }
    }

    public void addCredits(int credits) {

        increment("credit", credits);

    }

    public void setFbLink(String fbLink) {

        if (fbLink == null) {

            remove("fbLink");
        } else {

            put("fbLink", fbLink);
        }
    }



    public String getAboutMe() {

        if (getString("aboutMe") != null) {

            return  getString("aboutMe");
        } else {

            return "";
        }
    }


    public void setGeopoint(ParseGeoPoint geopoint) {

        put("geopoint", geopoint);
    }


    /**
     * A stored -1 is reported as position 0, and a missing key also reads as 0. A stored 3 stays
     * 3. Negative values other than -1 pass through unchanged.
     */
    public int getAvatarPosition() {

        int pos = getInt("avatar_position");

        if (pos == -1) {
            return 0;
        }

        return pos;
    }

    public void setAvatarPosition(int pos) {

        put("avatar_position", pos);
    }


    public void setHasGeopoint(boolean hasGeopoint) {

        put("hasGeopoint", hasGeopoint);
    }


    public Date getBirthday() {

        return  getDate("birthday");


    }


    public Date getPopularUntil() {

        if (getDate("3xpopular") != null) {

            return  getDate("3xpopular");
        } else {

            return null;
        }

    }


    public Date getExtraShowsUntil() {

        if (getDate("extraShows") != null) {

            return  getDate("extraShows");
        } else {

            return null;
        }

    }


    public Date getMoreVisitsUntil() {

        if (getDate("getMoreVisits") != null) {

            return  getDate("getMoreVisits");
        } else {

            return null;
        }

    }


    public Date getMoveToTopUntil() {

        if (getDate("moveToTop") != null) {

            return  getDate("moveToTop");
        } else {

            return null;
        }

    }


    public Date getShowOnlineUntil() {

        if (getDate("showOnline") != null) {

            return  getDate("showOnline");
        } else {

            return null;
        }

    }





    public void setInstallation(ParseInstallation installation) {

        put("installation", installation);
    }

    /**
     * Unlike getPhotos, this returns null when "blockedUsers" is unset. The element type is not
     * checked.
     */
    public List<AppUser> getBlockedUsers() {


        return getList("blockedUsers");
    }


    public void setLastOnline(Date online) {

        put("lastOnline", online);
    }

    public String getHonestlyWant() {

        if (getString("profile_honestly_want") != null) {

            return  getString("profile_honestly_want");
        } else {

            return "";
        }

    }


    public boolean getPrefLocationType() {

        return getBoolean("prefLocationType");
    }


    /**
     * The key must match the stored field name exactly as written; changing its spelling would
     * stop existing data from being read.
     */
    public String getBodyType() {

        if (getString("profile_boty_type") != null) {

            return  getString("profile_boty_type");
        } else {

            return "";
        }

    }

    public void setAge(int age) {

        put("age", age);
    }

    public void setLocation(String city) {

        put("location", city);
    }


    /**
     * fetchIfNeeded blocks the calling thread while the object has no data yet. A failed fetch is
     * logged and gives "", the same result as a missing "first_name".
     */
    public String getFirstName() {

        try {

            ParseUser user = this.fetchIfNeeded();
            String firstName = user.getString("first_name");

            if (firstName != null) {

                return firstName;
            } else {

                return "";
            }
        } catch (ParseException e) {
            Log.v(AppConstants.TAG, e.toString());
            e.printStackTrace();
            return "";
        }

    }

    public void setPrefLocationType(boolean city) {

        put("prefLocationType", city);
    }



    /**
     * Same blocking fetch as getFirstName, but on the "name" key. A failure is logged and gives
     * "".
     */
    public String getDisplayName() {

        try {

            ParseUser user = this.fetchIfNeeded();
            String name = user.getString("name");

            if (name != null) {

                return name;
            } else {

                return "";
            }
        } catch (ParseException e) {
            Log.v(AppConstants.TAG, e.toString());
            e.printStackTrace();
            return "";
        }

    }




    public void setHasPassword(boolean hasPw) {

        put("has_password", hasPw);
    }


    public String getGender() {
        // This does not require a network access.



        String gender = getString("gender");

        if (gender != null) {

            return gender;
        } else {

            return "";
        }
    }


    public int getPopularity() {
        // This does not require a network access.
        return getInt("popularity");
    }


    public int getCredit() {
        // This does not require a network access.
        return getInt("credit");
    }

    public void setPrefMaxAge(int age) {

        put("prefMaxAge", age);
    }

    public String getDrinking() {


        if (getString("profile_drinking") != null) {

            return  getString("profile_drinking");
        } else {

            return "";
        }

    }

    public void setPrefMinAge(int age) {

        put("prefMinAge", age);
    }



    /**
     * Unlike getFirstName, a failed fetch is swallowed without logging and yields "", so callers
     * cannot tell it apart from a missing address.
     */
    public String getEmailAddress() {

        try {

            ParseUser user = this.fetchIfNeeded();
            String email = user.getString("email");

            if (email != null) {

                return email;
            } else {

                return "";
            }
        } catch (ParseException e) {

        }
        return "";
    }


    public void setPremiumLifetime(boolean lifetime) {

        put("premium_lifetime", lifetime);
    }


    public String getFbId() {

        if (getString("fbId") != null) {

            return  getString("fbId");
        } else {

            return "";
        }

    }

    public void setPrivacyShowDistance(boolean showDistance) {

        put("privacyShowDistance", showDistance);
    }

    public ParseGeoPoint getGeopoint() {

        return (ParseGeoPoint) get("geopoint");
    }

    public void setPrivacyAlmostInvisible(boolean almostInvis) {

        put("privacyAlmostInvisible", almostInvis);
    }

    public int getBodyHeight() {

        return  getInt("profile_body_height");

    }

    public void setPrivacyCloakedInvisibility(boolean cloakInv) {

        put("privacyCloakedInvisibility", cloakInv);
    }


    /**
     * Blocks for a fetch like getFirstName. It returns null when the "installation" key is unset
     * and also when the fetch throws.
     */
    public ParseInstallation getInstallation() {

        try {

            ParseUser user = this.fetchIfNeeded();
            ParseInstallation install =  (ParseInstallation) user.get("installation");

            if (install != null) {

                return install;
            } else {

                return null;
            }
        } catch (ParseException e) {

        }
        return null;
    }

    public void setPrivacyHidePremiumStatus(boolean hidePremium) {

        put("privacyHidePremiumStatus", hidePremium);
    }



    public String getKids() {

        if (getString("profile_kids") != null) {

            return  getString("profile_kids");
        } else {

            return "";
        }

    }

    public void setPrivacyShowOnlineStatus(boolean showOnlineStatus) {

        put("privacyShowOnlineStatus", showOnlineStatus);
    }




    /**
     * Blocks for a fetch. It returns null both when "lastOnline" was never set and when the fetch
     * fails; the failure is logged.
     */
    public Date getLastOnline() {

        try {

            ParseUser user = this.fetchIfNeeded();
            Date activeTime = user.getDate("lastOnline");

            if (activeTime != null) {

                return activeTime;
            } else {

                return null;
            }
        } catch (ParseException e) {
            Log.v(AppConstants.TAG, e.toString());
            e.printStackTrace();
            return null;
        }

    }

    public void setPushFavoritedYou(boolean fav) {

        put("pushFavoritedYou", fav);
    }

    /**
     * Stores through put on the "email" key, the same key that getEmailAddress reads back.
     */
    @Override
    public void setEmail(String email) {

        put("email", email);
    }


    public String getLiving() {

        if (getString("profile_living") != null) {

            return  getString("profile_living");
        } else {

            return "";
        }

    }

    public void setPushLikedYou(boolean likedYou) {

        put("pushLikedYou", likedYou);
    }



    public String getLocation() {

        if (getString("location") != null) {

            return getString("location");
        } else {

            return "";
        }
    }

    public void setPushLive(boolean live) {

        put("pushLive", live);
    }



    /**
     * Zero, negative or missing values fall back to 1000. A stored 25 returns 25, while a stored 0
     * or -5 returns 1000.
     */
    public int getDistanceFilter() {


        if (getInt("distanceFilter") > 0) {

            return  getInt("distanceFilter");
        } else {
            return 1000;
        }

    }

    public void setPushMessages(boolean messages) {

        put("pushMessages", messages);
    }



    /**
     * A missing preference reads as "both".
     */
    public String getPrefGender() {

        if (getString("prefGender") != null) {

            return getString("prefGender");
        } else {
            return "both";
        }

    }

    public void setPushMatches(boolean match) {

        put("pushMatches", match);
    }


    /**
     * Anything up to 17, including an unset 0, reads as 80. A stored 30 returns 30. Nothing here
     * checks the result against getPrefMinAge.
     */
    public int getPrefMaxAge() {

        if (getInt("prefMaxAge") > 17) {

            return getInt("prefMaxAge");
        } else {
            return 80;
        }

    }

    public void setPushProfileVisitor(boolean visit) {

        put("pushProfileVisitor", visit);
    }


    public void setUid(int uid) {

        put("uid", uid);
    }

    /**
     * Anything up to 17, including an unset 0, reads as 18. A stored 25 returns 25.
     */
    public int getPrefMinAge() {

        if (getInt("prefMinAge") > 17) {

            return getInt("prefMinAge");
        } else {
            return 18;
        }

    }


    /**
     * A premium date counts only if it lies at least two days ahead of now. Otherwise the result
     * comes from the "premium_lifetime" flag.
     */
    public boolean isPremium() {


        boolean isPremium = false;
        if (getDate("premium") != null) {

            Date premium = getDate("premium");


            Calendar now = Calendar.getInstance();
            // Shifts "now" forward by two days. A subscription ending in one day fails the test,
            // while one ending in five days passes.
            now.add(Calendar.DATE, 2);
            Date inTwoDays = now.getTime();
            // These two comparisons together mean premium is on or after inTwoDays. The else-if
            // branch only reconfirms false.
            if (inTwoDays.compareTo(premium) < 0 || inTwoDays.compareTo(premium) == 0) {

                isPremium = true;
            } else if (inTwoDays.compareTo(premium) > 0) {

                isPremium = false;
            }


            if (isPremium) {
                return true;
            }
        }


        // Falls back to the lifetime flag, also when no premium date is set
        return getBoolean("premium_lifetime");
    }

    /**
     * A missing "activationStatus" reads as false.
     */
    public boolean isActivated() {

        return getBoolean("activationStatus");
    }
}
