/*
 * Saves messages and reports between users signed up on the local server, then finds them by query
 * and reads each field back. compose fills in the sender and receiver both as pointers and as
 * plain objectId strings, and the query filters on the string fromUserId. isRead is checked on
 * objects that hold only an id, so it must load the message itself.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ServerTest;

import org.junit.Test;

import java.util.List;

public class MessageTest extends ServerTest {

    private static Message compose(AppUser from, AppUser to, String text) {
        Message message = new Message();
        message.setMessage(text);
        message.setFromUser(from);
        message.setFromUserId(from.getObjectId());
        message.setToUser(to);
        message.setToUserId(to.getObjectId());
        // The connection id is the sender's objectId followed directly by the receiver's.
        message.setConnectionsId(from.getObjectId() + to.getObjectId());
        return message;
    }

    @Test
    public void messagesAreSavedFoundAndReadBack() throws Exception {
        AppUser to = signUp();
        AppUser from = signUp();
        Message text = compose(from, to, "hello");
        text.setRead(true);
        // An unsaved Call is put on the message; after the save it has an objectId, so saving the
        // message saved the Call too.
        text.put("call", new Call());
        text.save();
        Message file = compose(from, to, "a photo");
        file.setMessageFile(true);
        file.put("messageFile", new ParseFile("photo.jpg", new byte[] {7, 8}));
        file.put("fileUploaded", true);
        file.save();

        // Sorting by createdAt makes the text message the first result and the file message the
        // second.
        List<Message> found = Message.queryMessages().whereEqualTo("fromUserId", from.getObjectId())
                .orderByAscending("createdAt").find();
        assertEquals(2, found.size());
        Message first = found.get(0);
        Message second = found.get(1);
        assertEquals("hello", first.getMessage());
        assertEquals(from.getObjectId(), first.getFromUserId());
        assertEquals(from.getObjectId(), first.getFromUser().getObjectId());
        assertEquals(to.getObjectId(), first.getToUser().getObjectId());
        assertEquals(text.getCall().getObjectId(), first.getCall().getObjectId());
        // A plain text message reads false for both file flags and null for the file.
        assertFalse(first.isMessageFile() || first.isFileUploaded());
        assertNull(first.getMessageFile());
        assertTrue(second.isMessageFile() && second.isFileUploaded());
        assertArrayEquals(new byte[] {7, 8}, second.getMessageFile().getData());
        // The read message reports true, the unread one false, and an id with no message also
        // false.
        assertTrue(ParseObject.createWithoutData(Message.class, text.getObjectId()).isRead());
        assertFalse(ParseObject.createWithoutData(Message.class, file.getObjectId()).isRead());
        assertFalse(ParseObject.createWithoutData(Message.class, "missing").isRead());
    }

    @Test
    public void savedReportsAreFound() throws Exception {
        AppUser reported = signUp();
        for (String reason : new String[] {"spam", "abuse"}) {
            Report report = new Report();
            report.put("reportedUser", reported);
            report.put("reason", reason);
            report.save();
        }
        // Filtering on the pointer to the reported user finds both reports; only the first one's
        // pointer is checked.
        List<Report> found = Report.getQuery().whereEqualTo("reportedUser", reported).find();
        assertEquals(2, found.size());
        Report first = found.get(0);
        assertEquals(reported.getObjectId(), first.getParseObject("reportedUser").getObjectId());
    }
}
