// Stands in for RongCloud's SDK class io.rong.imlib.model.MentionedInfo (not served by any registry).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a message mentions (@), carried along with the message content.
 */
public class MentionedInfo implements Parcelable {

    private final List<String> mentionedUserIdList;
    private final String mentionedContent;

    /**
     * This stub keeps no mention type. The SDK's MentionedInfo constructor also takes a type
     * saying whether all members or only some are mentioned.
     */
    public MentionedInfo(List<String> mentionedUserIdList, String mentionedContent) {
        this.mentionedUserIdList = mentionedUserIdList;
        this.mentionedContent = mentionedContent;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }

    public String getMentionedContent() {
        return mentionedContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mentionedUserIdList);
        dest.writeString(mentionedContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MentionedInfo> CREATOR = new Creator<MentionedInfo>() {
        @Override
        public MentionedInfo createFromParcel(Parcel source) {
            List<String> ids = new ArrayList<>();
            source.readStringList(ids);
            return new MentionedInfo(ids, source.readString());
        }

        @Override
        public MentionedInfo[] newArray(int size) {
            return new MentionedInfo[size];
        }
    };
}
