/*
 * Holds a signed-in user's identity, credentials and account flags. Besides the full constructor,
 * one shorter constructor fills a social profile and another an email login, each delegating to
 * the full one with placeholders for the fields it does not take. Only state can change after
 * construction.
 */
package com.lanvanex.rockuapps.community.core;

public class UserAccount {
    private String userId;
    private String clientId;
    private String name;
    private String avatar;
    private String facebookId;
    private String token;
    private String email;
    private String password;
    private int gender;
    private AccountStatus state;
    private long expiredDuration;
    private boolean communityFinished;
    private boolean suspended;

    /**
     * Assigns every argument as given, with no null or range checks; both shorter constructors
     * route through here.
     */
    public UserAccount(String userId, String clientId, String name, String avatar, String facebookId, String token, String email, String password, int gender, AccountStatus state, long expiredDuration, boolean communityFinished, boolean suspended) {
        this.userId = userId;
        this.clientId = clientId;
        this.name = name;
        this.avatar = avatar;
        this.facebookId = facebookId;
        this.token = token;
        this.email = email;
        this.password = password;
        this.gender = gender;
        this.state = state;
        this.expiredDuration = expiredDuration;
        this.communityFinished = communityFinished;
        this.suspended = suspended;
    }

    /**
     * Profile form: email, password and state become null, expiredDuration becomes -1, and both
     * flags are false.
     */
    public UserAccount(String userId, String clientId, String name, String avatar, String facebookId, String token, int gender) {
        this(userId, clientId, name, avatar, facebookId, token, null, null, gender, null, -1, false, false);
    }

    /**
     * Email form: name, avatar, facebookId and token become null, gender becomes -1, and both
     * flags are false.
     */
    public UserAccount(String userId, String clientId, String email, String password, AccountStatus state, long expiredDuration) {
        this(userId, clientId, null, null, null, null, email, password, -1, state, expiredDuration, false, false);
    }

    public String getUserId() {
        return userId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Null when the account was built by the profile constructor, which passes no status.
     */
    public AccountStatus getState() {
        return state;
    }

    public void setState(AccountStatus state) {
        this.state = state;
    }

    public long getExpiredDuration() {
        return expiredDuration;
    }

    public boolean isCommunityFinished() {
        return communityFinished;
    }

    public boolean isSuspended() {
        return suspended;
    }
}
