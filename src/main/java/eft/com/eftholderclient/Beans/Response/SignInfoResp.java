/*
 * Holds the sign-info response that ApiProvider.getSignInfo delivers: a result message plus a list
 * of activity entries. Each entry is a plain bean with id, title, start and end times, counts,
 * status codes and a photo source, stored and returned without checks.
 */
package eft.com.eftholderclient.Beans.Response;

import java.util.List;

public class SignInfoResp {

    private ResultMessageEntity resultMessage;
    /**
     * Null until setActivityModels runs, so an empty list and an absent one differ; the setter
     * keeps the caller's list reference rather than a copy.
     */
    private List<ActivityModelsEntity> activityModels;

    public void setResultMessage(ResultMessageEntity resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setActivityModels(List<ActivityModelsEntity> activityModels) {
        this.activityModels = activityModels;
    }

    public ResultMessageEntity getResultMessage() {
        return resultMessage;
    }

    public List<ActivityModelsEntity> getActivityModels() {
        return activityModels;
    }

    /**
     * Its own nested type, not shared with the identically shaped result messages in the other
     * response beans.
     */
    public static class ResultMessageEntity {
        private String message;
        private String messageCode;

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessage() {
            return message;
        }

        public String getMessageCode() {
            return messageCode;
        }
    }

    public static class ActivityModelsEntity {

        private int eaiId;
        private String title;
        /**
         * Start and end times are kept as plain Strings, so any ordering or date comparison needs
         * parsing by the reader; nothing here checks that start precedes end.
         */
        private String startTime;
        private String endTime;
        private int schNums;
        /**
         * activityStatus and activityModel are raw int codes with no mapping here; an unset value
         * reads as 0.
         */
        private int activityStatus;
        private int activityModel;
        private String photoSrc;

        public void setEaiId(int eaiId) {
            this.eaiId = eaiId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setSchNums(int schNums) {
            this.schNums = schNums;
        }

        public void setActivityStatus(int activityStatus) {
            this.activityStatus = activityStatus;
        }

        public void setActivityModel(int activityModel) {
            this.activityModel = activityModel;
        }

        public void setPhotoSrc(String photoSrc) {
            this.photoSrc = photoSrc;
        }

        public int getEaiId() {
            return eaiId;
        }

        public String getTitle() {
            return title;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getSchNums() {
            return schNums;
        }

        public int getActivityStatus() {
            return activityStatus;
        }

        public int getActivityModel() {
            return activityModel;
        }

        public String getPhotoSrc() {
            return photoSrc;
        }
    }
}
