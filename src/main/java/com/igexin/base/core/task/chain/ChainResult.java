package com.igexin.base.core.task.chain;

/**
 * A result handed to the dispatcher's bus: a finished Task (negative type) or a decoded
 * packet (type 0 and up).
 */
public interface ChainResult {
    int getType();

    boolean isDropped();

    void setDispatched(boolean dispatched);

    long getTargetId();
}
