/*
 * Adds the list of instructor details, read by Gson from the result field, to the shared response
 * fields.
 */
package com.galtelio.calendly.models;

import java.util.List;

public class InstructorResponse extends BaseResponse {

    List<InstructorDetails> result;

    public List<InstructorDetails> getResult() {
        return result;
    }
}
