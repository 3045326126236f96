/*
 * Models a chat message stored in the Parse "Message" class. It holds text or a file flag, a read
 * flag and both ends of the conversation. Sender and recipient are kept twice, as a user pointer
 * and as a separate id string, and the setters write each one on its own, so callers must keep the
 * pair consistent. Setters only stage values with put. isRead may block on a network fetch.
 */
package app.model;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

@ParseClassName("Message")
public class Message extends ParseObject {



    public Message() {
        // A default constructor is required.
        super();



    }


    /**
     * Builds a fresh query over every Message row; callers add the constraints.
     */
    public static ParseQuery<Message> queryMessages() {


        return new ParseQuery<>(Message.class);

    }



    /**
     * An ordinary Java field. Nothing in this class writes it to or reads it from the object's
     * Parse data.
     */
    public String text;

    public Call getCall() {

        // The cast throws if the "call" pointer refers to an object that is not a Call. It returns
        // null when the key is unset.
        return (Call)  getParseObject("call");
    }

    public String getMessage() {

        return  getString("message");
    }


    /**
     * Returns null when "messageFile" is missing or holds something other than a ParseFile, so a
     * caller can branch on null.
     */
    public ParseFile getMessageFile() {

        Object  val = get("messageFile");


        if (val instanceof ParseFile) {

            return (ParseFile) val;
        } else {

            return null;
        }
    }

    /**
     * fetchIfNeeded may block the calling thread. On a failed fetch the error is printed and the
     * message reads as unread.
     */
    public boolean isRead() {

        boolean isRead = false;
        try {

            isRead = this.fetchIfNeeded().getBoolean("read");


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isRead;

    }

    public  AppUser getToUser(){



        return  (AppUser) getParseObject("toUser");

    }

    public  AppUser getFromUser(){



        return  (AppUser) getParseObject("fromUser");

    }

    public  String getFromUserId(){



        return  getString("fromUserId");

    }


    public boolean isFileUploaded() {

        return  getBoolean("fileUploaded");
    }


    public boolean isMessageFile() {

        return  getBoolean("isMessageFile");
    }




    public void setMessage(String text) {

        put("message", text);

    }


    /**
     * Sets only the "isMessageFile" flag; the "messageFile" value that getMessageFile reads is not
     * written here.
     */
    public void setMessageFile(boolean val) {

        put("isMessageFile", val);

    }


    /**
     * The key's capital C must match the stored field name.
     */
    public void setConnectionsId(String connectionsId) {

        put("ConnectionsId", connectionsId);

    }



    public void setRead(boolean isRead) {

        put("read", isRead);
    }

    /**
     * Writes only the pointer; setToUserId must be called separately to store the matching id
     * string.
     */
    public void setToUser(AppUser user) {


            put("toUser", user);



    }


    public void setToUserId(String userId) {


        put("toUserId", userId);



    }





    public void setFromUser(AppUser user) {


        put("fromUser", user);



    }


    public void setFromUserId(String userId) {


        put("fromUserId", userId);



    }


}
