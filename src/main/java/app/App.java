package app;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;

import app.model.AppUser;
import app.model.Call;
import app.model.Message;
import app.model.Report;

/**
 * The app's start: registers the model subclasses with Parse, then connects Parse to the server
 * named in the settings (res/values/strings.xml).
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ParseObject.registerSubclass(AppUser.class);
        ParseObject.registerSubclass(Message.class);
        ParseObject.registerSubclass(Report.class);
        ParseObject.registerSubclass(Call.class);

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
