/*
 * Models the saved list of server configurations, where each entry pairs a name with a URL. Both
 * levels override toString to print their contents. Logging the outer bean therefore shows every
 * entry, because List.toString calls each Configuration's toString.
 */
package com.eltevo.saaswebview.dataInfo.setting;

import java.util.List;

/**
 * 已保存的服务器配置列表 {"configuration":[{"name","url"}]}
 */
public class ConfigurationBean {
    private List<Configuration> configuration;

    public List<Configuration> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(List<Configuration> configuration) {
        this.configuration = configuration;
    }

    @Override
    public String toString() {
        return "ConfigurationBean{configuration=" + configuration + "}";
    }

    public static class Configuration {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Configuration{name='" + name + "', url='" + url + "'}";
        }
    }
}
