/*
 * A chat message as stored under Firebase message, carrying both sides' names and uids. The empty
 * constructor lets Firebase build instances from stored data, and the full constructor also stamps
 * the send time.
 */
package com.meldetro.vibe.vibedating1.Model;

/**
 * One message under Firebase "message".
 */
public class Chat {
    private String id, sender, receiver, senderUid, receiverUid, message;
    private long timestamp;

    public Chat() {
    }

    public Chat(String id, String sender, String receiver, String senderUid, String receiverUid, String message) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.senderUid = senderUid;
        this.receiverUid = receiverUid;
        this.message = message;
        // Milliseconds since the epoch by this device's clock, taken when the object is made.
        this.timestamp = System.currentTimeMillis();
    }

    public String getSender() { return sender; }
    public String getReceiver() { return receiver; }
    public String getSenderUid() { return senderUid; }
    public String getReceiverUid() { return receiverUid; }
    public String getMessage() { return message; }
    public long getTimestamp() { return timestamp; }
}
