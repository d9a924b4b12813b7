/*
 * Builds a notification with a localized custom alert, a badge, a sound, one custom key and
 * delivery options, then prints the payload and the two delivery settings.
 */
import be.melmerex.ios.apn.APNMessage;

public class Example {
    public static void main(String[] args) {
        APNMessage.CustomAlert alert = new APNMessage.CustomAlert();
        alert.setBody("You have mail");
        alert.setLocalizedActionKey("READ");
        alert.setLocalizedMessageKey("MAIL_FROM");
        alert.setLocalizedMessageArguments("Alice");

        // Badge 1 and sound "default" go into the "aps" object beside the alert.
        APNMessage message = new APNMessage(alert, 1, "default");
        message.setCustomMessage("mailbox", "inbox");
        message.setExpiresAfter(APNMessage.EXPIRES_IMMEDIATELY);
        message.setPriority(APNMessage.PRIORITY_CONSERVE_POWER);

        // Printing calls toString, which yields the JSON payload without expiry or priority.
        System.out.println(message);
        System.out.println("expiresAfter=" + message.getExpiresAfter() + " priority=" + message.getPriority());
    }
}
