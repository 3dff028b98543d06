/*
 * Event posted on success, wrapping the service name and the server's message text in a Message.
 */
package com.daldarel.chilesismos.events;

public class MessageSuccessEvent {

    public final Message message;

    public MessageSuccessEvent(String service, String quakes) {
        this.message = new Message(service, quakes);
    }
}
