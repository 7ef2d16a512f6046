/*
 * Base for custom chat message types that map their own instance fields to JSON by reflection.
 * encode writes the fields plus optional user and mention info as UTF-8 JSON bytes, and the
 * byte-array constructor reads them back. writeToParcel and the creator from generateCreator use a
 * Parcel instead: user info, mention info, then the field JSON as one string. inject2Json and
 * inject2Field are the shared mappers, and both see only fields declared by the runtime class, not
 * inherited ones. sendMessage sends the instance through the SDK, while insertMessageOnUIlist
 * posts a locally built message to the UI event bus.
 */
package com.ixlenia.app.rongyun;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvirel.quick.base_library.utils.android.Log;
import com.cyvirel.quick.base_library.utils.java.JsonUtils;

import io.rong.common.ParcelUtils;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public abstract class CustomizeMsg extends MessageContent {

    /**
     * Built from the runtime class name. As a field of this base class it is not declared by
     * subclasses, so it never appears in their reflective JSON.
     */
    public String Tag = "lintest " + getClass().getSimpleName();

    /**
     * Send outcomes are only logged; the caller gets no result or error back.
     */
    public void sendMessage(Conversation.ConversationType conversationType, String targetId, String pushContent, String pushData) {

        Message message = Message.obtain(targetId, conversationType, this);

        RongIM.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                Log.i(Tag, "onAttached");

            }

            @Override
            public void onSuccess(Message message) {
                Log.i(Tag, "onSuccess");

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                Log.i(Tag, "onError %s %s", errorCode.getValue(), errorCode.getMessage());

            }
        });
    }

    /**
     * 插入message在界面上
     *
     * @param conversationType
     * @param targetId
     */
    public void insertMessageOnUIlist(Conversation.ConversationType conversationType, String targetId) {
        // Builds a message marked as sent by the current user with the current time and a fixed id
        // of 1, and posts it to the kit's event bus instead of sending it.
        Message message = Message.obtain(targetId, conversationType, this);
        message.setMessageId(1);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSenderUserId(RongIM.getInstance().getCurrentUserId());
        message.setMessageDirection(Message.MessageDirection.SEND);
        RongContext.getInstance().getEventBus().post(message);
    }

    public CustomizeMsg() {
    }

    /**
     * Null data leaves every field at its default. If the JSON does not parse, nothing is set; a
     * failure while reading user or mention info skips everything after it, including the field
     * injection.
     */
    public CustomizeMsg(byte[] data) {
        if (data == null) {
            Log.e(Tag, "data is null ");
            return;
        }
        try {
            String jsonStr = new String(data, "UTF-8");
            Log.e(Tag, "receive msg=%s", jsonStr);
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

            // Runs last, after the user and mention keys are handled; those keys match no declared
            // field name, so inject2Field only logs them as failed fields.
            inject2Field(this, jsonObj);

        } catch (Exception e) {
            Log.e(Tag, "反序列化错误: " + e.getMessage());
        }
    }

    /**
     * Writes the same user and mentionedInfo keys the byte constructor reads. Any exception here
     * makes encode return null.
     */
    @Override
    public byte[] encode() {

        try {
            JSONObject jsonObj = inject2Json(this, null);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
            if (getJsonMentionInfo() != null) {
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            }


            return jsonObj.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Log.e(Tag, "序列化错误: " + e.getMessage());
        }

        return null;
    }

    /**
     * Fills the given object, or a new one when null is passed, and returns it so callers can
     * chain.
     */
    public static JSONObject inject2Json(Object object, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        try {
            for (Field field : object.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> fieldCls = field.getType();
                    // Primitives, Strings and null values are stored as-is (null leaves the key
                    // out). Any other type goes through JsonUtils and must serialize to a JSON
                    // object. The try surrounds the whole loop, so one failing field skips all
                    // fields after it.
                    if (fieldCls.isPrimitive() || fieldCls == String.class || field.get(object) == null) {
                        jsonObject.put(field.getName(), field.get(object));
                    } else {
                        jsonObject.put(field.getName(), new JSONObject(JsonUtils.write(field.get(object))));
                    }
                }

            }
        } catch (Exception e) {
            Log.e("lintest " + object.getClass().getSimpleName(), "inject2Json Exception: " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * Each field has its own try, so a missing or mistyped key skips only that field. Example: a
     * String field left null by inject2Json has no key in the JSON, getString throws, the error is
     * logged and the field stays null.
     */
    public static void inject2Field(Object object, JSONObject jsonObject) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    field.setAccessible(true);
                    Class<?> fieldCls = field.getType();
                    // Only boolean, int, long, float and double primitives are read. Fields of
                    // other primitive types keep their defaults.
                    if (fieldCls.isPrimitive()) {
                        if (fieldCls == boolean.class) {
                            field.set(object, jsonObject.getBoolean(field.getName()));
                        } else if (fieldCls == int.class) {
                            field.set(object, jsonObject.getInt(field.getName()));
                        } else if (fieldCls == long.class) {
                            field.set(object, jsonObject.getLong(field.getName()));
                        } else if (fieldCls == float.class) {
                            // JSON has no float type, so the value is read as a double and
                            // narrowed.
                            field.set(object, (float) jsonObject.getDouble(field.getName()));
                        } else if (fieldCls == double.class) {
                            field.set(object, jsonObject.getDouble(field.getName()));
                        }
                    } else if (fieldCls == String.class) {
                        field.set(object, jsonObject.getString(field.getName()));
                    } else {
                        // Non-String objects are read back from a nested JSON object through
                        // JsonUtils, the reverse of how inject2Json writes them.
                        field.set(object, JsonUtils.read(jsonObject.getJSONObject(field.getName()).toString(), fieldCls));
                    }
                } catch (Exception e) {
                    Log.e("lintest " + object.getClass().getSimpleName(), "inject2Field [%s] Exception: %s", field.getName(), e.getMessage());
                }
            }
        }
    }


    /**
     * This order of user info, mention info, then field JSON must match the reads in
     * createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        dest.writeString(inject2Json(this, null).toString());
    }

    /**
     * Gives a subclass its CREATOR. The class must declare a no-arg constructor; setAccessible
     * lets it be private. Any failure is logged and yields null.
     */
    public static <T extends CustomizeMsg> Parcelable.Creator<T> generateCreator(final Class<T> c) {
        return new Parcelable.Creator<T>() {

            @Override
            public T createFromParcel(Parcel source) {
                try {
                    Constructor<CustomizeMsg> noArgConstructor = (Constructor<CustomizeMsg>) c.getDeclaredConstructor();
                    noArgConstructor.setAccessible(true);
                    CustomizeMsg instance = noArgConstructor.newInstance();
                    instance.setUserInfo(ParcelUtils.readFromParcel(source, UserInfo.class));
                    instance.setMentionedInfo(ParcelUtils.readFromParcel(source, MentionedInfo.class));
                    // Fields are restored from the JSON string written last by writeToParcel.
                    JSONObject jsonObject = new JSONObject(source.readString());
                    inject2Field(instance, jsonObject);
                    return (T) instance;
                } catch (Exception e) {
                    Log.e("lintest " + c.getSimpleName(), "CREATOR createFromParcel Exception: " + e.getMessage());
                }

                return null;
            }

            @Override
            public T[] newArray(int size) {
                // Creates a typed array of c by reflection, because a generic T[] cannot be built
                // directly.
                return (T[]) Array.newInstance(c, size);

            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
