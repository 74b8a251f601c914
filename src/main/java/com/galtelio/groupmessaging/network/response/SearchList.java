/*
 * Response carrying a list of user details as its result, beside whatever BaseResponse carries.
 */
package com.galtelio.groupmessaging.network.response;

import com.galtelio.groupmessaging.network.model.BaseResponse;
import com.galtelio.groupmessaging.network.model.UserDetails;

import java.util.List;

public class SearchList extends BaseResponse {


    /**
     * Starts null, so getResult returns null rather than an empty list until setResult is called.
     */
    private List<UserDetails> result = null;

    public List<UserDetails> getResult() {
        return result;
    }

    public void setResult(List<UserDetails> result) {
        this.result = result;
    }

}
