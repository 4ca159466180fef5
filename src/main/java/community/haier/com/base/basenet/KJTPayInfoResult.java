/*
 * Reply that carries one string, returnData, inside data. data stays null when the reply has no
 * data object, so check it before reading returnData.
 */
package community.haier.com.base.basenet;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class KJTPayInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String returnData;

        public String getReturnData() {
            return returnData;
        }

        public void setReturnData(String returnData) {
            this.returnData = returnData;
        }
    }
}
