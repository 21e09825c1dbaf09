/*
 * Gathers the form text and the stored profile values and sends them to
 * CommunityApi.updateProfile. The owner's saving flag guards the call, so further taps are ignored
 * until the success or failure callback clears it.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.view.View;

import com.lanvanex.rockuapps.community.R;
import com.lanvanex.rockuapps.community.util.CommunityApi;
import com.lanvanex.rockuapps.community.util.RockuLog;

class SaveClickListener implements View.OnClickListener {
    final TutorialProfileFragment owner;

    SaveClickListener(TutorialProfileFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // Re-entry guard: SaveSuccessRunnable or SaveFailureRunnable clears this flag when the
        // update reports back.
        if (owner.saving)
            return;
        owner.saving = true;

        String introduction = CommunityApi.getTrimmedText(owner.activity, owner.introEdit);
        // Slot order is introduction, gender, gender visibility, region, region visibility,
        // birthday, birthday visibility. Slots 2, 4 and 6 are overwritten below with display
        // strings.
        String[] profile_detail = {
                introduction,
                owner.savedGender,
                owner.genderVisibility,
                owner.savedRegion,
                owner.regionVisibility,
                owner.savedBirthday,
                owner.birthdayVisibility
        };
        // Visibility settings are translated into local copies so a retry still sees the stored values
        String gender = owner.genderVisibility;
        RockuLog.logDebug("private gender : " + gender);
        // A stored value of private becomes the no-one string and any other non-empty value
        // becomes the everyone string. Null or empty passes through unchanged. Region and birthday
        // below follow the same rule.
        if (gender != null && !gender.equals("")) {
            if (gender.equals("private")) {
                gender = owner.getString(R.string.rocku_no_one);
            } else {
                gender = owner.getString(R.string.rocku_everyone);
            }
        }

        profile_detail[2] = gender;
        profile_detail[3] = owner.savedRegion;

        String region = owner.regionVisibility;
        RockuLog.logDebug("private region : " + region);
        if (region != null && !region.equals("")) {
            if (region.equals("private")) {
                region = owner.getString(R.string.rocku_no_one);
            } else {
                region = owner.getString(R.string.rocku_everyone);
            }
        }
        profile_detail[4] = region;
        profile_detail[5] = owner.savedBirthday;

        String birthday = owner.birthdayVisibility;
        RockuLog.logDebug("private birth : " + birthday);
        if (birthday != null && !birthday.equals("")) {
            if (birthday.equals("private")) {
                birthday = owner.getString(R.string.rocku_no_one);
            } else {
                birthday = owner.getString(R.string.rocku_everyone);
            }
        }
        profile_detail[6] = birthday;

        // With no new photo the stored avatar URL is reused. This writes to the owner's field, so
        // it stays set after the call.
        if (owner.photoUrl == null && owner.photoFile == null)
            owner.photoUrl = owner.savedAvatarUrl;

        String publicFlag = "1";
        // The public flag is 1 unless auto-refollow is exactly 0, so a null setting also yields 1.
        if (owner.autoRefollow != null && owner.autoRefollow.equals("0")) {
            publicFlag = "0";
        }
        CommunityApi.updateProfile(
                owner.activity,
                CommunityApi.getTrimmedText(
                        owner.activity, owner.nameEdit),
                owner.photoUrl,
                owner.photoFile,
                profile_detail,
                publicFlag,
                new SaveSuccessRunnable(this),
                new SaveFailureRunnable(this));
    }
}
