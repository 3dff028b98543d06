package com.daldarel.chilesismos.events;

/**
 * What a service reports: the name of the service and the server's message.
 */
public class Message {

    private String service;
    private String message;

    public Message(String service, String message) {
        this.service = service;
        this.message = message;
    }

    public String getService() {
        return service;
    }

    public String getMessage() {
        return message;
    }
}
