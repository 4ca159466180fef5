/*
 * Gson builds a tree from the JSON: a modules list whose entries each name a lock by lockmac,
 * carry a lockremind setting and hold a singlemodule list of name and nickname pairs. Every list
 * starts empty, so a new object can be filled through the getters and walked without null checks,
 * unless the JSON holds null.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * 安防门锁配置：每把锁的提醒开关和它下面的单个模块
 */
public class SecurityBean {

    @SerializedName("modules")
    @Expose
    private List<ModulesBean> modules = new ArrayList<>();

    public List<ModulesBean> getModules() {
        return modules;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public static class ModulesBean {

        /**
         * lockmac is the MAC as text. Nothing here checks its format or whether it repeats across
         * modules, so duplicates are kept as given.
         */
        @SerializedName("lockmac")
        @Expose
        private String lockmac;
        /**
         * lockremind is a string setting, and this class does not interpret its values.
         */
        @SerializedName("lockremind")
        @Expose
        private String lockremind;
        @SerializedName("singlemodule")
        @Expose
        private List<SinglemoduleBean> singlemodule = new ArrayList<>();

        public String getLockmac() {
            return lockmac;
        }

        public void setLockmac(String lockmac) {
            this.lockmac = lockmac;
        }

        public String getLockremind() {
            return lockremind;
        }

        public void setLockremind(String lockremind) {
            this.lockremind = lockremind;
        }

        public List<SinglemoduleBean> getSinglemodule() {
            return singlemodule;
        }

        public void setSinglemodule(List<SinglemoduleBean> singlemodule) {
            this.singlemodule = singlemodule;
        }

        public static class SinglemoduleBean {

            /**
             * name and nickname are separate JSON keys, and either is null when the JSON leaves it
             * out.
             */
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("nickname")
            @Expose
            private String nickname;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
