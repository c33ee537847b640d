/*
 * Maps main.json: a version string, a configURI, a debugger switch and upgrade rules for the
 * Android client. version starts as an empty string, so it stays non-null when the key is absent.
 * In that case getVersionInt throws NumberFormatException on the empty text. getVersionInt turns a
 * version such as 1.2.10 into 1210 by dropping the dots.
 */
package com.eltevo.saaswebview.http.obj;

/**
 * main.json
 */
public class MainBean {
    private String version = "";
    private String configURI;
    private boolean debugger;
    private ClientBean client;

    public String getVersion() {
        return version;
    }

    public int getVersionInt() {
        return Integer.parseInt(version.replace(".", ""));
    }

    public String getConfigURI() {
        return configURI;
    }

    public boolean isDebugger() {
        return debugger;
    }

    public ClientBean getClient() {
        return client;
    }

    public static class ClientBean {
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        /**
         * Android upgrade rules: greaterThenVersion and lastestVersion as version strings, and the
         * download URL for the newest build. It also holds separate title and message texts, one
         * set for mustUpgradeText and one for upgradeText.
         */
        public static class AndroidBean {
            private String greaterThenVersion;
            private String lastestVersion;
            private String downloadLastesUrl;
            private UpgradeTextBean mustUpgradeText;
            private UpgradeTextBean upgradeText;

            public String getGreaterThenVersion() {
                return greaterThenVersion;
            }

            public String getLastestVersion() {
                return lastestVersion;
            }

            public String getDownloadLastesUrl() {
                return downloadLastesUrl;
            }

            public UpgradeTextBean getMustUpgradeText() {
                return mustUpgradeText;
            }

            public UpgradeTextBean getUpgradeText() {
                return upgradeText;
            }
        }

        public static class UpgradeTextBean {
            private String title;
            private String message;

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
