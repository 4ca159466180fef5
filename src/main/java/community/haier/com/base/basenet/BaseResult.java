/*
 * Gson fills these fields from the reply JSON by name, and subclasses add the data part.
 */
package community.haier.com.base.basenet;

/**
 * Common frame of the community server's replies: retCode "00000" means success, retInfo is the
 * message to show.
 */
public class BaseResult {

    private String retCode;
    private String retInfo;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public boolean isSuccess() {
        // Calling equals on the constant means a missing retCode cannot throw; null simply counts
        // as failure.
        return HttpConstant.SucCode.equals(retCode);
    }
}
