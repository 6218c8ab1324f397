/*
 * Sends one encrypted text request over a new socket and returns the decrypted reply. Only the
 * SEND command is acted on; any other command, or any failure while connecting, writing or
 * reading, gives null. Each call opens and closes its own SocketConnection, so no connection is
 * held between calls.
 */
package com.galvitia.rey.net;

import android.annotation.SuppressLint;

import com.galvitia.rey.net2.SocketConnection;
import com.galvitia.rey.net2.TextCipher;

public class RlmsClient {

    private final static String CMD_SEND = "SEND";
    private final static int PORT = 8888;
    private final static int TIMEOUT_MS = 10000;

    byte[] key = null;
    private String serverHost = "server.example";
    private int serverPort = PORT;
    private long timeoutMillis = TIMEOUT_MS;
    private long lastActive = 0l;

    @SuppressLint("NewApi")
    public RlmsClient() {
        key = "YOUR_CIPHER_KEY".getBytes();
    }

    public String sendRequest(String cmd, String payload) {
        String responseBody = null;
        SocketConnection conn = null;
        try {
            if (CMD_SEND.equals(cmd)) {
                conn = new SocketConnection(serverHost, serverPort, timeoutMillis);
                // The 10000 ms timeout is passed both at construction and as the socket timeout.
                conn.setTimeout((int) timeoutMillis);
                TextCipher.writeEncrypted(conn, key, payload);
                responseBody = TextCipher.readDecrypted(conn, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close is in finally, so the socket is released on errors too.
            if (conn != null) {
                conn.close();
            }
        }

        return responseBody;
    }
}
