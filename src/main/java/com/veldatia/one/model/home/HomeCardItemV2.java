/*
 * Holds the home module configuration: data lists the modules and extra carries one name under
 * wisdom. Each Data adapts itself to ICardInfo, so modules and recommended cards can be read
 * through one interface. clone gives a field-by-field copy of a module.
 */
package com.veldatia.one.model.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 首页卡片（模块）配置：各模块的显示与排序，extra 里带智能分析卡片的信息。
 */
public class HomeCardItemV2 {
    public List<Data> data;
    public Extra      extra;

    /**
     * One home module. It is never a recommended card, so it has no description, image or link.
     */
    public static class Data implements ICardInfo, Cloneable {
        private int     id;
        private String  code;
        /**
         * Gson maps the JSON key title onto the field name, which title() returns.
         */
        @SerializedName("title")
        public String   name;
        private boolean visible;
        private int     ordering;
        private boolean editable;

        public String getCode() {
            return code;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * super.clone copies each field; all are primitives or strings, so the copy shares nothing
         * mutable with the original, and setVisible on the copy leaves the original unchanged.
         */
        @Override
        public Data clone() {
            try {
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot be reached in practice because Data implements Cloneable.
                throw new AssertionError(e);
            }
        }

        @Override
        public String title() {
            return name;
        }

        @Override
        public String description() {
            return null;
        }

        @Override
        public String imageUrl() {
            return null;
        }

        @Override
        public boolean recommend() {
            return false;
        }

        @Override
        public String link() {
            return null;
        }

        @Override
        public String type() {
            return code;
        }
    }

    public static class Extra {
        public Wisdom wisdom;
    }

    public static class Wisdom {
        public String name;
    }
}
