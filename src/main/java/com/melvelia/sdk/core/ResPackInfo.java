/*
 * Holds one page of resource-package query results: the outer object keeps the service code,
 * paging position and totals, and a single nested ResPackDetail holds the figures of one package
 * instance. Both are mutable beans with only a default constructor, so fields start at zero or
 * null until set. Capacities are floats and times are longs, and the class never derives one
 * capacity from the others, so totals and detail values agree only as far as the caller sets them.
 */
package com.melvelia.sdk.core;

public final class ResPackInfo {
    private String servCode;                                /** 服务标识*/
    private int curPage;                                    /**当前第几页*/
    /**
     * curPage and totalPage are plain ints with no range check, so a curPage of zero or past
     * totalPage is stored as given.
     */
    private int totalPage;                                  /**总页数*/
    /**
     * A float keeps about seven significant digits, so large capacities lose precision; for
     * example 16777217 stored as a float reads back as 16777216.
     */
    private float totalAvailCapacity;                      /**总的剩余额度*/
    private float totalOwedCapacity;
    private int totalNum;                                   /**总条数*/
    private int unit;
    /**
     * Holds a single detail object; each setResPackDetail call replaces the previous one.
     */
    private ResPackDetail resPackDetail;                    /**资源包详情*/

    public String getServCode() {
        return servCode;
    }

    public void setServCode(String servCode) {
        this.servCode = servCode;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public float getTotalAvailCapacity() {
        return totalAvailCapacity;
    }

    public void setTotalAvailCapacity(float totalAvailCapacity) {
        this.totalAvailCapacity = totalAvailCapacity;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public ResPackDetail getResPackDetail() {
        return resPackDetail;
    }

    public void setResPackDetail(ResPackDetail resPackDetail) {
        this.resPackDetail = resPackDetail;
    }

    @Override
    public String toString() {
        // Wraps servCode in single quotes and nests the detail through its own toString; a null
        // servCode or detail prints as null.
        return "ResPackInfo{" +
                "servCode='" + servCode + '\'' +
                ", curPage=" + curPage +
                ", totalPage=" + totalPage +
                ", totalAvailCapacity=" + totalAvailCapacity +
                ", totalNum=" + totalNum +
                ", resPackDetail=" + resPackDetail +
                '}';
    }

    /**
     * Static nested, so a detail can be created and filled on its own before it is attached with
     * setResPackDetail.
     */
    public static class ResPackDetail
    {
        private String instanceNum;                    /** 实例订单号*/
        private String goodsCode;                      /** 商品标识*/
        private String resItem;                        /** 资源包名称*/
        private int unit;                              /** 额度单位*/
        private int resPackStatus;                     /** 实例状态*/
        private float totalCapacity;                   /** 资源包总额度*/
        /**
         * The available, frozen and used capacities are set one by one and never checked against
         * totalCapacity; total 100 with available 60, frozen 10 and used 30 adds up only because
         * the caller set it that way.
         */
        private float availCapacity;                   /** 当前剩余额度*/
        private float frozenCapacity;                  /** 当前冻结额度*/
        private float usedCapacity;                    /** 当前消耗额度*/
        /**
         * startTime and endTime have no ordering rule, so an endTime earlier than startTime is
         * stored unchanged.
         */
        private long startTime;                          /** 实例开始时间*/
        private long endTime;                            /** 实例截止时间*/

        public String getInstanceNum() {
            return instanceNum;
        }

        public void setInstanceNum(String instanceNum) {
            this.instanceNum = instanceNum;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getResItem() {
            return resItem;
        }

        public void setResItem(String resItem) {
            this.resItem = resItem;
        }

        public int getResPackStatus() {
            return resPackStatus;
        }

        public void setResPackStatus(int resPackStatus) {
            this.resPackStatus = resPackStatus;
        }

        public float getTotalCapacity() {
            return totalCapacity;
        }

        public void setTotalCapacity(float totalCapacity) {
            this.totalCapacity = totalCapacity;
        }

        public float getAvailCapacity() {
            return availCapacity;
        }

        public void setAvailCapacity(float availCapacity) {
            this.availCapacity = availCapacity;
        }

        public float getFrozenCapacity() {
            return frozenCapacity;
        }

        public void setFrozenCapacity(float frozenCapacity) {
            this.frozenCapacity = frozenCapacity;
        }

        public float getUsedCapacity() {
            return usedCapacity;
        }

        public void setUsedCapacity(float usedCapacity) {
            this.usedCapacity = usedCapacity;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * Reads the detail's own unit field, which is separate from the unit field of the outer
         * class.
         */
        public int getUnit(){
            return unit;
        }

        public void setUnit(int unit){
            this.unit = unit;
        }

        @Override
        public String toString() {
            // Strings sit inside single quotes and numbers print bare, so a null instanceNum shows
            // as 'null' inside the quotes.
            return "ResPackDetail{" +
                    "instanceNum='" + instanceNum + '\'' +
                    ", goodsCode='" + goodsCode + '\'' +
                    ", resItem='" + resItem + '\'' +
                    ", unit=" + unit +
                    ", resPackStatus=" + resPackStatus +
                    ", totalCapacity=" + totalCapacity +
                    ", availCapacity=" + availCapacity +
                    ", frozenCapacity=" + frozenCapacity +
                    ", usedCapacity=" + usedCapacity +
                    ", startTime=" + startTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }
}
