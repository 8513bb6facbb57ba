/*
 * Plain get/set holders for the day-list reply: the outer object carries one list of events and
 * the nested bean carries each event's string fields, so nothing here parses, checks or converts
 * any value.
 */
package net.telvonix.schedule.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the day list: the events of one day. Each EventsBean is also the reply of the detail
 * request and travels between screens as an intent extra.
 */
public class DayListResp {

    /**
     * Starts as an empty list, so a reply without events still reads as zero events; setEvents
     * stores whatever list it is given, including null.
     */
    private List<EventsBean> events = new ArrayList<>();

    public List<EventsBean> getEvents() {
        return events;
    }

    public void setEvents(List<EventsBean> events) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        this.events = events;
    }

    /**
     * One event. type "custom" is the user's own schedule (the others open through the router with
     * pkValue, pgmId and params, a JSON string); eventTime holds start and end time, or is empty for
     * an all-day event; remind and delFlg are "Y"/"N"; agendStatus "99" means done.
     */
    public static class EventsBean implements Serializable {
        private String no;
        private String name;
        private String type;
        private String customEventType;
        private String customEventTypeName;
        private String beginDate;
        private String endDate;
        private String cycle;
        /**
         * Compared as the text "Y" or "N"; neither getter nor setter enforces those values.
         */
        private String remind;
        /**
         * A status string, not a number, so "99" has to be matched as text.
         */
        private String agendStatus;
        private String delFlg;
        private String pkValue;
        private String pgmId;
        /**
         * Stored as raw JSON text and never parsed here; whoever opens the event through the
         * router decodes it.
         */
        private String params;
        /**
         * Has no default, unlike events, so it stays null when the reply leaves it out; an all-day
         * event may therefore carry null or an empty list.
         */
        private List<String> eventTime;

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCustomEventType() {
            return customEventType;
        }

        public void setCustomEventType(String customEventType) {
            this.customEventType = customEventType;
        }

        public String getCustomEventTypeName() {
            return customEventTypeName;
        }

        public void setCustomEventTypeName(String customEventTypeName) {
            this.customEventTypeName = customEventTypeName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getCycle() {
            return cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getAgendStatus() {
            return agendStatus;
        }

        public void setAgendStatus(String agendStatus) {
            this.agendStatus = agendStatus;
        }

        public String getDelFlg() {
            return delFlg;
        }

        public void setDelFlg(String delFlg) {
            this.delFlg = delFlg;
        }

        public String getPkValue() {
            return pkValue;
        }

        public void setPkValue(String pkValue) {
            this.pkValue = pkValue;
        }

        public String getPgmId() {
            return pgmId;
        }

        public void setPgmId(String pgmId) {
            this.pgmId = pgmId;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public List<String> getEventTime() {
            return eventTime;
        }

        public void setEventTime(List<String> eventTime) {
            // Stores the given list itself, so later changes to that list show through
            // getEventTime.
            this.eventTime = eventTime;
        }
    }
}
