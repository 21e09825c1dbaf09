/*
 * Turns the profile values into form parameters for the profile update request.
 * ProfileRequestBuilder fills the package-private fields, and toParams then reads them to build
 * the parameter set.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Profile update sent by {@link ProfileUpdatePresenter}, in the values the API takes.
 */
public class ProfileRequest {
    String userName;
    String introduction;
    String gender;
    String publicStateOfGender;
    String region;
    String publicStateOfRegion;
    String birthday;
    String publicStateOfBirthday;
    String autoRefollow;
    String iconUrl;
    File iconFile;

    /**
     * Most text fields are left out when null or empty, while gender and auto_refollow are always
     * put. An icon URL takes priority over an icon file, so with both set only icon_url is sent.
     * If the file cannot be opened, the stack trace is printed and the request goes on without an
     * icon.
     */
    RequestParams toParams() {
        RequestParams params = new RequestParams();
        putIfNotEmpty(params, "name", userName);
        putIfNotEmpty(params, "introduction", introduction);
        params.put("gender", gender);
        putIfNotEmpty(params, "public_state_of_gender", publicStateOfGender);
        putIfNotEmpty(params, "region", region);
        putIfNotEmpty(params, "public_state_of_region", publicStateOfRegion);
        putIfNotEmpty(params, "birthday", birthday);
        putIfNotEmpty(params, "public_state_of_birthday", publicStateOfBirthday);
        if (iconUrl != null) {
            params.put("icon_url", iconUrl);
        } else if (iconFile != null) {
            try {
                params.put("icon_image", iconFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        params.put("auto_refollow", autoRefollow);
        return params;
    }

    private static void putIfNotEmpty(RequestParams params, String key, String value) {
        if (value != null && !value.equals("")) {
            params.put(key, value);
        }
    }
}
