/*
 * Carries a login result: a result message plus the account fields returned for the user, such as
 * email, nickname, avatar source and login token. It is a plain bean whose setters store values
 * unchanged and whose getters return them.
 */
package eft.com.eftholderclient.Beans.Response;

public class LoginResp {

    private ResultMessageEntity resultMessage;
    private String loginEmail;
    /**
     * Int ids default to 0 when never set, so 0 cannot be told apart from a missing value; eaiId
     * and autStatus behave the same.
     */
    private int eauId;
    private String headSrc;
    private String nickname;
    private String loginToken;
    private int autStatus;
    private int eaiId;

    public void setResultMessage(ResultMessageEntity resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setLoginEmail(String loginEmail) {
        this.loginEmail = loginEmail;
    }

    public void setEauId(int eauId) {
        this.eauId = eauId;
    }

    public void setHeadSrc(String headSrc) {
        this.headSrc = headSrc;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setAutStatus(int autStatus) {
        this.autStatus = autStatus;
    }

    public void setEaiId(int eaiId) {
        this.eaiId = eaiId;
    }

    public ResultMessageEntity getResultMessage() {
        return resultMessage;
    }

    public String getLoginEmail() {
        return loginEmail;
    }

    public int getEauId() {
        return eauId;
    }

    public String getHeadSrc() {
        return headSrc;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public int getAutStatus() {
        return autStatus;
    }

    public int getEaiId() {
        return eaiId;
    }


    /**
     * Same shape as the result message in the other response beans but a distinct nested type, so
     * a LoginResp message must be read through this class.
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
}
