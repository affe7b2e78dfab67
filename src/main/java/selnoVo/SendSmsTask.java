/*
 * Sends one text message and reports the outcome by running one of two tasks. The address string
 * both opens the connection and sets the destination. Any exception runs onFailure instead, and
 * the connection is always closed, with close errors ignored.
 */
package selnoVo;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SendSmsTask implements Runnable {

    private final Task onSuccess;
    private final Task onFailure;
    private final String payload;
    private final String address;

    SendSmsTask(String address, String payload, Task onSuccess, Task onFailure) {
        this.address = address;
        this.payload = payload;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open(address);
            TextMessage msg = null;
            msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            msg.setAddress(address);
            msg.setPayloadText(payload);
            conn.send(msg);
            // If onSuccess itself throws, the catch also runs onFailure.
            onSuccess.run();
        } catch (Exception ex) {
            onFailure.run();
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
