package com.zaltano.acc369common.model;

/**
 * Reply bean whose result part has the type R.
 */
public class ParadigmModelInfo<R> extends ModelInfo {

    public R result;

    @Override
    public boolean checkResult() {
        // Also fails when the result part is missing, so result can be read after a true check.
        return super.checkResult() && result != null;
    }
}
