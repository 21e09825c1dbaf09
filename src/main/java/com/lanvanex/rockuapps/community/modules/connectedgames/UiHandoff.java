package com.lanvanex.rockuapps.community.modules.connectedgames;

class UiHandoff implements Runnable {
  final UserChangeCheck outer;

  UiHandoff(UserChangeCheck outer) {

    this.outer = outer;
  }

  @Override
  public void run() {
    outer.fragment.getActivity().runOnUiThread(new UiUserCheck(this));
  }
}
