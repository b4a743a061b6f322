/*
 * Callback that receives the body of each accepted incoming SMS.
 */
package com.garvivik.homeseekerpropsearch.activities.login.autoread;

public interface SmsListener{
    public void messageReceived(String messageText);

}
