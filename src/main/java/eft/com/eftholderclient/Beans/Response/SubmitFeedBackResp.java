/*
 * Holds the message code that the server returns after a feedback submission.
 */
package eft.com.eftholderclient.Beans.Response;

public class SubmitFeedBackResp {

    private String messageCode;

    public String getMessageCode() {
        return messageCode;
    }
}
