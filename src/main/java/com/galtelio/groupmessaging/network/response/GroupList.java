/*
 * Response carrying a list of groups under the key "result", beside whatever BaseResponse carries.
 */
package com.galtelio.groupmessaging.network.response;

import com.google.gson.annotations.SerializedName;
import com.galtelio.groupmessaging.network.model.BaseResponse;

import java.util.List;

public class GroupList  extends BaseResponse {

    /**
     * The list starts null, so getResult returns null until it is set.
     */
    @SerializedName("result")
    private List<GroupData> result = null;

    public List<GroupData> getResult() {
        return result;
    }

    public void setResult(List<GroupData> result) {
        this.result = result;
    }


}
