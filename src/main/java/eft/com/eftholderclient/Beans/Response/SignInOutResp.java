/*
 * Holds the answer to a sign-in or sign-out call, the one response type ApiProvider.signInAndOut
 * delivers for both operations. Besides the result message it carries the user's profile in a
 * nested bean, the sign-in time and two loosely typed fields for sign-out time and attended hours.
 */
package eft.com.eftholderclient.Beans.Response;

public class SignInOutResp {

    private ResultMessageEntity resultMessage;
    private UserModelEntity userModel;
    /**
     * signTime is a String while signOutTime and attendHour are Object, so the latter two may hold
     * any kind of value and readers must check the type before casting; all three stay null until
     * set.
     */
    private String signTime;
    private Object signOutTime;
    private Object attendHour;

    public void setResultMessage(ResultMessageEntity resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setUserModel(UserModelEntity userModel) {
        this.userModel = userModel;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSignOutTime(Object signOutTime) {
        this.signOutTime = signOutTime;
    }

    public void setAttendHour(Object attendHour) {
        this.attendHour = attendHour;
    }

    public ResultMessageEntity getResultMessage() {
        return resultMessage;
    }

    public UserModelEntity getUserModel() {
        return userModel;
    }

    public String getSignTime() {
        return signTime;
    }

    public Object getSignOutTime() {
        return signOutTime;
    }

    public Object getAttendHour() {
        return attendHour;
    }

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

    public static class UserModelEntity {

        /**
         * Typed Object, so this id has no fixed numeric type here, unlike the int ids in the other
         * beans.
         */
        private Object euiId;
        private String headSrc;
        private String name;
        private int sex;
        /**
         * A double, so fractional amounts are kept; it defaults to 0.0 if never set, and like sex
         * it cannot show whether the value was absent.
         */
        private double charitableLength;

        public void setEuiId(Object euiId) {
            this.euiId = euiId;
        }

        public void setHeadSrc(String headSrc) {
            this.headSrc = headSrc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setCharitableLength(double charitableLength) {
            this.charitableLength = charitableLength;
        }

        public Object getEuiId() {
            return euiId;
        }

        public String getHeadSrc() {
            return headSrc;
        }

        public String getName() {
            return name;
        }

        public int getSex() {
            return sex;
        }

        public double getCharitableLength() {
            return charitableLength;
        }
    }
}
