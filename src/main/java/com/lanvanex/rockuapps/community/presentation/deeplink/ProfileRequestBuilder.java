/*
 * Collects the edit screen's values into one ProfileRequest and converts gender, region and
 * birthday into the forms the request sends. Each setter writes straight into the same request
 * object and returns this for chaining. build returns that same object, so setter calls made after
 * build still change it.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

import android.content.Context;

import com.lanvanex.rockuapps.community.R;

import java.io.File;
import java.util.Locale;

/**
 * Builds a {@link ProfileRequest} from the values shown on the profile edit screen.
 */
public class ProfileRequestBuilder {
    /**
     * Used only to read the localised male label in gender.
     */
    private final Context context;
    private final ProfileRequest request = new ProfileRequest();

    public ProfileRequestBuilder(Context context) {
        this.context = context;
    }

    public ProfileRequestBuilder userName(String userName) {
        request.userName = userName;
        return this;
    }

    public ProfileRequestBuilder introduction(String introduction) {
        request.introduction = introduction;
        return this;
    }

    // "Male" / "Female" label -> "1" / "2", "0" when not set
    public ProfileRequestBuilder gender(String gender) {
        if (gender == null || gender.equals("")) {
            request.gender = "0";
        } else {
            // Either the localised male label or the literal "Male" gives "1". Any other non-empty
            // text, including an unrecognised label, gives "2".
            request.gender = gender.equals(context.getString(R.string.rocku_male)) || gender.equals("Male") ? "1" : "2";
        }
        return this;
    }

    public ProfileRequestBuilder publicStateOfGender(String state) {
        request.publicStateOfGender = state;
        return this;
    }

    // country name (as picked) or country code (as loaded) -> country code
    public ProfileRequestBuilder region(String region) {
        request.region = region;
        // A value of two characters or fewer counts as a code already and is kept as is. A longer
        // value is compared, ignoring case, with each available locale's country name in the
        // default display language. For example, "japan" matches a locale whose display country is
        // "Japan" and becomes "JP". With no match the name itself is kept.
        if (region != null && region.length() > 2) {
            for (Locale l : Locale.getAvailableLocales()) {
                if (l.getDisplayCountry().equalsIgnoreCase(region)) {
                    request.region = l.getCountry();
                    break;
                }
            }
        }
        return this;
    }

    public ProfileRequestBuilder publicStateOfRegion(String state) {
        request.publicStateOfRegion = state;
        return this;
    }

    // "M/D/YYYY" (as picked) or "YYYY-MM-DD" (as loaded) -> "YYYY-MM-DD"
    public ProfileRequestBuilder birthday(String birthday) {
        request.birthday = birthday;
        if (birthday != null) {
            // A value without two slashes, such as "1990-05-07", does not split into more than two
            // parts and is kept unchanged. "5/7/1990" splits into ["5","7","1990"] and becomes
            // "1990-5-7"; the parts are not zero-padded.
            String[] date = birthday.split("/");
            if (date.length > 2) {
                request.birthday = date[2] + "-" + date[0] + "-" + date[1];
            }
        }
        return this;
    }

    public ProfileRequestBuilder publicStateOfBirthday(String state) {
        request.publicStateOfBirthday = state;
        return this;
    }

    public ProfileRequestBuilder autoRefollow(String autoRefollow) {
        request.autoRefollow = autoRefollow;
        return this;
    }

    public ProfileRequestBuilder iconUrl(String iconUrl) {
        request.iconUrl = iconUrl;
        return this;
    }

    public ProfileRequestBuilder iconFile(File iconFile) {
        request.iconFile = iconFile;
        return this;
    }

    public ProfileRequest build() {
        return request;
    }
}
