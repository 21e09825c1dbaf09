package com.lanvanex.rockuapps.community.adapter;

/*package*/ class MessageStub {
}
