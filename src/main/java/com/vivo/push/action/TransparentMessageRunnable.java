package com.vivo.push.action;

import com.vivo.push.model.UnvarnishedMessage;

/** Hands a pass-through message to the app's callback. */
final class TransparentMessageRunnable implements Runnable {
    private final TransparentMessageTask task;
    private final UnvarnishedMessage message;

    TransparentMessageRunnable(TransparentMessageTask task, UnvarnishedMessage message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        if (this.task.callback != null) {
            this.task.callback.onTransmissionMessage(this.task.context, this.message);
        }
    }
}
