/*
 * Maps config.json into nested beans: login settings, launcher banners, bottom bars with default
 * and hover states, title bar, immersive status bar, screen orientation, push and sign-up. Only
 * launcher has a setter, so that section can be replaced after parsing. Gson leaves omitted
 * sections null and omitted booleans false, so callers must check a section before using it.
 */
package com.eltevo.saaswebview.http.obj;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * config.json
 */
public class ConfigBean {
    private String version;
    private String baseURI;
    private LoginBean login;
    private LauncherBean launcher;
    private MainBean main;
    private TitleBarBean titleBar;
    /**
     * Page-wide defaults; they stay false when the keys are absent.
     */
    private boolean defaultShowTitleBar;
    private boolean defaultShowProgressBar;
    private ImmersiveStatusBarBean immersiveStatusBar;
    private ScreenBean screen;
    private PushBean push;
    private SignUpBean signUp;

    /**
     * "1.2.3" 去掉点后的整数，如 123
     */
    public int getVersionInt() {
        // Throws NullPointerException when version is missing and NumberFormatException when
        // anything other than digits remains. Examples: 1.2.10 gives 1210 and 2.0 gives 20.
        return Integer.parseInt(version.replace(".", ""));
    }

    public String getBaseURI() {
        return baseURI;
    }

    public LoginBean getLogin() {
        return login;
    }

    public LauncherBean getLauncher() {
        return launcher;
    }

    public void setLauncher(LauncherBean launcher) {
        this.launcher = launcher;
    }

    public MainBean getMain() {
        return main;
    }

    public TitleBarBean getTitleBar() {
        return titleBar;
    }

    public boolean isDefaultShowTitleBar() {
        return defaultShowTitleBar;
    }

    public boolean isDefaultShowProgressBar() {
        return defaultShowProgressBar;
    }

    public ImmersiveStatusBarBean getImmersiveStatusBar() {
        return immersiveStatusBar;
    }

    public ScreenBean getScreen() {
        return screen;
    }

    public PushBean getPush() {
        return push;
    }

    public SignUpBean getSignUp() {
        return signUp;
    }

    @Override
    public String toString() {
        return "ConfigBean{version='" + version + "', baseURI='" + baseURI + "'}";
    }

    /**
     * Login settings: the login page URL, the URL that marks success, a URL for keeping the login
     * state, a mode string, and a timeout whose unit this class does not define.
     */
    public static class LoginBean {
        private String url;
        private String successUrl;
        private String keepLoginStateUrl;
        private String mode;
        private long timeout;

        public String getUrl() {
            return url;
        }

        public String getSuccessUrl() {
            return successUrl;
        }

        public String getKeepLoginStateUrl() {
            return keepLoginStateUrl;
        }

        public String getMode() {
            return mode;
        }

        public long getTimeout() {
            return timeout;
        }
    }

    /**
     * Launcher image options: a single banner, a plain banner URI, and a list of BannerFitBean
     * entries that group banners by scale.
     */
    public static class LauncherBean {
        private BannerBean banner;
        private String bannerURI;
        private List<BannerFitBean> bannerFit;

        public BannerBean getBanner() {
            return banner;
        }

        public String getBannerURI() {
            return bannerURI;
        }

        public List<BannerFitBean> getBannerFit() {
            return bannerFit;
        }

        public static class BannerBean {
            private String uri;
            private String stretch;
            private String backgroundColor;

            public String getUri() {
                return uri;
            }

            public String getStretch() {
                return stretch;
            }

            public String getBackgroundColor() {
                return backgroundColor;
            }
        }

        /**
         * A scale string plus several fits. Each fit inherits BannerBean's uri, stretch and
         * backgroundColor and adds widthPixel.
         */
        public static class BannerFitBean {
            private String scale;
            private List<FitsBean> fits;

            public String getScale() {
                return scale;
            }

            public List<FitsBean> getFits() {
                return fits;
            }

            public static class FitsBean extends BannerBean {
                /**
                 * A boxed Integer, so a missing width stays null instead of 0 and readers can tell
                 * an absent value from zero.
                 */
                private Integer widthPixel;

                public Integer getWidthPixel() {
                    return widthPixel;
                }
            }
        }
    }

    /**
     * Distinct from the top-level MainBean in this package that maps main.json; name it
     * ConfigBean.MainBean wherever both are in scope.
     */
    public static class MainBean {
        private String monopolyUrl;
        private List<BarsBean> bars;

        public String getMonopolyUrl() {
            return monopolyUrl;
        }

        public List<BarsBean> getBars() {
            return bars;
        }

        public static class BarsBean {
            /**
             * default is a Java keyword, so this annotation maps the JSON key "default" onto
             * defaultX. Changing the annotation value would leave the field unfilled.
             */
            @SerializedName("default")
            private DefaultBean defaultX;
            private HoverBean hover;
            /**
             * Each bar may carry its own TitleBarBean, the same type as the top-level titleBar.
             */
            private TitleBarBean titleBar;

            public DefaultBean getDefaultX() {
                return defaultX;
            }

            public HoverBean getHover() {
                return hover;
            }

            public TitleBarBean getTitleBar() {
                return titleBar;
            }

            /**
             * A bar's normal state: page URL, icon URI, label text and an action string. HoverBean
             * holds only an alternate icon.
             */
            public static class DefaultBean {
                private String url;
                private String iconURI;
                private String text;
                private String action;

                public String getUrl() {
                    return url;
                }

                public String getIconURI() {
                    return iconURI;
                }

                public String getText() {
                    return text;
                }

                public String getAction() {
                    return action;
                }
            }

            public static class HoverBean {
                private String iconURI;

                public String getIconURI() {
                    return iconURI;
                }
            }
        }
    }

    /**
     * Title bar look: visibility, background and text colours as strings, and whether a shadow is
     * drawn. Colour format is not checked here.
     */
    public static class TitleBarBean {
        private boolean show;
        private String backgroundColor;
        private String color;
        private boolean shadowEnabled;

        public boolean isShow() {
            return show;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getColor() {
            return color;
        }

        public boolean isShadowEnabled() {
            return shadowEnabled;
        }
    }

    /**
     * Status bar settings: an enabled flag, a background colour, a style string and whether
     * transparency is allowed.
     */
    public static class ImmersiveStatusBarBean {
        private boolean enabled;
        private String backgroundColor;
        private String style;
        private boolean allowTransparency;

        public boolean isEnabled() {
            return enabled;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getStyle() {
            return style;
        }

        public boolean isAllowTransparency() {
            return allowTransparency;
        }
    }

    /**
     * Orientation is kept as a raw string, and no values are validated here.
     */
    public static class ScreenBean {
        private String orientation;

        public String getOrientation() {
            return orientation;
        }
    }

    /**
     * A push switch plus a config string returned exactly as parsed.
     */
    public static class PushBean {
        private boolean enabled;
        private String config;

        public boolean isEnabled() {
            return enabled;
        }

        public String getConfig() {
            return config;
        }
    }

    public static class SignUpBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
