/*
 * Relays raw bytes between two game clients. One thread listens on port 2004 and another on port
 * 2005, and each accepts a single connection. Meanwhile the GameServer thread itself polls both
 * inputs every 10 ms and copies whatever is available to the other player's output. The bytes are
 * not parsed, so both clients must use the same wire format. Socket fields are volatile because
 * the accept threads set them and the relay thread reads them.
 */
package Game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class GameServer extends Thread {

    volatile ServerSocket provider1Socket;
    volatile ServerSocket provider2Socket;

    /**
     * Not volatile; the relay thread sees them because they are assigned before the volatile
     * socket field, which the relay checks first.
     */
    DataInputStream dis1;
    DataOutputStream dos1;

    volatile Socket player1Socket;
    volatile Socket player2Socket;

    DataInputStream dis2;
    DataOutputStream dos2;

    private volatile boolean running = true;

    /**
     * Starts both accept threads and the relay loop together; the loop skips a player until its
     * socket appears, so clients can connect in either order.
     */
    public GameServer() {
        Thread player1Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Backlog of 10000 pending connections, though accept is called only once on
                    // this socket.
                    provider1Socket = new ServerSocket(2004, 10000);
                    // A zero timeout lets accept wait indefinitely for the player.
                    provider1Socket.setSoTimeout(0);
                    Socket socket = provider1Socket.accept();
                    socket.setSoTimeout(0);
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    dis1 = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    dos1 = new DataOutputStream(out);
                    // Assigned last, after the streams, so a non-null socket seen by the relay
                    // thread always comes with its streams.
                    player1Socket = socket;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("ERROR GAMEPANELSERVER PLAYER1");
                }
            }
        });
        Thread player2Thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    provider2Socket = new ServerSocket(2005, 10000);
                    provider2Socket.setSoTimeout(0);
                    Socket socket = provider2Socket.accept();
                    socket.setSoTimeout(0);
                    socket.setKeepAlive(true);
                    socket.setTcpNoDelay(true);
                    dis2 = new DataInputStream(socket.getInputStream());
                    OutputStream out = socket.getOutputStream();
                    dos2 = new DataOutputStream(out);
                    player2Socket = socket;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.out.println("ERROR GAMEPANELSERVER PLAYER2");
                }
            }
        });
        player1Thread.start();
        player2Thread.start();

        start();

    }

    /**
     * Polls until disconnect clears running; an interrupt during the sleep is printed and the loop
     * continues.
     */
    @Override
    public void run() {
        while (running) {
            gameServerUpdate();
            try {
                sleep(10);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    protected void gameServerUpdate() {
        readPlayer1Socket();
        readPlayer2Socket();
    }

    /**
     * Drains whatever player 1 has sent and forwards it to player 2 chunk by chunk, flushing each
     * chunk. If player 2 is not connected yet, the bytes read are dropped, not kept for later.
     */
    private void readPlayer1Socket() {
        if (player1Socket != null) {
            if (player1Socket.isConnected()) {
                try {
                    while (dis1.available() > 0) {
                        int size = dis1.available();
                        byte[] buffer = new byte[size];
                        dis1.read(buffer, 0, size);
                        if (player2Socket != null) {
                            if (player2Socket.isConnected()) {
                                dos2.write(buffer, 0, size);
                                dos2.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("ERROR READ SOCKET PLAYER1");
                }
            }
        }
    }

    /**
     * Same relay in the other direction: player 2's bytes go to player 1, and they are dropped
     * while player 1 is absent.
     */
    private void readPlayer2Socket() {
        if (player2Socket != null) {
            if (player2Socket.isConnected()) {
                try {
                    while (dis2.available() > 0) {
                        int size = dis2.available();
                        byte[] buffer = new byte[size];
                        dis2.read(buffer, 0, size);
                        if (player1Socket != null) {
                            if (player1Socket.isConnected()) {
                                dos1.write(buffer, 0, size);
                                dos1.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("ERROR READ SOCKET PLAYER2");
                }
            }
        }
    }
    
    /**
     * Stops the relay loop after its current pass and closes both player connections and both
     * listening sockets.
     */
    void disconnect() {
        // running is cleared before any close, so the loop ends after its current pass even if a
        // close below throws.
        running = false;
        try {
            if (provider1Socket != null) {
                provider1Socket.close();
            }
            if (provider2Socket != null) {
                provider2Socket.close();
            }
            if (player1Socket != null) {
                player1Socket.close();
            }
            if (player2Socket != null) {
                player2Socket.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
