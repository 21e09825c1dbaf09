/*
 * Loads the SDK settings from an XML resource, or from the builder, into one immutable-looking
 * value object. The constructor reads every tag's text into a name-to-value map and requires
 * ApplicationId and an exact IsTest of "true" or "false". The other values are optional: some
 * flags are on only for an exact "true", others stay on unless set to an exact "false". equals and
 * hashCode compare all eleven fields, and the nested builder creates instances through the
 * generated all-arguments constructor.
 */
package com.lanvanex.konect.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.xmlpull.v1.XmlPullParserException;

@AllArgsConstructor
@ToString
@Accessors(prefix = "")
class XmlConfig {
    /**
     * Final, so every constructor must assign it; in the XML path it is never null or empty.
     */
    @Getter private final String appId;
    @Getter private boolean test;
    @Getter private String notificationLaunchActivityPackage;
    @Getter private String notificationLaunchActivityName;
    @Getter private String notificationTitle;
    @Getter private int notificationIcon;
    @Getter private boolean enableNotificationDialog;
    @Getter private boolean enableMessageCenter;
    @Getter private boolean enableDefaultNotificationSettings;
    @Getter private boolean enableMultipleNotification;
    @Getter private boolean openLinkInBrowser;

    /**
     * Parses the XML resource with the given id. It throws IllegalStateException when
     * ApplicationId is missing or empty, or when IsTest is anything but "true" or "false".
     */
    public XmlConfig(final Context context, int xmlId) {
        // If the resource cannot be read, the map is empty, ApplicationId is null and the next
        // check throws.
        Map<String, String> configMap = readConfigMap(context, xmlId);

        appId = configMap.get("ApplicationId");
        if (appId == null || appId.equals("")) {
            throw new IllegalStateException("アプリケーションIDが設定されていません");
        }
        String isTest = configMap.get("IsTest");
        // The check is case-sensitive: "True" or "TRUE" is rejected just like a missing value.
        if (isTest == null || isTest.equals("") || (!isTest.equals("true") && !isTest.equals("false"))) {
            throw new IllegalStateException("isTestフラグが設定されていません");
        }
        test = isTest.equals("true");
        notificationLaunchActivityPackage = configMap.get("NotificationLaunchActivityPackage");
        notificationLaunchActivityName = configMap.get("NotificationLaunchActivityName");
        notificationTitle = configMap.get("NotificationTitle");
        String notificationIconString = configMap.get("NotificationIcon");
        // The icon name is resolved as a drawable resource id through the SDK instance; a missing
        // or empty name gives 0.
        notificationIcon = (notificationIconString != null && !notificationIconString.equals("")) ? KonectSdkInstance.getInstance().getResourceId(notificationIconString, "drawable") : 0;
        String isNotificationDialog = configMap.get("EnableNotificationDialog");
        // These flags are off by default: only the exact text "true" turns them on, so "TRUE" or
        // "yes" leaves them false.
        enableNotificationDialog = (isNotificationDialog != null) && !isNotificationDialog.equals("") && isNotificationDialog.equals("true");
        String isMessageCenter = configMap.get("EnableMessageCenter");
        enableMessageCenter = (isMessageCenter != null) && !isMessageCenter.equals("") && isMessageCenter.equals("true");
        String isDefaultNotificationSettings = configMap.get("EnableDefaultNotificationSettings");
        // These flags are on by default: only the exact text "false" turns them off, so a missing
        // tag or "FALSE" leaves them true.
        enableDefaultNotificationSettings = (isDefaultNotificationSettings == null || isDefaultNotificationSettings.equals("") || !isDefaultNotificationSettings.equals("false"));
        String isEnableMultipleNotification= configMap.get("EnableMultipleNotification");
        enableMultipleNotification = (isEnableMultipleNotification != null) && !isEnableMultipleNotification.equals("") && isEnableMultipleNotification.equals("true");
        String isEnableOpenLinkInBrowser= configMap.get("OpenLinkInBrowser");
        openLinkInBrowser = (isEnableOpenLinkInBrowser == null || isEnableOpenLinkInBrowser.equals("") || !isEnableOpenLinkInBrowser.equals("false"));
    }

    /**
     * Walks the parser events and remembers the name of the last tag seen. Each text event is
     * stored under that name, so <ApplicationId> abc </ApplicationId> gives "ApplicationId" →
     * "abc", and a repeated tag keeps its last value. A parse or lookup error prints a stack trace
     * and returns what was read so far.
     */
    private Map<String, String> readConfigMap(final Context context, int xmlId) {
        Map<String, String> configMap = new HashMap<>();
        XmlResourceParser xrp = null;
        try {
            String tagName = "";
            xrp = context.getResources().getXml(xmlId);
            int eventType = xrp.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        tagName = xrp.getName();
                        break;
                    case XmlResourceParser.TEXT:
                        // Strips the two-character sequences backslash-r and backslash-n from the
                        // text, then trims the whitespace around it.
                        configMap.put(tagName, xrp.getText().replace("\\r", "").replace("\\n", "").trim());
                        break;
                    case XmlResourceParser.END_TAG:
                        tagName = xrp.getName();
                        break;
                }
                eventType = xrp.next();
            }
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        return configMap;
    }

    /**
     * equals asks the other object's canEqual, so a subclass that overrides canEqual can refuse
     * equality in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof XmlConfig;
    }

    /**
     * Two configs are equal when all eleven fields match; null strings are equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof XmlConfig)) {
            return false;
        }
        XmlConfig other = (XmlConfig) o;
        if (!other.canEqual(this)) {
            return false;
        }
        String thisAppId = getAppId();
        String otherAppId = other.getAppId();
        if (thisAppId == null ? otherAppId != null : !thisAppId.equals(otherAppId)) {
            return false;
        }
        if (isTest() != other.isTest()) {
            return false;
        }
        String thisPackage = getNotificationLaunchActivityPackage();
        String otherPackage = other.getNotificationLaunchActivityPackage();
        if (thisPackage == null ? otherPackage != null : !thisPackage.equals(otherPackage)) {
            return false;
        }
        String thisName = getNotificationLaunchActivityName();
        String otherName = other.getNotificationLaunchActivityName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        String thisTitle = getNotificationTitle();
        String otherTitle = other.getNotificationTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        if (getNotificationIcon() != other.getNotificationIcon()) {
            return false;
        }
        if (isEnableNotificationDialog() != other.isEnableNotificationDialog()) {
            return false;
        }
        if (isEnableMessageCenter() != other.isEnableMessageCenter()) {
            return false;
        }
        if (isEnableDefaultNotificationSettings() != other.isEnableDefaultNotificationSettings()) {
            return false;
        }
        if (isEnableMultipleNotification() != other.isEnableMultipleNotification()) {
            return false;
        }
        return isOpenLinkInBrowser() == other.isOpenLinkInBrowser();
    }

    /**
     * Mixes each field in with the multiplier 31, and booleans count as 1231 or 1237. A null appId
     * takes result from 1 to 31, and test=false then gives 31*31+1237 = 2198. Overflow wraps
     * silently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        String thisAppId = getAppId();
        result = result * prime + (thisAppId == null ? 0 : thisAppId.hashCode());
        result = result * prime + (isTest() ? 1231 : 1237);
        String thisPackage = getNotificationLaunchActivityPackage();
        result = result * prime + (thisPackage == null ? 0 : thisPackage.hashCode());
        String thisName = getNotificationLaunchActivityName();
        result = result * prime + (thisName == null ? 0 : thisName.hashCode());
        String thisTitle = getNotificationTitle();
        result = result * prime + (thisTitle == null ? 0 : thisTitle.hashCode());
        result = result * prime + getNotificationIcon();
        result = result * prime + (isEnableNotificationDialog() ? 1231 : 1237);
        result = result * prime + (isEnableMessageCenter() ? 1231 : 1237);
        result = result * prime + (isEnableDefaultNotificationSettings() ? 1231 : 1237);
        result = result * prime + (isEnableMultipleNotification() ? 1231 : 1237);
        result = result * prime + (isOpenLinkInBrowser() ? 1231 : 1237);
        return result;
    }

    /**
     * Builder fields start at Java defaults of null, false and 0. Unlike the XML path,
     * enableDefaultNotificationSettings and openLinkInBrowser therefore start false. build() does
     * not check the app id.
     */
    @SuppressWarnings("WeakerAccess")
    public static class XmlConfigBuilder {
        private String appId;
        private boolean test;
        private String notificationLaunchActivityPackage;
        private String notificationLaunchActivityName;
        private String notificationTitle;
        private int notificationIcon;
        private boolean enableNotificationDialog;
        private boolean enableMessageCenter;
        private boolean enableDefaultNotificationSettings;
        private boolean enableMultipleNotification;
        private boolean openLinkInBrowser;
        /**
         * Package-private, so only code in this package can create a builder.
         */
        XmlConfigBuilder() {
        }

        public XmlConfig.XmlConfigBuilder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Passes the fields in declaration order to match the generated all-arguments constructor.
         */
        public XmlConfig build() {
            return new XmlConfig(this.appId, this.test, this.notificationLaunchActivityPackage, this.notificationLaunchActivityName, this.notificationTitle, this.notificationIcon,
                                       this.enableNotificationDialog, this.enableMessageCenter, this.enableDefaultNotificationSettings, this.enableMultipleNotification, this.openLinkInBrowser);
        }

        public XmlConfig.XmlConfigBuilder enableDefaultNotificationSettings(boolean enableDefaultNotificationSettings) {
            this.enableDefaultNotificationSettings = enableDefaultNotificationSettings;
            return this;
        }

        public XmlConfig.XmlConfigBuilder enableMessageCenter(boolean enableMessageCenter) {
            this.enableMessageCenter = enableMessageCenter;
            return this;
        }

        public XmlConfig.XmlConfigBuilder enableMultipleNotification(boolean enableMultipleNotification) {
            this.enableMultipleNotification = enableMultipleNotification;
            return this;
        }

        public XmlConfig.XmlConfigBuilder enableNotificationDialog(boolean enableNotificationDialog) {
            this.enableNotificationDialog = enableNotificationDialog;
            return this;
        }

        public XmlConfig.XmlConfigBuilder notificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public XmlConfig.XmlConfigBuilder notificationLaunchActivityName(String notificationLaunchActivityName) {
            this.notificationLaunchActivityName = notificationLaunchActivityName;
            return this;
        }

        public XmlConfig.XmlConfigBuilder notificationLaunchActivityPackage(String notificationLaunchActivityPackage) {
            this.notificationLaunchActivityPackage = notificationLaunchActivityPackage;
            return this;
        }

        public XmlConfig.XmlConfigBuilder notificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
            return this;
        }

        public XmlConfig.XmlConfigBuilder openLinkInBrowser(boolean openLinkInBrowser) {
            this.openLinkInBrowser = openLinkInBrowser;
            return this;
        }

        public XmlConfig.XmlConfigBuilder test(boolean test) {
            this.test = test;
            return this;
        }

        /**
         * Lists every builder field by name, in field order.
         */
        @Override
        public String toString() {
            return "XmlConfig.XmlConfigBuilder(appId=" + this.appId + ", test=" + this.test + ", notificationLaunchActivityPackage=" + this.notificationLaunchActivityPackage +
                            ", notificationLaunchActivityName=" + this.notificationLaunchActivityName + ", notificationTitle=" + this.notificationTitle + ", notificationIcon=" + this.notificationIcon +
                            ", enableNotificationDialog=" + this.enableNotificationDialog + ", enableMessageCenter=" + this.enableMessageCenter + ", enableDefaultNotificationSettings=" + this.enableDefaultNotificationSettings +
                            ", enableMultipleNotification=" + this.enableMultipleNotification + ", openLinkInBrowser=" + this.openLinkInBrowser + ")";
        }
    }
}
