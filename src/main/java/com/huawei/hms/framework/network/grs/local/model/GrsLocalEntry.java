package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

/**
 * A country group of the local GRS configuration: its id, name, description and countries.
 */
public class GrsLocalEntry {
    private String id;
    private String name;
    private String description;
    private Set<String> countries;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<String> getCountries() {
        return countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }
}
