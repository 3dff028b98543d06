/*
 * Event posted on failure, wrapping the service name and error text in a Message.
 */
package com.daldarel.chilesismos.events;

public class MessageErrorEvent {

    public final Message message;

    public MessageErrorEvent(String service, String error) {
        this.message = new Message(service, error);
    }
}
