package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;

/** The plain server answer, with nothing beyond the result code. */
public class ResponseBean extends ResponseBase {
}
