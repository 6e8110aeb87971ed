package com.igexin.base.core.net.impl.socket;

import com.igexin.base.core.net.ConnectionTask;
import com.igexin.base.core.stream.ChainLink;
import com.igexin.net.connect.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;

/** Opens the push socket to its address with its codec chain. */
public final class SocketConnectionTask extends ConnectionTask {
    public final ChainLink chain;

    public SocketConnectionTask(String address, ChainLink chain) {
        super(address);
        this.chain = chain;
    }

    @Override
    public void runTask() {
        SDKUrlConfig.setConnectAddress(address);
        ConnectionManager.getInstance().setConfig(chain);
        ConnectionManager.getInstance().postHeartbeat();
    }
}
