/*
 * Unit tests that pin down the JSON payload APNMessage produces through toString. They cover the
 * alert, badge and sound inside "aps", localized alert fields, badge counting, custom keys placed
 * beside "aps", and the expiry and priority options that stay out of the JSON.
 */
package be.melmerex.ios.apn;

import com.google.gson.JsonParser;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class APNMessageTest {

    /**
     * Both sides are parsed before comparing, so key order and whitespace do not matter, and the
     * lenient Gson parser accepts the single-quoted expectations.
     */
    private static void assertJson(String expected, APNMessage message) {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(message.toString()));
    }

    @Test
    public void composesAlertBadgeAndSound() {
        assertJson("{'aps':{'alert':'Hello','badge':3,'sound':'default'}}", new APNMessage("Hello", 3, "default"));
    }

    @Test
    public void localizedAlertUsesApnsNamesAndLeavesUnsetFieldsOut() {
        APNMessage.CustomAlert alert = new APNMessage.CustomAlert();
        alert.setBody("Hi");
        alert.setLocalizedActionKey("VIEW");
        alert.setLocalizedMessageKey("GREETING");
        alert.setLocalizedMessageArguments("Alice", "Bob");
        // The alert setters map to the hyphenated names "action-loc-key", "loc-key" and
        // "loc-args", and the arguments become a JSON array.
        assertJson("{'aps':{'alert':{'body':'Hi','action-loc-key':'VIEW','loc-key':'GREETING','loc-args':['Alice','Bob']}}}",
                new APNMessage(alert));

        APNMessage.CustomAlert keyOnly = new APNMessage.CustomAlert();
        keyOnly.setLocalizedMessageKey("GREETING");
        // Setting only the key yields an alert object with just "loc-key", with no null entries.
        assertJson("{'aps':{'alert':{'loc-key':'GREETING'}}}", new APNMessage(keyOnly));
    }

    @Test
    public void incrementBadgeStartsFromZero() {
        APNMessage message = new APNMessage();
        // With no badge set, counting starts at 0: the first call returns 1, then adding 4 gives
        // 5.
        assertEquals(1, message.incrementBadge());
        assertEquals(5, message.incrementBadge(4));
        assertJson("{'aps':{'badge':5}}", message);
    }

    @Test
    public void customDataSitsBesideAps() {
        APNMessage message = new APNMessage("Hello");
        message.setCustomMessage("id", 7);
        message.setCustomMessage("kind", "mail");
        // Custom keys are top-level siblings of "aps", not nested inside it.
        assertJson("{'aps':{'alert':'Hello'},'id':7,'kind':'mail'}", message);
        assertEquals("mail", message.getCustomMessage("kind"));

        // Removing a key returns its previous value.
        assertEquals("mail", message.removeCustomMessage("kind"));
        assertJson("{'aps':{'alert':'Hello'},'id':7}", message);

        message.removeAllCustomMessages();
        assertJson("{'aps':{'alert':'Hello'}}", message);
    }

    @Test
    public void deliveryOptionsDefaultAndStayOutOfPayload() {
        APNMessage message = new APNMessage("Hello");
        assertEquals(APNMessage.EXPIRES_MAX, message.getExpiresAfter());
        assertEquals(APNMessage.PRIORITY_IMMEDIATELY, message.getPriority());

        message.setExpiresAfter(APNMessage.EXPIRES_IMMEDIATELY);
        message.setPriority(APNMessage.PRIORITY_CONSERVE_POWER);
        assertEquals(APNMessage.EXPIRES_IMMEDIATELY, message.getExpiresAfter());
        assertEquals(APNMessage.PRIORITY_CONSERVE_POWER, message.getPriority());
        // Changing expiry and priority leaves the payload unchanged.
        assertJson("{'aps':{'alert':'Hello'}}", message);
    }

    @Test
    public void alertGettersAnswerOnlyForTheirKindAndBadgeIsNullUntilSet() {
        APNMessage plain = new APNMessage("Hello");
        // A plain string alert has no custom alert, and the badge stays null rather than 0 until
        // it is set.
        assertNull(plain.getCustomAlert());
        assertNull(plain.getBadge());

        APNMessage.CustomAlert alert = new APNMessage.CustomAlert();
        APNMessage localized = new APNMessage(alert);
        // The reverse also holds: with a custom alert the string getter is null, and the same
        // object is returned.
        assertNull(localized.getAlert());
        assertSame(alert, localized.getCustomAlert());
    }
}
