package com.igexin.base.core.task.chain;

public interface ChainHandler {
    long getId();

    boolean handle(ChainResult result);
}
