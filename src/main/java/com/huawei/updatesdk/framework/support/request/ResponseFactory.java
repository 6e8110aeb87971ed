/*
 * Maps service-type strings to response bean classes and creates a new response for a given type
 * by reflection. The static block fills the map with two entries once.
 */
package com.huawei.updatesdk.framework.support.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.core.request.bean.ResponseBase;
import com.huawei.updatesdk.service.appmgr.bean.AppResponseBean;
import com.huawei.updatesdk.service.appmgr.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;

public  class ResponseFactory {
    private static final Map<String, Class> responseTypes = new HashMap<>();


    static {
        responseTypes.put((StringDecoder.decode("")).intern(), ResponseBean.class);
        responseTypes.put((StringDecoder.decode("")).intern(), AppResponseBean.class);
    }

    /**
     * 创建一个包装Response的子类
     *
     * @param serviceType 服务类型
     * @return Response 包装返回的响应包，由类型决定
     */
    public static ResponseBase create(String serviceType) throws IllegalAccessException, InstantiationException {
        Class clazz = responseTypes.get(serviceType);
        // An unknown type, or a null one, finds no entry and is reported as an
        // InstantiationException whose message includes the type.
        if (clazz == null) {
            throw new InstantiationException((StringDecoder.decode("")).intern() + serviceType);
        } else {
            // Class.newInstance calls the no-argument constructor, and any exception the
            // constructor throws propagates unchanged.
            return (ResponseBase)clazz.newInstance();
        }
    }
}
