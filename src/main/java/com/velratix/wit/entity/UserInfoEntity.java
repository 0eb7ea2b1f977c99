/*
 * Models a user-info payload made of two ids plus six numbered sections, each typed by a nested
 * bean. infos1 is a list of id, name and icon entries; infos2 and infos4 share one shape, a list
 * of AccountInfoEntity; infos3 lists groups, each with its own member list; infos5 adds an ids
 * string to an account list; infos6 holds target entries plus any unmatched keys. All are plain
 * mutable beans, so a section absent from the data stays null and callers must check before
 * walking into it.
 */
package com.velratix.wit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserInfoEntity {

    private String useraccount_id;
    private String account_id;
    /**
     * Null, not empty, when never set; the same holds for every list and section below.
     */
    private List<Infos1Bean> infos1;
    private Infos2Bean infos2;
    private Infos3Bean infos3;
    /**
     * The user's linked accounts (type "4" sessions), in the friends' shape.
     */
    private Infos2Bean infos4;
    private Infos5Bean infos5;
    private Infos6Bean infos6;

    public String getUseraccount_id() {
        return useraccount_id;
    }

    public void setUseraccount_id(String useraccount_id) {
        this.useraccount_id = useraccount_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public List<Infos1Bean> getInfos1() {
        return infos1;
    }

    public void setInfos1(List<Infos1Bean> infos1) {
        this.infos1 = infos1;
    }

    public Infos2Bean getInfos2() {
        return infos2;
    }

    public void setInfos2(Infos2Bean infos2) {
        this.infos2 = infos2;
    }

    public Infos3Bean getInfos3() {
        return infos3;
    }

    public void setInfos3(Infos3Bean infos3) {
        this.infos3 = infos3;
    }

    public Infos2Bean getInfos4() {
        return infos4;
    }

    public void setInfos4(Infos2Bean infos4) {
        this.infos4 = infos4;
    }

    public Infos5Bean getInfos5() {
        return infos5;
    }

    public void setInfos5(Infos5Bean infos5) {
        this.infos5 = infos5;
    }

    public Infos6Bean getInfos6() {
        return infos6;
    }

    public void setInfos6(Infos6Bean infos6) {
        this.infos6 = infos6;
    }

    /**
     * One flat entry of id, name and icon strings with no nested data.
     */
    public static class Infos1Bean {

        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Wraps one list of AccountInfoEntity under data; it is the type of both infos2 and infos4, so
     * any change to it changes both sections.
     */
    public static class Infos2Bean {

        private List<AccountInfoEntity> data;

        public List<AccountInfoEntity> getData() {
            return data;
        }

        public void setData(List<AccountInfoEntity> data) {
            this.data = data;
        }
    }

    public static class Infos3Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One group entry: id, name and icon strings, groupType and status as ints that default to
         * 0, a single string of manager account ids, and its members as AccountInfoEntity.
         */
        public static class DataBean {

            private String id;
            private int groupType;
            private String name;
            private String icon;
            /**
             * One String holding the manager ids exactly as set; nothing here parses or splits it.
             */
            private String manageAccountIds;
            private int status;
            /**
             * The member list, read and written under the name memebers, which is also the
             * property name its getter and setter expose.
             */
            private List<AccountInfoEntity> memebers;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getGroupType() {
                return groupType;
            }

            public void setGroupType(int groupType) {
                this.groupType = groupType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getManageAccountIds() {
                return manageAccountIds;
            }

            public void setManageAccountIds(String manageAccountIds) {
                this.manageAccountIds = manageAccountIds;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<AccountInfoEntity> getMemebers() {
                return memebers;
            }

            public void setMemebers(List<AccountInfoEntity> memebers) {
                this.memebers = memebers;
            }
        }
    }

    public static class Infos5Bean {

        /**
         * A String stored beside the data list; nothing here keeps it consistent with the entries
         * in data.
         */
        private String ids;
        private List<AccountInfoEntity> data;

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public List<AccountInfoEntity> getData() {
            return data;
        }

        public void setData(List<AccountInfoEntity> data) {
            this.data = data;
        }
    }

    /**
     * Implements fastjson's ExtraProcessable, so while parsing, every key of the infos6 object
     * other than targetData is passed to processExtra and kept in extra in arrival order.
     */
    public static class Infos6Bean implements ExtraProcessable {

        private List<TargetDataBean> targetData;
        /**
         * The goods fields, handed on to the page (getGoodsResult).
         */
        private Map<String, Object> extra = new LinkedHashMap<>();

        public List<TargetDataBean> getTargetData() {
            return targetData;
        }

        public void setTargetData(List<TargetDataBean> targetData) {
            this.targetData = targetData;
        }

        /**
         * Unwrapped, so when written out, extra's entries appear as keys of the infos6 object
         * itself; with no setter, extra fills only through processExtra.
         */
        @JSONField(unwrapped = true)
        public Map<String, Object> getExtra() {
            return extra;
        }

        @Override
        public void processExtra(String key, Object value) {
            extra.put(key, value);
        }

        /**
         * One target entry holding just a name and an icon string.
         */
        public static class TargetDataBean {

            private String name;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
