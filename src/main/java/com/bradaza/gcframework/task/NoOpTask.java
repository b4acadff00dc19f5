/*
 * Task whose background step and callbacks do nothing; the background step returns null. It fits
 * wherever a GCThreadUtil.Task is required but no work is wanted.
 */
package com.bradaza.gcframework.task;

import com.bradaza.gcframework.utils.GCThreadUtil;

/**
 * 默认不做任何操作的Task
 */
public class NoOpTask extends GCThreadUtil.Task {

    @Override
    public Object doInBackground() throws Throwable {
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFail(Throwable t) {
    }

    @Override
    public void onCancel() {
    }
}
