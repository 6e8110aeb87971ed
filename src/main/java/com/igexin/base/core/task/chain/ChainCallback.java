package com.igexin.base.core.task.chain;

public interface ChainCallback {
}
