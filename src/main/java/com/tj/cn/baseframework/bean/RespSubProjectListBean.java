/*
 * Two-level tree of projects, each holding its tasks. The server reply fills it, or code builds it
 * locally through the setters; code has no setter, so a locally built list keeps code at 0.
 * Callers walking the tree should expect null lists at either level.
 */
package com.tj.cn.baseframework.bean;

import java.util.List;

/**
 * Task list reply: projects (rows), each with its tasks (dams); also built locally from the
 * stored tasks when no task server is registered.
 */
public class RespSubProjectListBean {

    private int code;
    /**
     * Null unless the reply held rows or setRows was called.
     */
    private List<RespSubProjectBean> rows;

    public int getCode() {
        return code;
    }

    public List<RespSubProjectBean> getRows() {
        return rows;
    }

    /**
     * Used when the list is built from stored tasks instead of from a server reply.
     */
    public void setRows(List<RespSubProjectBean> rows) {
        this.rows = rows;
    }

    /**
     * One project: its id, title and the tasks under it.
     */
    public static class RespSubProjectBean {

        private String id;
        private String title;
        /**
         * Null when the project has no task list in the reply and none was set.
         */
        private List<RespStorehouseBean> dams;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RespStorehouseBean> getDams() {
            return dams;
        }

        public void setDams(List<RespStorehouseBean> dams) {
            this.dams = dams;
        }

        /**
         * A task: id, title and base elevation (gaochen).
         */
        public static class RespStorehouseBean {

            private String id;
            private String title;
            /**
             * Primitive float, so a task without an elevation reads as 0.
             */
            private float gaochen;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public float getGaochen() {
                return gaochen;
            }

            public void setGaochen(float gaochen) {
                this.gaochen = gaochen;
            }
        }
    }
}
