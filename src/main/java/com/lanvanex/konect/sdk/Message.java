/*
 * Stores messages in an ActiveAndroid-backed "Messages" SQLite table and exposes static queries
 * that return each row as a map rather than as a Message. Server JSON enters through putMessages,
 * which upserts rows by messageId inside one transaction, converting second timestamps to Dates.
 * Readers call getMessages with a MessageType filter (or one of its shortcut wrappers), and each
 * row is turned into a map with snake_case keys and extra parsed as a JSONObject. markMessagesRead
 * and markMessagesSent stamp one shared timestamp on the matching rows, again in a single
 * transaction, and return false when anything throws.
 */
package com.lanvanex.konect.sdk;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Messages")
public class Message extends Model {

    /**
     * Sets every column at once; MessageBuilder.build is its caller here, so builder fields left
     * unset arrive as null dates and a false isActive.
     */
    public Message(String messageId, String title, String url, String extra, Date deliveredAt, Date expiresAt, Date updatedAt, Date sentAt, Date readAt, boolean isActive) {
        this.messageId = messageId;
        this.title = title;
        this.url = url;
        this.extra = extra;
        this.deliveredAt = deliveredAt;
        this.expiresAt = expiresAt;
        this.updatedAt = updatedAt;
        this.sentAt = sentAt;
        this.readAt = readAt;
        this.isActive = isActive;
    }

    /**
     * No-argument constructor leaves all timestamps null and, unlike the builder, defaults
     * isActive to true.
     */
    public Message() {
        this.deliveredAt = null;
        this.expiresAt = null;
        this.updatedAt = null;
        this.sentAt = null;
        this.readAt = null;
        this.isActive = true;
    }

    public static MessageBuilder builder() {
        return new MessageBuilder();
    }

    /**
     * A limit of zero or less adds no LIMIT clause, so every matching row is returned.
     */
    public static List<Map<String, Object>> getActiveMessages(int limit) {
        return getMessages(MessageType.MessageTypeActive, limit);
    }

    /**
     * Passes 0 as the limit, which getMessages treats as unlimited.
     */
    public static List<Map<String, Object>> getActiveUnreadMessages() {
        return getMessages(MessageType.MessageTypeActiveUnread, 0);
    }

    /**
     * Orders by updatedAt descending and takes the first row; in SQLite NULLs sort last in
     * descending order, so a non-null value wins whenever one exists. Returns null when the table
     * is empty or every updatedAt is null.
     */
    public static Date getLastUpdatedAt() {
        Message m = new Select().from(Message.class).orderBy("updatedAt DESC").executeSingle();

        return null != m ? m.getUpdatedAt() : null;
    }

    /**
     * Builds the same map shape as getMessages but for one messageId, and returns null rather than
     * an empty map when no row matches.
     */
    public static Map<String, Object> getMessage(String messageId) {
        Map<String, Object> messageMap = null;

        Message m = new Select().from(Message.class).where("messageId = ?", messageId).executeSingle();

        if (null != m) {
            messageMap = new HashMap<String, Object>();

            // "id" is the ActiveAndroid row id from getId, distinct from the server-side
            // message_id string.
            messageMap.put("id", m.getId());
            messageMap.put("message_id", m.getMessageId());
            messageMap.put("title", m.getTitle());
            messageMap.put("url", m.getUrl());

            // extra stays null when it is null, empty, or not valid JSON; a parse error is only
            // printed, so the map is still returned.
            JSONObject json = null;
            try {
                String extra = m.getExtra();
                if (extra != null && !extra.equals("")) {
                    json = new JSONObject(extra);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageMap.put("extra", json);
            messageMap.put("delivered_at", m.getDeliveredAt());
            messageMap.put("expires_at", m.getExpiresAt());
            messageMap.put("sent_at", m.getSentAt());
            messageMap.put("read_at", m.getReadAt());
        }

        return messageMap;
    }

    public static List<Map<String, Object>> getMessages() {
        return getMessages(MessageType.MessageTypeAll, 0);
    }

    /**
     * Each MessageType chooses a WHERE clause, and every case sorts newest delivery first; the
     * matching rows are then copied into maps with the keys id, message_id, title, url, extra,
     * delivered_at, expires_at, sent_at and read_at.
     */
    public static List<Map<String, Object>> getMessages(MessageType type, int limit) {
        From f = new Select().from(Message.class);
        switch (type) {
            case MessageTypeAll:
                // Even "All" keeps only rows whose delivery window holds the current time,
                // measured in epoch milliseconds and inclusive at both ends. For example, with
                // deliveredAt 1000 and expiresAt 5000, a current time of 3000 matches but 6000
                // does not. Rows with a null bound never match, because BETWEEN with NULL is not
                // true.
                f = f.where("strftime('%s', 'now') * 1000 BETWEEN deliveredAt AND expiresAt").orderBy("deliveredAt DESC");
                break;
            case MessageTypeActive:
                // isActive is compared with the integer 1, which matches how the boolean column is
                // stored in SQLite.
                f = f.where("isActive = ?", 1).where("strftime('%s', 'now') * 1000 BETWEEN deliveredAt AND expiresAt").orderBy("deliveredAt DESC");
                break;
            case MessageTypeRead:
                // Read and Unread ignore both the delivery window and isActive, so expired or
                // inactive rows are included.
                f = f.where("readAt IS NOT NULL").orderBy("deliveredAt DESC");
                break;
            case MessageTypeUnread:
                f = f.where("readAt IS NULL").orderBy("deliveredAt DESC");
                break;
            case MessageTypeActiveUnread:
                f = f.where("readAt IS NULL").where("isActive = ?", 1).where("strftime('%s', 'now') * 1000 BETWEEN deliveredAt AND expiresAt").orderBy("deliveredAt DESC");
                break;
            case MessageTypeUnsent:
                // Selects rows that already have readAt set but have no sentAt, ordered like the
                // other cases.
                f = f.where("readAt IS NOT NULL").where("sentAt IS NULL").orderBy("deliveredAt DESC");
                break;
        }

        if (limit > 0) {
            f = f.limit(limit);
        }

        List<Message> messages = f.execute();

        List<Map<String, Object>> messageMaps = new ArrayList<Map<String, Object>>();

        for (Message m : messages) {
            Map<String, Object> messageMap = new HashMap<String, Object>();

            messageMap.put("id", m.getId());
            messageMap.put("message_id", m.getMessageId());
            messageMap.put("title", m.getTitle());
            messageMap.put("url", m.getUrl());

            JSONObject json = null;
            try {
                // A null or empty extra yields a null "extra" entry; invalid JSON also yields null
                // after the stack trace is printed.
                String e = m.getExtra();
                if (e != null && !e.equals("")) {
                    json = new JSONObject(e);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            messageMap.put("extra", json);

            messageMap.put("delivered_at", m.getDeliveredAt());
            messageMap.put("expires_at", m.getExpiresAt());
            messageMap.put("sent_at", m.getSentAt());
            messageMap.put("read_at", m.getReadAt());

            messageMaps.add(messageMap);
        }

        return messageMaps;
    }

    public static List<Map<String, Object>> getUnsentMessages() {
        return getMessages(MessageType.MessageTypeUnsent, 0);
    }

    /**
     * Sets readAt on every row whose messageId is in the list, all with the same Date, inside one
     * transaction. Ids with no row are skipped silently and still give true. Any exception returns
     * false, and because setTransactionSuccessful is never reached, endTransaction in finally
     * rolls back every save made so far.
     */
    public static boolean markMessagesRead(List<String> messageIds) {
        ActiveAndroid.beginTransaction();

        try {
            Object[] args = messageIds.toArray();
            StringBuilder placeholders = new StringBuilder();

            // One "?" per id for the IN clause
            for (Object o : args) {
                // Example: three ids give "?,?,?", so the IN clause binds each element of args to
                // its own parameter.
                if (0 == placeholders.length()) {
                    placeholders.append("?");
                } else {
                    placeholders.append(",?");
                }
            }

            // Taken once before the loop, so every matched row gets an identical readAt.
            Date readAt = new Date();

            List<Message> messages = new Select().from(Message.class).where("messageId IN (" + placeholders.toString() + ")", args).execute();

            for (Message m : messages) {
                m.setReadAt(readAt);
                m.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            ActiveAndroid.endTransaction();
        }

        return true;
    }

    /**
     * Mirrors markMessagesRead but sets sentAt. The same rollback-and-false rule applies on any
     * exception, and unmatched ids are ignored.
     */
    public static boolean markMessagesSent(List<String> messageIds) {
        ActiveAndroid.beginTransaction();

        try {
            Object[] args = messageIds.toArray();
            StringBuilder placeholders = new StringBuilder();

            // One "?" per id for the IN clause
            for (Object o : args) {
                if (0 == placeholders.length()) {
                    placeholders.append("?");
                } else {
                    placeholders.append(",?");
                }
            }

            // One timestamp is shared by every row updated in this call.
            Date sentAt = new Date();

            List<Message> messages = new Select().from(Message.class).where("messageId IN (" + placeholders.toString() + ")", args).execute();

            for (Message m : messages) {
                m.setSentAt(sentAt);
                m.save();
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {
            return false;
        } finally {
            ActiveAndroid.endTransaction();
        }

        return true;
    }

    /**
     * Upserts each JSON element by messageId within one transaction. A null array returns false
     * before any transaction starts. A missing or mistyped required key throws JSONException,
     * which returns false and rolls back the whole batch, including elements already saved. Other
     * exceptions are not caught, though finally still ends the transaction.
     */
    public static boolean putMessages(JSONArray messages) {
        if (null == messages) {
            return false;
        }

        ActiveAndroid.beginTransaction();

        try {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject responseMessage = messages.getJSONObject(i);

                // Timestamps arrive in seconds
                String messageId = String.valueOf(responseMessage.getLong("message_id"));
                String title = responseMessage.getString("title");
                String url = responseMessage.getString("body_url");
                String extra = responseMessage.getString("extra");
                // Multiplying by 1000 converts seconds to the milliseconds Date expects; for
                // example, started_at 1500 becomes 1,500,000 ms.
                Date deliveredAt = new Date(responseMessage.getLong("started_at") * 1000);
                Date expiresAt = new Date(responseMessage.getLong("ended_at") * 1000);
                Date updatedAt = null;
                // updated_at is the only optional field. When it is absent, updatedAt is null, and
                // for an existing row that null overwrites the stored value.
                if (responseMessage.has("updated_at")) {
                    updatedAt = new Date(responseMessage.getLong("updated_at") * 1000);
                }
                Boolean isActive = responseMessage.getBoolean("is_active");

                // The lookup by the unique messageId decides between updating and inserting, so a
                // repeated id in the same array updates the row inserted earlier in that loop.
                Message m = new Select().from(Message.class).where("messageId = ?", messageId).executeSingle();

                // The update path never touches sentAt or readAt, so local read and sent state
                // survives a refresh from the server.
                if (m != null) {
                    m.setTitle(title);
                    m.setUrl(url);
                    m.setExtra(extra);
                    m.setDeliveredAt(deliveredAt);
                    m.setExpiresAt(expiresAt);
                    m.setUpdatedAt(updatedAt);
                    m.setActive(isActive);
                    m.save();
                } else {
                    // New rows get null sentAt and readAt because the builder leaves them unset.
                    Message.builder().messageId(messageId)
                            .title(title)
                            .url(url)
                            .extra(extra)
                            .deliveredAt(deliveredAt)
                            .expiresAt(expiresAt)
                            .updatedAt(updatedAt)
                            .isActive(isActive)
                            .build().save();
                }
            }

            ActiveAndroid.setTransactionSuccessful();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } finally {
            ActiveAndroid.endTransaction();
        }

        return true;
    }

    /**
     * Called from equals on the other object, so a subclass that overrides canEqual can refuse
     * equality with a plain Message and keep the comparison symmetric.
     */
    public boolean canEqual(Object o) {
        return o instanceof Message;
    }

    /**
     * Compares all ten column values, treating two nulls as equal and ignoring the database row
     * id. Two rows with identical content are therefore equal even if they are stored separately.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Message)) {
            return false;
        }
        Message other = (Message) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisMessageId = getMessageId();
        String otherMessageId = other.getMessageId();
        if (thisMessageId == null ? otherMessageId != null : !thisMessageId.equals(otherMessageId)) {
            return false;
        }
        String thisTitle = getTitle();
        String otherTitle = other.getTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        String thisUrl = getUrl();
        String otherUrl = other.getUrl();
        if (thisUrl == null ? otherUrl != null : !thisUrl.equals(otherUrl)) {
            return false;
        }
        String thisExtra = getExtra();
        String otherExtra = other.getExtra();
        if (thisExtra == null ? otherExtra != null : !thisExtra.equals(otherExtra)) {
            return false;
        }
        Date thisDeliveredAt = getDeliveredAt();
        Date otherDeliveredAt = other.getDeliveredAt();
        if (thisDeliveredAt == null ? otherDeliveredAt != null : !thisDeliveredAt.equals(otherDeliveredAt)) {
            return false;
        }
        Date thisExpiresAt = getExpiresAt();
        Date otherExpiresAt = other.getExpiresAt();
        if (thisExpiresAt == null ? otherExpiresAt != null : !thisExpiresAt.equals(otherExpiresAt)) {
            return false;
        }
        Date thisUpdatedAt = getUpdatedAt();
        Date otherUpdatedAt = other.getUpdatedAt();
        if (thisUpdatedAt == null ? otherUpdatedAt != null : !thisUpdatedAt.equals(otherUpdatedAt)) {
            return false;
        }
        Date thisSentAt = getSentAt();
        Date otherSentAt = other.getSentAt();
        if (thisSentAt == null ? otherSentAt != null : !thisSentAt.equals(otherSentAt)) {
            return false;
        }
        Date thisReadAt = getReadAt();
        Date otherReadAt = other.getReadAt();
        if (thisReadAt == null ? otherReadAt != null : !thisReadAt.equals(otherReadAt)) {
            return false;
        }
        return isActive() == other.isActive();
    }

    public Date getDeliveredAt() {
        return this.deliveredAt;
    }

    public Date getExpiresAt() {
        return this.expiresAt;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public Date getReadAt() {
        return this.readAt;
    }

    public Date getSentAt() {
        return this.sentAt;
    }

    public String getTitle() {
        return this.title;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Combines the same ten fields used by equals with the usual multiply-by-31 scheme, keeping it
     * consistent with equals. Nulls contribute 0, and isActive contributes 1231 or 1237, the same
     * values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        int result = 1;
        String messageId = getMessageId();
        result = result * 31 + (messageId == null ? 0 : messageId.hashCode());
        String title = getTitle();
        result = result * 31 + (title == null ? 0 : title.hashCode());
        String url = getUrl();
        result = result * 31 + (url == null ? 0 : url.hashCode());
        String extra = getExtra();
        result = result * 31 + (extra == null ? 0 : extra.hashCode());
        Date deliveredAt = getDeliveredAt();
        result = result * 31 + (deliveredAt == null ? 0 : deliveredAt.hashCode());
        Date expiresAt = getExpiresAt();
        result = result * 31 + (expiresAt == null ? 0 : expiresAt.hashCode());
        Date updatedAt = getUpdatedAt();
        result = result * 31 + (updatedAt == null ? 0 : updatedAt.hashCode());
        Date sentAt = getSentAt();
        result = result * 31 + (sentAt == null ? 0 : sentAt.hashCode());
        Date readAt = getReadAt();
        result = result * 31 + (readAt == null ? 0 : readAt.hashCode());
        result = result * 31 + (isActive() ? 1231 : 1237);
        return result;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setDeliveredAt(Date deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setReadAt(Date readAt) {
        this.readAt = readAt;
    }

    public void setSentAt(Date sentAt) {
        this.sentAt = sentAt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Message(messageId=" + getMessageId() + ", title=" + getTitle() + ", url=" + getUrl() + ", extra=" + getExtra() + ", deliveredAt=" + getDeliveredAt() + ", expiresAt=" + getExpiresAt() + ", updatedAt=" + getUpdatedAt() + ", sentAt=" + getSentAt() + ", readAt=" + getReadAt() + ", isActive=" + isActive() + ")";
    }

    /**
     * Declared unique. putMessages checks for an existing row with this id before it inserts, so
     * refreshes update that row instead of adding a second one.
     */
    @Column(name = "messageId", unique = true)
    String messageId;

    @Column(name = "title")
    String title;

    @Column(name = "url")
    String url;

    @Column(name = "extra")
    String extra;

    /**
     * Stored as epoch milliseconds, which the strftime('%s','now') * 1000 comparison in
     * getMessages relies on, as it does for expiresAt.
     */
    @Column(name = "deliveredAt")
    Date deliveredAt;

    @Column(name = "expiresAt")
    Date expiresAt;

    @Column(name = "updatedAt")
    Date updatedAt;

    @Column(name = "sentAt")
    Date sentAt;

    /**
     * Null means unread; the Read, Unread, ActiveUnread and Unsent filters all test whether this
     * is null.
     */
    @Column(name = "readAt")
    Date readAt;

    /**
     * Filtered as the integer 1 by the Active and ActiveUnread queries.
     */
    @Column(name = "isActive")
    boolean isActive;

    /**
     * Collects values through chained setters and hands them to the full constructor. No field is
     * required or validated, and isActive stays false unless it is set explicitly.
     */
    public static class MessageBuilder {
        private Date deliveredAt;
        private Date expiresAt;
        private String extra;
        private boolean isActive;
        private String messageId;
        private Date readAt;
        private Date sentAt;
        private String title;
        private Date updatedAt;
        private String url;

        MessageBuilder() {
        }

        public Message build() {
            return new Message(this.messageId, this.title, this.url, this.extra, this.deliveredAt, this.expiresAt, this.updatedAt, this.sentAt, this.readAt, this.isActive);
        }

        public MessageBuilder deliveredAt(Date deliveredAt) {
            this.deliveredAt = deliveredAt;
            return this;
        }

        public MessageBuilder expiresAt(Date expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        public MessageBuilder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public MessageBuilder isActive(boolean isActive) {
            this.isActive = isActive;
            return this;
        }

        public MessageBuilder messageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public MessageBuilder readAt(Date readAt) {
            this.readAt = readAt;
            return this;
        }

        public MessageBuilder sentAt(Date sentAt) {
            this.sentAt = sentAt;
            return this;
        }

        @Override
        public String toString() {
            return "Message.MessageBuilder(messageId=" + this.messageId + ", title=" + this.title + ", url=" + this.url + ", extra=" + this.extra + ", deliveredAt=" + this.deliveredAt + ", expiresAt=" + this.expiresAt + ", updatedAt=" + this.updatedAt + ", sentAt=" + this.sentAt + ", readAt=" + this.readAt + ", isActive=" + this.isActive + ")";
        }

        public MessageBuilder title(String title) {
            this.title = title;
            return this;
        }

        public MessageBuilder updatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;
            return this;
        }

        public MessageBuilder url(String url) {
            this.url = url;
            return this;
        }
    }

    /**
     * Each constant selects one WHERE clause in getMessages. All, Active and ActiveUnread also
     * require the current time to fall inside the delivery window.
     */
    public enum MessageType {
        MessageTypeAll,
        MessageTypeActive,
        MessageTypeRead,
        MessageTypeUnread,
        MessageTypeActiveUnread,
        MessageTypeUnsent
    }
}
