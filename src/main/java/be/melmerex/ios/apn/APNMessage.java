/*
 * Builds a notification payload as a map of top-level keys in which the "aps" entry is a second
 * map holding alert, badge and sound. Every constructor first chains to the no-argument one, which
 * links that inner map and sets default expiry and priority, and then applies its own setters.
 * Custom keys sit in the outer map beside "aps", and toString turns the outer map into JSON with
 * Gson, so the inner entries appear nested. Expiry and priority are kept in plain fields and never
 * appear in the JSON.
 */
package be.melmerex.ios.apn;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class APNMessage {
    public static int EXPIRES_MAX          = Integer.MAX_VALUE; /* No limit */
    public static int EXPIRES_IMMEDIATELY  = 0;

    /**
     * The no-argument constructor sets 10 as the default priority.
     */
    public static int PRIORITY_IMMEDIATELY = 10;
    public static int PRIORITY_CONSERVE_POWER = 5;
    
	/**
	 * The same map instance is stored under "aps" in jSon, so later puts here show up in the JSON
	 * without being inserted again.
	 */
	protected Map<String, Object> aps = new HashMap<String,Object>();
    protected Map<String, Object> jSon = new HashMap<String, Object>();
    /**
     * Kept outside jSon, so toString never includes expiry or priority.
     */
    protected int expiresAfter;
    protected int priority;

    public APNMessage() {
        jSon.put("aps", aps);
        setExpiresAfter(EXPIRES_MAX);
        setPriority(PRIORITY_IMMEDIATELY);
    }

    public APNMessage(String alert) {
        this();
        setAlert(alert);
    }

    public APNMessage(CustomAlert alert) {
        this();
        setCustomAlert(alert);
    }

    public APNMessage(String alert, int badge) {
        this();
        setAlert(alert);
        setBadge(badge);
    }

    public APNMessage(CustomAlert alert, int badge) {
        this();
        setCustomAlert(alert);
        setBadge(badge);
    }

    public APNMessage(String alert, String sound) {
        this();
        setAlert(alert);
        setSound(sound);
    }

    public APNMessage(CustomAlert alert, String sound) {
        this();
        setCustomAlert(alert);
        setSound(sound);
    }

    public APNMessage(int badge) {
        this();
        setBadge(badge);
    }

    public APNMessage(int badge, String sound) {
        this();
        setBadge(badge);
        setSound(sound);
    }

    public APNMessage(String alert, int badge, String sound) {
        this();
        setAlert(alert);
        setBadge(badge);
        setSound(sound);
    }

    public APNMessage(CustomAlert alert, int badge, String sound) {
        this();
        setCustomAlert(alert);
        setBadge(badge);
        setSound(sound);
    }

    public void setAlert(String alert) {
        aps.put("alert", alert);
    }

    public void setCustomAlert(CustomAlert alert) {
        // The "alert" key holds either a String or a CustomAlert, and setting one replaces the
        // other.
        aps.put("alert", alert);
    }

    public String getAlert() {
        Object o = aps.get("alert");
        // A CustomAlert stored under "alert" yields null here, so this and getCustomAlert are
        // never both non-null.
        if (o != null && o instanceof String) {
            return (String)o;
        }
        return null;
    }

    public CustomAlert getCustomAlert() {
        Object o = aps.get("alert");
        if (o != null && o instanceof CustomAlert) {
            return (CustomAlert)o;
        }
        return null;
    }

    public void setBadge(int badge) {
        aps.put("badge", badge);
    }

    public Integer getBadge() {
        // The cast works because setBadge stores an autoboxed Integer, and it returns null when no
        // badge has been set.
        return (Integer)aps.get("badge");
    }

    /**
     * A missing badge counts as 0: with no badge, incrementBadge(3) stores and returns 3, and a
     * following incrementBadge() gives 4; a negative increment lowers it.
     */
    public int incrementBadge(int increment) {
        Integer b = getBadge();
        if (b == null) {
            b = 0;
        }
        b += increment;
        setBadge(b);
        return b;
    }

    public int incrementBadge() {
        return incrementBadge(1);
    }

    public void setSound(String sound) {
        aps.put("sound", sound);
    }

    public String getSound() {
        return (String)aps.get("sound");
    }

    public int getExpiresAfter() {
        return expiresAfter;
    }

    public void setExpiresAfter(int expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    /**
     * The value goes to the top level of the payload, next to "aps", and Gson serializes it only
     * when toString runs.
     */
    public void setCustomMessage(String messageKey, Object messageValue) {
        jSon.put(messageKey, messageValue);
    }

    public Object getCustomMessage(String messageKey) {
        return jSon.get(messageKey);
    }

    public Object removeCustomMessage(String messageKey) {
        return jSon.remove(messageKey);
    }

    /**
     * clear also drops "aps", so it is put back; the alert, badge and sound entries survive
     * because the aps map itself is untouched.
     */
    public void removeAllCustomMessages() {
        jSon.clear();
        jSon.put("aps", aps);
    }

    @Override
    public String toString() {
        return new Gson().toJson(jSon);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Gson writes these fields under their SerializedName keys and leaves out fields that are
     * null, so only the set values appear in the alert object.
     */
    public static class CustomAlert {
        @SerializedName("body")                   protected String body;
        @SerializedName("action-loc-key")         protected String localizedActionKey;
        @SerializedName("loc-key")                protected String localizedMessageKey;
        @SerializedName("loc-args")               protected String[] localizedMessageArguments;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getLocalizedActionKey() {
            return localizedActionKey;
        }

        public void setLocalizedActionKey(String localizedActionKey) {
            this.localizedActionKey = localizedActionKey;
        }

        public String getLocalizedMessageKey() {
            return localizedMessageKey;
        }

        public void setLocalizedMessageKey(String localizedMessageKey) {
            this.localizedMessageKey = localizedMessageKey;
        }

        public String[] getLocalizedMessageArguments() {
            return localizedMessageArguments;
        }

        /**
         * Varargs: a call with no arguments stores an empty array, which Gson writes as [].
         */
        public void setLocalizedMessageArguments(String... localizedMessageArguments) {
            this.localizedMessageArguments = localizedMessageArguments;
        }
    }
}
