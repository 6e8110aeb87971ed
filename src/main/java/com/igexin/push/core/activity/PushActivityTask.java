package com.igexin.push.core.activity;

/** A piece of work that runs in the SDK's PushActivity, known by its id. */
public interface PushActivityTask {
    long getId();
}
