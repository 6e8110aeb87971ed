package com.igexin.base.core.task;

import com.igexin.base.core.task.chain.ChainResult;
import com.igexin.push.message.AckPacket;

import java.util.Iterator;
import java.util.LinkedList;

/** Results waiting for the handlers; while held, only acks are handed out. */
public final class ResultBuffer {
    private final LinkedList<ChainResult> results = new LinkedList<ChainResult>();
    private boolean held;

    public final synchronized void add(ChainResult result) {
        results.add(result);
    }

    public final synchronized ChainResult poll() {
        if (!held) {
            return results.poll();
        }
        for (Iterator<ChainResult> it = results.iterator(); it.hasNext(); ) {
            ChainResult result = it.next();
            if (result instanceof AckPacket) {
                it.remove();
                return result;
            }
        }
        return null;
    }

    public final synchronized boolean isEmpty() {
        return results.isEmpty();
    }

    public final synchronized void hold() {
        held = true;
    }

    public final synchronized void release() {
        held = false;
    }
}
