package com.igexin.base.core.model;

import com.igexin.base.core.task.chain.ChainResult;

public abstract class BaseMessage implements ChainResult {
    public boolean dispatched;

    @Override
    public abstract int getType();

    public void clear() {
    }

    @Override
    public boolean isDropped() {
        return false;
    }

    @Override
    public void setDispatched(boolean dispatched) {
        this.dispatched = dispatched;
    }

    @Override
    public long getTargetId() {
        return 0L;
    }
}
