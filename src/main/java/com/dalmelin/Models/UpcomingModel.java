/*
 * Wraps one list reply as nested static beans: result holds data, and data holds the per-event
 * rows the adapter binds. Every level is Serializable, so a loaded model can travel in an Intent
 * or Bundle. showDate is transient, so neither Java serialization nor Gson carries it, and it must
 * be recomputed after either.
 */
package com.dalmelin.Models;

import java.io.Serializable;
import java.util.List;

/**
 * One page of events from geteventlist / geteventlistbyuser: {statusCode, status, message,
 * result: {data: [...]}}.
 */
public class UpcomingModel implements Serializable {

    private int statusCode;
    private String status;
    private String message;
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        /**
         * This is null when result has no data key.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private int id;
            private String eventName;
            private String startDate;
            private String startTime;
            private String geoLocation;
            private String eventsType;
            /**
             * This is 0 when missing; any non-zero value marks the user as registered.
             */
            private int registered;
            /**
             * Set by the lists on the first event of each month, which shows the month header.
             */
            private transient boolean showDate;

            public int getId() {
                return id;
            }

            public String getEventName() {
                return eventName;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getGeoLocation() {
                return geoLocation;
            }

            public String getEventsType() {
                return eventsType;
            }

            public int getRegistered() {
                return registered;
            }

            public boolean isShowDate() {
                return showDate;
            }

            public void setShowDate(boolean showDate) {
                this.showDate = showDate;
            }
        }
    }
}
