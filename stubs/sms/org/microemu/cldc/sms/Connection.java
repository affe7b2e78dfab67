/*
 * STAND-IN for the phone's SMS device. MicroEmulator's own "sms" connection does nothing, so this
 * one takes the place of org.microemu.cldc.sms.Connection (it comes first on the class path):
 * it checks the address, and records each text message it is given as one line
 * "address TAB text" in the file named by the system property sms.outbox (default sms-outbox.txt).
 * It counts the connections that are open, as a device holds each until it is closed.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements MessageConnection, ClosedConnection {

    private String address;
    static int opened;                                              // Connections opened and not yet closed

    /**
     * Opens "sms://NUMBER" or "sms://NUMBER:PORT"; NUMBER is digits with an optional leading +
     */
    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sms://")) {
            throw new IllegalArgumentException("not an sms address: " + name);
        }
        String number = name.substring(6);
        int colon = number.indexOf(':');
        if (colon >= 0) {
            number = number.substring(0, colon);
        }
        String digits = number.startsWith("+") ? number.substring(1) : number;
        if (digits.length() == 0) {
            throw new IllegalArgumentException("no number in " + name);
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                throw new IllegalArgumentException("bad number in " + name);
            }
        }
        address = name;
        opened++;
        return this;
    }

    public Message newMessage(String type) {
        return newMessage(type, address);
    }

    public Message newMessage(String type, String to) {
        // Binary messages are rejected here, unlike WMA, where MessageConnection.BINARY_MESSAGE is
        // a valid type.
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        Text message = new Text();
        message.setAddress(to);
        return message;
    }

    public int numberOfSegments(Message message) {
        String text = ((TextMessage) message).getPayloadText();
        return text == null ? 1 : Math.max(1, (text.length() + 159) / 160);
    }

    public Message receive() throws IOException {
        throw new IOException("the SMS stand-in only sends");
    }

    public void send(Message message) throws IOException {
        if (address == null) {
            throw new IOException("connection closed");
        }
        String text = ((TextMessage) message).getPayloadText();
        Writer out = new OutputStreamWriter(new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
        try {
            out.write(message.getAddress() + "\t" + (text == null ? "" : text.replace('\n', ' ')) + "\n");
        } finally {
            out.close();
        }
    }

    /**
     * The listener is ignored and never called, unlike WMA, which notifies it of each incoming
     * message.
     */
    public void setMessageListener(MessageListener listener) {
    }

    public void close() {
        if (address != null) {
            opened--;
        }
        address = null;
    }

    private static final class Text implements TextMessage {
        private String address;
        private String text;
        private final Date timestamp = new Date();

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
