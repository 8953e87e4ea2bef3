package com.zaltano.acc369common.model;

/**
 * Base of every reply bean; a reply without error counts as a result.
 */
public class ModelInfo extends ErrorInfo {

    public boolean checkResult() {
        // Only a null error passes; an error object of any content fails.
        return error == null;
    }
}
