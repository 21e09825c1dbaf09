/*
 * Observer for a created room id: each id first runs the owner's optional onCreated hook, then
 * goes with true to showChatFragment on the owner's outer object.
 */
package com.lanvanex.rockuapps.community.presentation.deeplink;

class CreateRoomCallback implements rx.Observer<String> {

    final OpenChatRoomHandler outer;


    CreateRoomCallback(final OpenChatRoomHandler outer){
        this.outer  = outer;
    }

    @Override 
    public void onCompleted(){

        // no op
    }

    @Override 
    public void onError(final Throwable exc){
    }


    @Override
    public void onNext(final String id){

        if (outer.onCreated != null){

            outer.onCreated.run();
        }

        outer.outer.showChatFragment(true, id);
    }
}
