package com.lanvanex.rockuapps.community.presentation.deeplink;

class CreateRoomCallback implements f.f_2<String> {

    final OpenChatRoomHandler outer;


    CreateRoomCallback(final OpenChatRoomHandler outer){
        this.outer  = outer;
    }

    @Override 
    public void a(){

        // no op
    }

    @Override 
    public void a(final Throwable exc){
    }


    @Override
    public void a(final String id){

        if (outer.onCreated != null){

            outer.onCreated.run();
        }

        outer.outer.showChatFragment(true, id);
    }
}
