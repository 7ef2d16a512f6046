// Stands in for RongCloud's SDK class io.rong.imlib.RongIMClient (not served by any registry).
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-process IM client; the "server" is this process.
 * <ul>
 * <li>connect accepts the tokens the stand-in backend issues:
 * {@code userId + "." + sha256hex(userId + "/im-stand-in")} (lower-case hex).</li>
 * <li>Messages are kept in memory per user and per (ConversationType, targetId). Content goes
 * through encode() and the registered type's (byte[]) constructor, as over the wire.</li>
 * <li>A message from another user arrives through {@link #receive(Message)}.</li>
 * <li>Every callback answers on the main thread.</li>
 * </ul>
 */
public class RongIMClient {

    private static final String TOKEN_SALT = "/im-stand-in";
    private static final RongIMClient sInstance = new RongIMClient();

    /** Registered message types by their MessageTag value. */
    private final Map<String, Class<? extends MessageContent>> mMessageTypes = new HashMap<>();
    /** Conversations of each user, by "type/targetId". */
    private final Map<String, Map<String, Entry>> mStores = new HashMap<>();
    private volatile String mCurrentUserId;
    private ConnectionStatusListener mConnectionStatusListener;
    private OnReceiveMessageListener mOnReceiveMessageListener;
    private int mLastMessageId;

    private static class Entry {
        final List<Message> messages = new ArrayList<>();
        int unreadCount;
    }

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /**
     * Starts a fresh client, as a new process would: no user, no messages, only TextMessage known.
     */
    public static void init() {
        synchronized (sInstance) {
            sInstance.mMessageTypes.clear();
            sInstance.mStores.clear();
            sInstance.mCurrentUserId = null;
            sInstance.mConnectionStatusListener = null;
            sInstance.mOnReceiveMessageListener = null;
        }
        registerMessageType(TextMessage.class);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (sInstance) {
            sInstance.mMessageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        sInstance.mConnectionStatusListener = listener;
    }

    /** Told of every message received while connected (the IM kit updates its screens). */
    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sInstance.mOnReceiveMessageListener = listener;
    }

    public static void connect(String token, final ConnectCallback callback) {
        final String userId = userIdOf(token);
        if (userId == null) {
            post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        sInstance.mCurrentUserId = userId;
        post(() -> {
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(userId);
            if (sInstance.mConnectionStatusListener != null) {
                sInstance.mConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
        });
    }

    public void logout() {
        mCurrentUserId = null;
        post(() -> {
            if (mConnectionStatusListener != null) {
                mConnectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
            }
        });
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    /**
     * Sends as the current user: the message is stored in its conversation (direction SEND,
     * SentStatus.SENT, sent now) and handed to onAttached and onSuccess as the receiver decodes it.
     * Push content and data are not used (there is no offline push in-process).
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final String userId = mCurrentUserId;
        post(() -> {
            if (userId == null) {
                callback.onError(message, ErrorCode.NOT_CONNECTED);
                return;
            }
            Message sent = transmit(message, userId, Message.MessageDirection.SEND, System.currentTimeMillis());
            sent.setSentStatus(Message.SentStatus.SENT);
            store(userId, sent);
            callback.onAttached(sent);
            callback.onSuccess(sent);
        });
    }

    /**
     * Delivers a message from another user to the connected user, the way the IM server would.
     * The caller builds it with Message.obtain(targetId, type, content) and setSenderUserId(sender)
     * (setSentTime is optional; 0 means now). targetId names the conversation as the receiver sees
     * it: the sender for PRIVATE, the group for GROUP, the system sender for SYSTEM. The content's
     * type must be registered. On the main thread the message is decoded, stored (if its tag
     * persists), counted unread (if its tag counts) and handed to the receive listener, which
     * refreshes open IM screens.
     *
     * @throws IllegalStateException when no user is connected
     */
    public void receive(final Message message) {
        final String userId = mCurrentUserId;
        if (userId == null) {
            throw new IllegalStateException("no IM user connected");
        }
        post(() -> {
            Message received = transmit(message, message.getSenderUserId(), Message.MessageDirection.RECEIVE,
                    message.getSentTime() != 0 ? message.getSentTime() : System.currentTimeMillis());
            received.setSentStatus(Message.SentStatus.RECEIVED);
            store(userId, received);
            if (mOnReceiveMessageListener != null) {
                mOnReceiveMessageListener.onReceived(received, 0);
            }
        });
    }

    /** The conversations of the given types (all types when none is given), newest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, final Conversation.ConversationType... types) {
        answer(callback, store -> {
            List<Conversation> list = new ArrayList<>();
            for (Entry entry : store.values()) {
                Message latest = entry.messages.get(entry.messages.size() - 1);
                if (types.length == 0 || Arrays.asList(types).contains(latest.getConversationType())) {
                    list.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest, entry.unreadCount));
                }
            }
            Collections.sort(list, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
            return list;
        });
    }

    /** The stored messages of one conversation, oldest first. */
    public void getHistoryMessages(final Conversation.ConversationType type, final String targetId, ResultCallback<List<Message>> callback) {
        answer(callback, store -> {
            Entry entry = store.get(key(type, targetId));
            return entry == null ? new ArrayList<>() : new ArrayList<>(entry.messages);
        });
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        answer(callback, store -> {
            int total = 0;
            for (Entry entry : store.values()) {
                total += entry.unreadCount;
            }
            return total;
        });
    }

    public void getUnreadCount(final Conversation.ConversationType type, final String targetId, ResultCallback<Integer> callback) {
        answer(callback, store -> {
            Entry entry = store.get(key(type, targetId));
            return entry == null ? 0 : entry.unreadCount;
        });
    }

    public void clearMessagesUnreadStatus(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            Entry entry = store.get(key(type, targetId));
            if (entry != null) {
                entry.unreadCount = 0;
            }
            return true;
        });
    }

    /** Removes the conversation with its messages. */
    public void removeConversation(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        answer(callback, store -> store.remove(key(type, targetId)) != null);
    }

    /**
     * Text messages of one conversation whose text contains keyword, newest first, at most count,
     * sent before beginTime (0: from the newest).
     */
    public void searchMessages(final Conversation.ConversationType type, final String targetId, final String keyword, final int count, final long beginTime, ResultCallback<List<Message>> callback) {
        answer(callback, store -> {
            List<Message> found = new ArrayList<>();
            Entry entry = store.get(key(type, targetId));
            for (int i = entry == null ? -1 : entry.messages.size() - 1; i >= 0 && found.size() < count; i--) {
                Message message = entry.messages.get(i);
                if ((beginTime == 0 || message.getSentTime() < beginTime)
                        && message.getContent() instanceof TextMessage
                        && ((TextMessage) message.getContent()).getContent().contains(keyword)) {
                    found.add(message);
                }
            }
            return found;
        });
    }

    /** Encodes the content and decodes it with the registered type of its tag, as a receiver would. */
    private synchronized Message transmit(Message message, String senderUserId, Message.MessageDirection direction, long sentTime) {
        MessageContent content = message.getContent();
        Class<? extends MessageContent> type = mMessageTypes.get(content.getClass().getAnnotation(MessageTag.class).value());
        if (type == null) {
            throw new IllegalArgumentException("message type not registered: " + content.getClass().getName());
        }
        MessageContent decoded;
        try {
            decoded = type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Message out = Message.obtain(message.getTargetId(), message.getConversationType(), decoded);
        out.setMessageId(++mLastMessageId);
        out.setSenderUserId(senderUserId);
        out.setMessageDirection(direction);
        out.setSentTime(sentTime);
        return out;
    }

    private synchronized void store(String userId, Message message) {
        int flag = message.getContent().getClass().getAnnotation(MessageTag.class).flag();
        if ((flag & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        Map<String, Entry> store = storeOf(userId);
        String key = key(message.getConversationType(), message.getTargetId());
        Entry entry = store.get(key);
        if (entry == null) {
            entry = new Entry();
            store.put(key, entry);
        }
        entry.messages.add(message);
        if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && (flag & MessageTag.ISCOUNTED) != 0) {
            entry.unreadCount++;
        }
    }

    private Map<String, Entry> storeOf(String userId) {
        Map<String, Entry> store = mStores.get(userId);
        if (store == null) {
            store = new LinkedHashMap<>();
            mStores.put(userId, store);
        }
        return store;
    }

    private interface Query<T> {
        T answer(Map<String, Entry> store);
    }

    /** Runs a query on the current user's store on the main thread; a null callback is skipped. */
    private <T> void answer(final ResultCallback<T> callback, final Query<T> query) {
        final String userId = mCurrentUserId;
        post(() -> {
            if (userId == null) {
                if (callback != null) {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
                return;
            }
            T result;
            synchronized (RongIMClient.this) {
                result = query.answer(storeOf(userId));
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
        });
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /** The user id a token was issued for, or null when the token is not one the backend issues. */
    private static String userIdOf(String token) {
        int dot = token == null ? -1 : token.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        String userId = token.substring(0, dot);
        return token.substring(dot + 1).equals(sha256Hex(userId + TOKEN_SALT)) ? userId : null;
    }

    private static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("Connected."), DISCONNECTED("Disconnected.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus status);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public enum ErrorCode {
        NOT_CONNECTED(1, "Not connected to the IM server.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT(1);

        private final int value;

        ConnectionErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0);

        private final int value;

        DatabaseOpenStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
