package com.igexin.base.core.task.chain;

public interface ChainListener {
}
