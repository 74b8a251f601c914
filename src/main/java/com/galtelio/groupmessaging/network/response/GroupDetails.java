/*
 * Response holding the details of one group as a GroupData, beside whatever BaseResponse carries.
 */
package com.galtelio.groupmessaging.network.response;

import com.galtelio.groupmessaging.network.model.BaseResponse;

public class GroupDetails extends BaseResponse {
    GroupData result;

    public GroupData getResult() {
        return result;
    }

    public void setResult(GroupData result) {
        this.result = result;
    }

}
