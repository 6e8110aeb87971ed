package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local GRS configuration: how it is routed and its urls for each country group.
 */
public class ServiceEntry {
    private String name;
    private String routeBy;
    private List<GrsLocalEntry> countryGroups;
    private final Map<String, ServiceDetail> details = new ConcurrentHashMap<>(16);

    public void setName(String name) {
        this.name = name;
    }

    public String getRouteBy() {
        return routeBy;
    }

    public void setRouteBy(String routeBy) {
        this.routeBy = routeBy;
    }

    public List<GrsLocalEntry> getCountryGroups() {
        return countryGroups;
    }

    public void setCountryGroups(List<GrsLocalEntry> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public void addDetail(String groupId, ServiceDetail detail) {
        details.put(groupId, detail);
    }

    public ServiceDetail getDetail(String groupId) {
        return groupId == null ? null : details.get(groupId);
    }
}
