/*
 * Binds the Parse "Report" class to a subclass with no typed accessors; getQuery builds an
 * unfiltered query over it.
 */
package app.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Report")
public class Report extends ParseObject {



    public Report() {
        // A default constructor is required.
        super();
    }





    public static ParseQuery<Report> getQuery() {


        return new ParseQuery<>(Report.class);
    }


}
