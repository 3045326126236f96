package app.common;

public class AppConstants {

    /**
     * Tag of the app's log lines.
     */
    public static final String TAG = "app";
}
