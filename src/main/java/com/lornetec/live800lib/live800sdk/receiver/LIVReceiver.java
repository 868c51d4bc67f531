/*
 * Singleton that passes each received message to every registered listener, in the order they were
 * added.
 */
package com.lornetec.live800lib.live800sdk.receiver;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;

import java.util.ArrayList;

public class LIVReceiver{
    private ArrayList<LIVReceiverListener> list=new ArrayList<>();

    /**
     * Holder class: INSTANCE is built the first time getInstance touches it, and JVM class
     * initialisation makes that happen once.
     */
    private static class live800Instance {
        private static final LIVReceiver INSTANCE = new LIVReceiver();
    }


    private LIVReceiver() {

    }

    public static LIVReceiver getInstance() {
        return live800Instance.INSTANCE;
    }

    public void addReceiverListener(LIVReceiverListener receiverListener){
        list.add(receiverListener);
    }

    public void cleanReceiverListener(){
        list.clear();
    }

    public void removeReceiverListener(LIVReceiverListener receiverListener){
        list.remove(receiverListener);
    }

    /**
     * Locks the list while looping; listeners run one after another on the caller's thread, and
     * one added twice is called twice.
     */
    public void setMessage(Message message) {
        synchronized (list){
            for (int i=0;i<list.size();i++){
                list.get(i).onReceiver(message);
            }
        }
    }
}
