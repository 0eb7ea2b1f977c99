/*
 * Binds a message's content JSON with fastjson. Known keys go into typed fields, and every other
 * key goes into an ordered map, so the object can be written back without losing anything. While
 * parsing, fastjson calls processExtra for each key that has no matching field. While writing, the
 * unwrapped getter flattens that map into the same top level as the declared fields. The three
 * nested classes model the first, data and remindMembers sub-objects.
 */
package com.velratix.wit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parsed view of a message's content JSON. fileCategory: 0/1 file, 2 video, 3 voice, 4 image,
 * 10 (the default) none.
 */
public class ContentBean implements ExtraProcessable {

    private String url;
    private String thumbUrl;
    private String localUrl;
    /**
     * Starts at 10 so that content with no fileCategory key reads as none; a default of 0 would
     * instead mean a file.
     */
    private int fileCategory = 10;
    /**
     * Size is kept as text; no numeric conversion happens here.
     */
    private String fileSize;
    private String video_duration;
    private String name;
    private String createName;
    private String prefix;
    private String read;
    private String jielongId;
    private String title;
    private String summary;
    private String text;
    private String head;
    private String friend_useraccount_id;
    private FirstBean first;
    /**
     * Null rather than empty when the key is absent, so callers iterating the list must check it
     * first.
     */
    private List<DataBean> data;
    /**
     * Also null when absent; each entry names one member by useraccountId.
     */
    private List<RemindMembersBean> remindMembers;
    /**
     * Keys not declared here; chat_jielong content is written back from this bean.
     */
    private Map<String, Object> extra = new LinkedHashMap<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public int getFileCategory() {
        return fileCategory;
    }

    public void setFileCategory(int fileCategory) {
        this.fileCategory = fileCategory;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public String getJielongId() {
        return jielongId;
    }

    public void setJielongId(String jielongId) {
        this.jielongId = jielongId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getFriend_useraccount_id() {
        return friend_useraccount_id;
    }

    public void setFriend_useraccount_id(String friend_useraccount_id) {
        this.friend_useraccount_id = friend_useraccount_id;
    }

    public FirstBean getFirst() {
        return first;
    }

    public void setFirst(FirstBean first) {
        this.first = first;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<RemindMembersBean> getRemindMembers() {
        return remindMembers;
    }

    public void setRemindMembers(List<RemindMembersBean> remindMembers) {
        this.remindMembers = remindMembers;
    }

    /**
     * With unwrapped, fastjson writes each map entry as a top-level key instead of nesting it
     * under an extra key, so unknown keys are written back at the level they were read from.
     * Example: {"url":"a","x":1} parses to url="a" and extra={x=1}, and serializes back with both
     * keys side by side.
     */
    @JSONField(unwrapped = true)
    public Map<String, Object> getExtra() {
        return extra;
    }

    /**
     * fastjson calls this for each key with no matching property. A repeated key overwrites the
     * earlier value, and LinkedHashMap keeps the key at its first-insertion position.
     */
    @Override
    public void processExtra(String key, Object value) {
        extra.put(key, value);
    }

    /**
     * Models the first sub-object, which carries a single value string.
     */
    public static class FirstBean {

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One entry of the data array, holding only its title.
     */
    public static class DataBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of the remindMembers array, identifying a member by useraccountId.
     */
    public static class RemindMembersBean {

        private String useraccountId;

        public String getUseraccountId() {
            return useraccountId;
        }

        public void setUseraccountId(String useraccountId) {
            this.useraccountId = useraccountId;
        }
    }
}
