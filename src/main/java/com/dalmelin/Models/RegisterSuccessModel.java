/*
 * Has no setters, so its private fields are filled by reflection through the Gson converter that
 * ApiClient installs, and each field name must equal its JSON key. Of the wrapper, only the result
 * list is exposed; its elements carry one event's fields as strings and ints, as sent.
 */
package com.dalmelin.Models;

import java.util.List;

/**
 * The geteventbyid reply: {statusCode, status, message, result: [event]}.
 */
public class RegisterSuccessModel {

    private int statusCode;
    private String status;
    private String message;
    /**
     * This is null when the reply has no result key, so callers check it before indexing.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int id;
        private String eventName;
        private String price;
        /**
         * "Disable" for a free event.
         */
        private String paymentEnable;
        private String formType;
        /**
         * slotsAvailable and attendees are ints, so a missing key reads as 0 rather than null.
         */
        private int slotsAvailable;
        private int attendees;
        private String startDate;
        private String startTime;
        private String endDate;
        private String endTime;
        private String endDateFormat;
        private String geoLocation;
        private String description;
        private String doc;
        private String image;
        /**
         * A missing key reads as 0, not registered, which follows the same non-zero test the list
         * rows use.
         */
        private int registered;

        public int getId() {
            return id;
        }

        public String getEventName() {
            return eventName;
        }

        public String getPrice() {
            return price;
        }

        public String getPaymentEnable() {
            return paymentEnable;
        }

        public String getFormType() {
            return formType;
        }

        public int getSlotsAvailable() {
            return slotsAvailable;
        }

        public int getAttendees() {
            return attendees;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEndDateFormat() {
            return endDateFormat;
        }

        public String getGeoLocation() {
            return geoLocation;
        }

        public String getDescription() {
            return description;
        }

        public String getDoc() {
            return doc;
        }

        public String getImage() {
            return image;
        }

        public int getRegistered() {
            return registered;
        }
    }
}
