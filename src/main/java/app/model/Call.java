package app.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Maps this subclass to the server class "Call", the call that a message belongs to.
 */
@ParseClassName("Call")
public class Call extends ParseObject {



    public Call() {
        // A default constructor is required.
        super();
    }
}
