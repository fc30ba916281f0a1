/*
 * Holds a banner-picture response: a result message plus a list of banner entries, each a plain
 * bean with a setter and getter per field. Nothing is checked or converted; values are kept
 * exactly as set, and unset fields stay at Java defaults, null for objects and 0 for ints.
 */
package eft.com.eftholderclient.Beans.Response;

import java.util.List;

public class BannerPicResp {

    private ResultMessageEntity resultMessage;
    /**
     * Stays null until setAutAppBannerModels is called, so callers reading the list must handle
     * null; the setter keeps the passed reference, so later changes to that list show through the
     * getter.
     */
    private List<AutAppBannerModelsEntity> autAppBannerModels;

    public void setResultMessage(ResultMessageEntity resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setAutAppBannerModels(List<AutAppBannerModelsEntity> autAppBannerModels) {
        this.autAppBannerModels = autAppBannerModels;
    }

    public ResultMessageEntity getResultMessage() {
        return resultMessage;
    }

    public List<AutAppBannerModelsEntity> getAutAppBannerModels() {
        return autAppBannerModels;
    }

    /**
     * A nested type of its own, separate from the same-named classes in the other response beans,
     * so instances cannot be passed between them.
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

    public static class AutAppBannerModelsEntity {

        private int eabId;
        /**
         * Typed Object, unlike photoSrc, so any kind of value can be held and readers must check
         * and cast it; the same holds for detailSrc and deadlineTime.
         */
        private Object title;
        private String photoSrc;
        private Object detailSrc;
        private int isDetail;
        private Object deadlineTime;
        private int status;
        private int showCode;

        public void setEabId(int eabId) {
            this.eabId = eabId;
        }

        public void setTitle(Object title) {
            this.title = title;
        }

        public void setPhotoSrc(String photoSrc) {
            this.photoSrc = photoSrc;
        }

        public void setDetailSrc(Object detailSrc) {
            this.detailSrc = detailSrc;
        }

        public void setIsDetail(int isDetail) {
            this.isDetail = isDetail;
        }

        public void setDeadlineTime(Object deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setShowCode(int showCode) {
            this.showCode = showCode;
        }

        public int getEabId() {
            return eabId;
        }

        public Object getTitle() {
            return title;
        }

        public String getPhotoSrc() {
            return photoSrc;
        }

        public Object getDetailSrc() {
            return detailSrc;
        }

        public int getIsDetail() {
            return isDetail;
        }

        public Object getDeadlineTime() {
            return deadlineTime;
        }

        public int getStatus() {
            return status;
        }

        public int getShowCode() {
            return showCode;
        }
    }
}
