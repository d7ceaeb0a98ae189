/*
 * Runs the local player's side of a two-player session by extending GamePanel with network hooks.
 * Before each update it hands incoming socket data to a NetworkCommand. After the update it
 * compares each control flag with its last-seen value, copies any change into the shared controls
 * table and queues outgoing records in toWrite. When Game_2.MULTIPLAYER is set, the constructor
 * opens a TCP connection and the queue is written and flushed to it; otherwise the queue is
 * emptied each pass without sending. The socket and streams are set once in multiplayerInit and
 * stay null if connecting fails, which the read, write and disconnect paths check before use.
 */
package Game;

import Behaviors.DefaultPlayerMovement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class GamePanelClient extends GamePanel {

    /**
     * Connection to the relay server; null in single player or when the connection attempt threw.
     */
    Socket socket;
    DataInputStream dis;
    DataOutputStream dos;
    /**
     * Created before the connection attempt, so it exists even when the socket does not; it is
     * only used while a socket is present.
     */
    NetworkCommand networkCommand;

    /**
     * player1 chooses the host and port in multiplayerInit and is also passed to GamePanel
     * together with its negation.
     */
    public GamePanelClient(Game_2 wcTop, long period, boolean player1, String remote) {
        super(wcTop, period, player1, !player1);

        if (Game_2.MULTIPLAYER) {
            multiplayerInit(player1, remote);
        }
    }

    /**
     * Hook overridden from GamePanel; in multiplayer it passes the input stream to NetworkCommand
     * for processing.
     */
    @Override
    protected void gameClientPre() {
        if (Game_2.MULTIPLAYER) {
            readSocket();
        }
    }

    /**
     * Local control changes are queued first and sent second, so records produced in this pass go
     * out in the same pass.
     */
    @Override
    protected void gameClientPost() {
        playerControlCheck();

        if (Game_2.MULTIPLAYER) {
            sendUpdatesToServer();
        }
    }

    /**
     * Debug trace of the outgoing queue, written to standard output between brackets; it prints
     * nothing for an empty queue and runs on every send.
     */
    public void printToWrite() {
        if (toWrite.isEmpty()) {
            return;
        }
        System.out.print("[");
        for (OutData data : toWrite) {
            data.print();
        }
        System.out.println("]");
    }

    /**
     * Errors are printed and swallowed so a failed read does not stop the game loop; isConnected
     * stays true once a connection was made, so a closed peer shows up as an exception here.
     */
    private void readSocket() {
        if (socket != null) {
            if (socket.isConnected()) {
                try {
                    networkCommand.process(dis);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("ERROR READ SERVER FROM CLIENT");
                }
            }
        }
    }

    protected Socket getSocket() {
        return socket;
    }

    /**
     * Only the socket is closed; it does nothing in single player or after a failed connect, where
     * socket is null.
     */
    public void disconnect() {
        if (Game_2.MULTIPLAYER && socket != null) {
            try {
                socket.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                System.out.println("ERROR DISCONNECT FROM SERVER AT CLIENT");
            }
        }
    }

    /**
     * Edge-detects each local control flag against its last* copy so each press or release is
     * handled once. On a change it mirrors the new value into controls[playerNumber][index]. For
     * walk left and right, the four shoot directions and space it also queues an eight-value
     * record: 0, player number, control index, the Cipher code for the new state, then x, y, x
     * velocity and y velocity as floats. Walk up, walk down, action and the two button flags
     * change only locally and are never sent.
     */
    private void playerControlCheck() {

        if (lastCONTwalkleft != CONTwalkleft) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTwalkleft));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTwalkleft)));
            // Position and velocity are cast to float, so every record is four ints followed by
            // four floats.
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            // last* is updated only after queuing, so a change is queued once: the next pass sees
            // equal values and skips it.
            lastCONTwalkleft = CONTwalkleft;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTwalkleft] = CONTwalkleft;
        }
        if (lastCONTwalkright != CONTwalkright) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTwalkright));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTwalkright)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTwalkright = CONTwalkright;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTwalkright] = CONTwalkright;
        }
        // Walk up is applied to the local controls table, but no record is queued for it.
        if (lastCONTwalkup != CONTwalkup) {
            lastCONTwalkup = CONTwalkup;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTwalkup] = CONTwalkup;
        }
        if (lastCONTaction != CONTaction) {
            lastCONTaction = CONTaction;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTaction] = CONTaction;
        }
        if (lastCONTwalkdown != CONTwalkdown) {
            lastCONTwalkdown = CONTwalkdown;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTwalkdown] = CONTwalkdown;
        }

        // shooting
        if (lastCONTshootleft != CONTshootleft) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTshootleft));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTshootleft)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTshootleft = CONTshootleft;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTshootleft] = CONTshootleft;
        }
        if (lastCONTshootright != CONTshootright) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTshootright));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTshootright)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTshootright = CONTshootright;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTshootright] = CONTshootright;
        }
        if (lastCONTshootup != CONTshootup) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTshootup));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTshootup)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTshootup = CONTshootup;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTshootup] = CONTshootup;
        }
        if (lastCONTshootdown != CONTshootdown) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTshootdown));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTshootdown)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTshootdown = CONTshootdown;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTshootdown] = CONTshootdown;
        }

        // jumping
        if (controls[myPlayer.playerNumber][DefaultPlayerMovement.shouldJump]) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.shouldJump));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(true)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            controls[myPlayer.playerNumber][DefaultPlayerMovement.shouldJump] = false;
        }
        if (lastCONTspace != CONTspace) {
            toWrite.add(new OutDataInt(0));
            toWrite.add(new OutDataInt(myPlayer.playerNumber));
            toWrite.add(new OutDataInt(DefaultPlayerMovement.CONTspace));
            toWrite.add(new OutDataInt(Cipher.commandActivateBool.get(CONTspace)));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getY()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelX()));
            toWrite.add(new OutDataFloat((float) players[myPlayer.playerNumber].getCurrentVelY()));
            lastCONTspace = CONTspace;
            controls[myPlayer.playerNumber][DefaultPlayerMovement.CONTspace] = CONTspace;
        }

        // button checks
        if (lastactionButtonOkay != actionButtonOkay) {
            controls[myPlayer.playerNumber][DefaultPlayerMovement.actionButtonOkay] = actionButtonOkay;
            lastactionButtonOkay = actionButtonOkay;
        }
        if (lastactionButtonReleased != actionButtonReleased) {
            controls[myPlayer.playerNumber][DefaultPlayerMovement.actionButtonReleased] = actionButtonReleased;
            lastactionButtonReleased = actionButtonReleased;
        }

        // nothing is sent in single player
        if (!Game_2.MULTIPLAYER) {
            // Without this clear the queue would grow every pass, since gameClientPost only calls
            // sendUpdatesToServer in multiplayer.
            toWrite.clear();
        }
    }

    /**
     * Player 1 connects to port 2004 on this machine; the other player connects to port 2005 on
     * the remote host, matching the two ports GameServer listens on. A zero timeout makes reads
     * block without limit, keep-alive is enabled, and TCP_NODELAY sends small records without
     * waiting to batch them. Any failure is printed and leaves socket null, so networking is
     * effectively off for this client.
     */
    private void multiplayerInit(boolean player1, String remote) {
        networkCommand = new NetworkCommand(this);
        String dest = "localhost";
        int port = 2004;
        if (!player1) {
            dest = remote;
            port = 2005;
        }
        try {
            socket = new Socket(dest, port);
            socket.setSoTimeout(0);
            socket.setKeepAlive(true);
            socket.setTcpNoDelay(true);
            dis = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            dos = new DataOutputStream(out);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("ERROR GAMEPANELCLIENT CONSTRUCTOR");
        }

    }

    /**
     * The queue is cleared after all of it has been written and flushed, or when a write fails.
     * Because of that clear, the loop body runs once per call.
     */
    private void sendUpdatesToServer() {
        // The queue is printed first, then each record writes itself to the stream in order, with
        // one flush for the whole batch.
        try {
            if (socket != null && socket.isConnected()) {
                printToWrite();
                while (!toWrite.isEmpty()) {
                    for (OutData d : toWrite) {
                        d.process(dos);
                    }
                    dos.flush();
                    toWrite.clear();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            System.out.println("ERROR WRITE TO SERVER FROM CLIENT");
            toWrite.clear();
        }
    }

}
