/*
 * Holds one promoted app from the more-apps feed: numeric id, display name, package name, logo
 * address and link. More_apps fills it from JSON, and MoreAppsAdapter reads the name, logo,
 * package and link.
 */
package com.welbetec.mandibhav.More_Apps;

public class MoreAppItem {
    private int Id;
    private String AppName;
    private String PkgName;
    private String Description;
    private String AppLogo,AppURL;

    public void setId(int id) {
        Id = id;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getPkgName() {
        return PkgName;
    }

    public void setPkgName(String pkgName) {
        PkgName = pkgName;
    }

    public String getAppLogo() {
        return AppLogo;
    }

    public void setAppLogo(String appLogo) {
        AppLogo = appLogo;
    }

    public String getAppUrl() {
        return AppURL;
    }

    public void setAppUrl(String appUrl) {
        AppURL = appUrl;
    }
}
