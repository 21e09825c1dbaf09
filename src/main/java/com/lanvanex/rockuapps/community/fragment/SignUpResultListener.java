/*
 * Callback that receives a sign-up result as an integer id.
 */
package com.lanvanex.rockuapps.community.fragment;

public interface SignUpResultListener {
    void onSignUpResult(int id);
}
